package tai.mengzhu.circle.activty;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

final class DismissDialogListener implements b.b_2 {
    /**
     * Shared stateless listener; its action only dismisses the dialog.
     */
    static final DismissDialogListener INSTANCE = new DismissDialogListener();

    DismissDialogListener() {
    }

    @Override
    public final void a(QMUIDialog dialog, int i) {
        dialog.dismiss();
    }
}
