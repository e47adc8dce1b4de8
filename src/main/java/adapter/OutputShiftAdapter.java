/*
 * Fills the shared item_output layout per month and shift with the month, the shift name, the
 * value and a visible arrow.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.OutputShiftEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Output rows per month and shift; a row opens that month's days of the shift.
 */
public class OutputShiftAdapter extends BaseQuickAdapter<OutputShiftEntity.OutPutPerShiftWithTimeEntity, BaseViewHolder> {

    public OutputShiftAdapter(List<OutputShiftEntity.OutPutPerShiftWithTimeEntity> data) {
        super(R.layout.item_output, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OutputShiftEntity.OutPutPerShiftWithTimeEntity item) {
        holder.setText(R.id.tv_time, item.getMonth());
        // The shift and arrow views are made visible on every bind rather than left to the
        // layout's default, because OutputMonthDayAdapter hides them in this same layout.
        holder.setGone(R.id.tv_shift, false);
        holder.setText(R.id.tv_shift, item.getShiftName());
        holder.setText(R.id.tv_value, String.valueOf(item.getValue()));
        holder.setGone(R.id.iv_arrow, false);
    }
}
