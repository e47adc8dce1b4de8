/*
 * Binds report tiles to rv_item_report. One editMode flag, set through setEditMode, decides for
 * every tile whether the iv_delete mark shows. That mark is registered as a child click so the
 * screen can toggle the tile.
 */
package adapter;

import com.belnoria.lightgofactory.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import model.AppFunctionItem;

/**
 * The report grid's tiles: name and value; in edit mode a mark to show or hide each tile.
 */
public class ReportItemAdapter extends BaseQuickAdapter<AppFunctionItem, BaseViewHolder> {

    private boolean editMode;

    public ReportItemAdapter(List<AppFunctionItem> data) {
        super(R.layout.rv_item_report, data);
        addChildClickViewIds(R.id.iv_delete);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every tile's mark depends on the flag, so all rows are redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, AppFunctionItem item) {
        holder.setText(R.id.tv_name, item.getName());
        // A tile with no value shows "--" instead of an empty field.
        holder.setText(R.id.tv_value, item.getValue() == null ? "--" : item.getValue());
        holder.setGone(R.id.iv_delete, !editMode);
        // A shown tile offers the remove icon and a hidden one the add icon.
        holder.setImageResource(R.id.iv_delete, item.isShow() ? R.drawable.ic_item_remove : R.drawable.ic_item_add);
    }
}
