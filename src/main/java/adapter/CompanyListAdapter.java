package adapter;

import com.belnoria.repair.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The companies of an account, one of them selected (-1 for none); the selected row shows a check.
 */
public class CompanyListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition;

    public CompanyListAdapter(int selectedPosition, List<String> data) {
        super(R.layout.ht_rv_item_company_list, data);
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The caller redraws the rows that changed. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_name, item);
        holder.setGone(R.id.iv_chosen, holder.getLayoutPosition() - getHeaderLayoutCount() != selectedPosition);
    }
}
