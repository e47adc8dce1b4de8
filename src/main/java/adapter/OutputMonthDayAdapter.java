/*
 * Fills the item_output row with a day and its value. It hides the shift name and arrow views,
 * which OutputShiftAdapter shows in the same layout.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.OutputMonthDayEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Output rows of the days of one month.
 */
public class OutputMonthDayAdapter extends BaseQuickAdapter<OutputMonthDayEntity, BaseViewHolder> {

    public OutputMonthDayAdapter(List<OutputMonthDayEntity> data) {
        super(R.layout.item_output, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OutputMonthDayEntity item) {
        holder.setText(R.id.tv_time, item.getDay());
        holder.setGone(R.id.tv_shift, true);
        // The value is shown as String.valueOf prints it, with no unit or rounding.
        holder.setText(R.id.tv_value, String.valueOf(item.getValue()));
        holder.setGone(R.id.iv_arrow, true);
    }
}
