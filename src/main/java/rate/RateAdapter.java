package rate;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.EffectiveStartupRateDetailsEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Machines of one working style with their effective start-up rate; every row carries the
 * style's status text.
 */
public class RateAdapter extends BaseQuickAdapter<EffectiveStartupRateDetailsEntity, BaseViewHolder> {

    private String statusText;

    public RateAdapter(List<EffectiveStartupRateDetailsEntity> data) {
        super(R.layout.item_valid_boot_rate, data);
    }

    /** The status shown on every row; the rows are bound again. */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EffectiveStartupRateDetailsEntity item) {
        holder.setText(R.id.tv_machine_name, item.getDeviceName());
        holder.setText(R.id.tv_status, statusText);
        holder.setText(R.id.tv_time, item.getFriendlyChangeTime() != null ? item.getFriendlyChangeTime() : item.getChangeTime());
    }
}
