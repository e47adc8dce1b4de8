/*
 * Binds each grid item's name and, only in edit mode, a keep-or-remove mark. Taps on the mark
 * reach the adapter's child click listener, and switching edit mode redraws every row.
 */
package functionadapter;

import com.belnoria.lightgofactory.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import model.AppFunctionItem;

/**
 * A function grid's items: icon and name; in edit mode a mark to keep or remove each item.
 */
public class AppListAdapter extends BaseQuickAdapter<AppFunctionItem, BaseViewHolder> {

    /**
     * False until setEditMode is called, so the marks start hidden.
     */
    private boolean editMode;

    public AppListAdapter(List<AppFunctionItem> data) {
        super(R.layout.rv_item_app, data);
        addChildClickViewIds(R.id.iv_delete);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rows already on screen would keep their old mark until rebound, so all rows are redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, AppFunctionItem item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setGone(R.id.iv_delete, !editMode);
        // A checked item shows the remove icon and an unchecked one the add icon; the icon is set
        // even while the mark is gone.
        holder.setImageResource(R.id.iv_delete, item.isChecked() ? R.drawable.ic_item_remove : R.drawable.ic_item_add);
    }
}
