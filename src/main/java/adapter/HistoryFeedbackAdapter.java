/*
 * Binds each feedback record to one row, copying its five fields as they are into the row's text
 * views.
 */
package adapter;

import com.belnoria.repair.R;
import com.belnoria.repair.api.entity.response.HistoryFeedbackRecordEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The feedback history: machine number and model, date, state and the description of each record.
 */
public class HistoryFeedbackAdapter extends BaseQuickAdapter<HistoryFeedbackRecordEntity, BaseViewHolder> {

    public HistoryFeedbackAdapter() {
        // No list is given, so the adapter starts with the library's empty list and records arrive
        // later through its list methods.
        super(R.layout.ht_rv_item_history_feedback);
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryFeedbackRecordEntity item) {
        holder.setText(R.id.tv_machine_no, item.getMachineEquipmentCode());
        holder.setText(R.id.tv_mac_type, item.getMachineModel());
        holder.setText(R.id.tv_feedback_date, item.getFeedbackDate());
        holder.setText(R.id.tv_state, item.getFeedbackSheetStatus());
        holder.setText(R.id.tv_desc, item.getDescribe());
    }
}
