/*
 * Builds each machine's per-shift use rates at bind time. convert empties the row's value
 * container and adds one weighted TextView per shift, up to the count held by the adapter. The
 * count is read only while binding, so a value passed to setShiftCount shows on rows bound
 * afterwards.
 */
package adapter;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.CustomTimeUtilizationEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Machines with their use rate per shift: one figure in the shift's colour for each of the
 * first shiftCount shifts.
 */
public class MachineRankAdapter extends BaseQuickAdapter<CustomTimeUtilizationEntity.UtilizationCustomRankingEntity.MachinesEntity, BaseViewHolder> {

    private int shiftCount;

    public MachineRankAdapter(List<CustomTimeUtilizationEntity.UtilizationCustomRankingEntity.MachinesEntity> data, int shiftCount) {
        super(R.layout.item_machine_rank, data);
        this.shiftCount = shiftCount;
    }

    public void setShiftCount(int shiftCount) {
        this.shiftCount = shiftCount;
    }

    public void clearData() {
        // A null list leaves the adapter with no rows.
        setList(null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CustomTimeUtilizationEntity.UtilizationCustomRankingEntity.MachinesEntity item) {
        holder.setText(R.id.tv_name, item.getMacName());
        LinearLayout values = holder.getView(R.id.ll_values);
        // A recycled row still holds the views of the item bound before, so they are removed
        // before new ones are added.
        values.removeAllViews();
        List<CustomTimeUtilizationEntity.UtilizationCustomRankingEntity.MachinesEntity.ShiftsUtilizationEntity> shifts =
                item.getShiftsUtilization();
        // The loop stops at the smaller of shiftCount and the item's shift count, and a null shift
        // list adds nothing. For example, a count of 3 with 2 shifts shows 2 values.
        for (int i = 0; i < shiftCount && shifts != null && i < shifts.size(); i++) {
            CustomTimeUtilizationEntity.UtilizationCustomRankingEntity.MachinesEntity.ShiftsUtilizationEntity shift = shifts.get(i);
            TextView value = new TextView(getContext());
            value.setText(DecimalFormatUtil.formatFloatAuto(shift.getValue()) + "%");
            try {
                // parseColor throws a RuntimeException on a null or unknown colour string, so
                // catching that covers both cases.
                value.setTextColor(Color.parseColor(shift.getShiftColor()));
            } catch (RuntimeException e) {
                // No or an unknown colour keeps the default text colour.
            }
            // Width 0 with weight 1 shares the row equally, so three shifts each get a third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            values.addView(value, params);
        }
    }
}
