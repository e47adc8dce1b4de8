/*
 * Keeps a single choice over dropdown items by writing the chosen flag on the items themselves. A
 * click marks only the tapped position, and convert colours each chip by that flag.
 * getSelectedItem reads the choice back by scanning for the first flagged item.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belnoria.base.widget.dialog.IDropdownItem;
import com.belnoria.lightgofactory.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * One-choice chips (the shifts of a range picker): a tap chooses the chip and clears the others.
 */
public class DropdownAdapter2<T extends IDropdownItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    public DropdownAdapter2(List<T> data) {
        super(R.layout.item_dropdown_chip, data);
        setOnItemClickListener((adapter, view, position) -> choose(position));
    }

    private void choose(int position) {
        List<T> data = getData();
        for (int i = 0; i < data.size(); i++) {
            // Every item is written, not just the tapped one, so at most one stays chosen. Tapping
            // the chosen chip again leaves it chosen.
            data.get(i).setChosen(i == position);
        }
        // Every row is rebound, because the chip chosen before may sit anywhere in the list.
        notifyDataSetChanged();
    }

    /** The chosen chip, or null when none is chosen. */
    public T getSelectedItem() {
        for (T item : getData()) {
            if (item.isChosen()) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(),
                item.isChosen() ? R.color.text_color_blue : R.color.text_color_333));
    }
}
