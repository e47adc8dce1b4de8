package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.SalveStationEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Slave stations of a main station, or the 4G boxes: device name and box number; a slave station
 * also shows its program version.
 */
public class SalveStationAdapter extends BaseQuickAdapter<SalveStationEntity, BaseViewHolder> {

    private final boolean fourG;

    public SalveStationAdapter(List<SalveStationEntity> data) {
        this(data, false);
    }

    public SalveStationAdapter(List<SalveStationEntity> data, boolean fourG) {
        super(R.layout.item_two_text, data);
        this.fourG = fourG;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SalveStationEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setText(R.id.tv_no, fourG ? item.getCBoxNo() : item.getCBoxNo() + "  " + item.getProgramVersion());
    }
}
