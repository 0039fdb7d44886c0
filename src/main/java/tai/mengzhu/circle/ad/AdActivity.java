/*
 * Gives each screen a fixed start-up order, a resume hook, an ad flow that goes straight to
 * onAdClosed, and QMUI loading and tip dialogs. Subclasses supply the layout id and init. onCreate
 * sets the layout first so init can find views. Only the loading dialog is tracked, so hideLoading
 * and resetState close it and leave tips to their own timers.
 */
package tai.mengzhu.circle.ad;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every screen. No ad network is bundled: the ad parts are plain stand-ins, an
 * interstitial counts as shown and closed at once and banners stay empty.
 */
public abstract class AdActivity extends AppCompatActivity {
    protected AdActivity activity;
    private QMUITipDialog loading;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Set before init so that lambdas built in init can use it.
        activity = this;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    protected void onPageResume() {
    }

    /**
     * Interstitial stand-in: shown and closed at once.
     */
    protected void showAd() {
        // Runs on the caller's thread before showAd returns, so any work a subclass starts in
        // onAdClosed happens at once.
        onAdClosed();
    }

    protected void onAdClosed() {
    }

    /**
     * Banner stand-in: both containers stay empty.
     */
    protected void showBannerAds(FrameLayout top, FrameLayout bottom) {
    }

    protected void showLoading(String text) {
        // Closing the previous dialog first keeps at most one loading dialog, and it is the one
        // that loading refers to.
        hideLoading();
        loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text).create();
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    protected void showSuccessTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    protected void showErrorTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    private void showTip(View view, String text, int iconType) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(text).create();
        tip.show();
        // The view only supplies a handler; the tip closes 1500 ms later on its own.
        view.postDelayed(tip::dismiss, 1500);
    }

    protected void resetState() {
        hideLoading();
    }
}
