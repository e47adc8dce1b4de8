/*
 * Binds each DropdownItem to a row of the layout passed in, which must contain tv_name and
 * iv_chosen. The chosen flag lives on the items, so to move the tick the caller changes the items
 * and refreshes the adapter.
 */
package dropdown;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belnoria.base.widget.dialog.DropdownItem;
import com.belnoria.lightgofactory.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Rows of a one-choice dropdown: the item's name, blue with a tick when it is the chosen one.
 */
public class DropdownAdapter extends BaseQuickAdapter<DropdownItem, BaseViewHolder> {

    public DropdownAdapter(int layoutResId, List<DropdownItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DropdownItem item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(),
                item.isChosen() ? R.color.text_color_blue : R.color.text_color_333));
        // Gone rather than invisible, so unchosen rows keep no space for the tick.
        holder.setGone(R.id.iv_chosen, !item.isChosen());
    }
}
