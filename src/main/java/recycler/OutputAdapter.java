/*
 * Binds a device's output rows, and countType picks the label: 1 shows the month with an arrow,
 * and any other value shows the time without one. The shift column is hidden on every row.
 */
package recycler;

import androidx.annotation.NonNull;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.OutputEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Output rows of a device: the month (count type 1, which opens the month's days) or the time,
 * and the output.
 */
public class OutputAdapter extends BaseQuickAdapter<OutputEntity, BaseViewHolder> {

    /**
     * Fixed for the adapter's life, so a list of another count type needs a new adapter.
     */
    private final int countType;

    public OutputAdapter(List<OutputEntity> data, int countType) {
        super(R.layout.item_output, data);
        this.countType = countType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OutputEntity item) {
        holder.setText(R.id.tv_time, countType == 1 ? item.getMonth() : item.getTime());
        holder.setGone(R.id.tv_shift, true);
        holder.setText(R.id.tv_value, DecimalFormatUtil.formatFloatAuto(item.getValue()));
        // The arrow shows only for count type 1; count type 2, for example, hides it.
        holder.setGone(R.id.iv_arrow, countType != 1);
    }
}
