/*
 * Shows one row per LargeFileModel and keeps the checked ones in a set beside the data. Tapping a
 * row toggles that model, redraws the row and tells the listener whether every row is now checked.
 * setAllChecked and setList reset the set without telling the listener. Callers read
 * getCheckModels to act on the selection.
 */
package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import tai.mengzhu.circle.R;
import tai.mengzhu.circle.entity.LargeFileModel;

/**
 * Rows of large files; tapping a row checks or unchecks it.
 */
public class LargeFileAdapter extends BaseQuickAdapter<LargeFileModel, BaseViewHolder> {
    /**
     * LargeFileModel has no equals, so checks match instances, and the set keeps them in the order
     * they were tapped.
     */
    private final Collection<LargeFileModel> checkModels = new LinkedHashSet<>();
    private CheckListener checkListener;

    public interface CheckListener {
        void onCheckChanged(boolean allChecked);
    }

    public LargeFileAdapter(List<LargeFileModel> data) {
        super(R.layout.item_large_file, data);
        setOnItemClickListener((adapter, view, position) -> {
            LargeFileModel model = getItem(position);
            // remove returns false when the model was not checked, so one call both unchecks a row
            // and tells whether to check it instead.
            if (!checkModels.remove(model)) {
                checkModels.add(model);
            }
            notifyItemChanged(position);
            if (checkListener != null) {
                // Example: with 2 rows, checking both reports true, and unchecking one of them
                // then reports false.
                checkListener.onCheckChanged(checkModels.size() == getData().size());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, LargeFileModel item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_size, item.getSize());
        holder.setImageResource(R.id.iv_check, checkModels.contains(item) ? R.mipmap.dagou : R.mipmap.budagou);
    }

    /**
     * A new list drops the checks of the rows it replaces.
     */
    @Override
    public void setList(Collection<? extends LargeFileModel> list) {
        checkModels.clear();
        super.setList(list);
    }

    /**
     * The live collection of checked models.
     */
    public Collection<LargeFileModel> getCheckModels() {
        return checkModels;
    }

    public void setAllChecked(boolean checked) {
        checkModels.clear();
        if (checked) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }
}
