package adapters;

import androidx.annotation.NonNull;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DeviceUtilizationEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Devices with their average use rate over the chosen time; the choose mark (iv_choose) is a
 * child click that picks a device for comparing. Shown as a list (mode 0) or as a grid (mode 1).
 */
public class UtilizationAdapter extends BaseQuickAdapter<DeviceUtilizationEntity.UtilizationRateDetailsEntity, BaseViewHolder> {

    private final int timeType;
    private int displayMode;

    public UtilizationAdapter(List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> data, int timeType) {
        super(R.layout.item_utilization, data);
        this.timeType = timeType;
        addChildClickViewIds(R.id.iv_choose);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /** The devices picked for comparing, in list order. */
    public ArrayList<DeviceUtilizationEntity.UtilizationRateDetailsEntity> getSelectedList() {
        ArrayList<DeviceUtilizationEntity.UtilizationRateDetailsEntity> selected = new ArrayList<>();
        for (DeviceUtilizationEntity.UtilizationRateDetailsEntity item : getData()) {
            if (item.isChoose()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** Shows every device of the list. */
    public void setAllData(List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> all) {
        setList(all == null ? null : new ArrayList<>(all));
    }

    /** Shows the devices of the list whose name contains the filter (ignoring case). */
    public void setFilterData(List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> all, String filter) {
        List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> result = new ArrayList<>();
        if (all != null) {
            String lower = filter.toLowerCase(Locale.ROOT);
            for (DeviceUtilizationEntity.UtilizationRateDetailsEntity item : all) {
                if (item.getDeviceName() != null && item.getDeviceName().toLowerCase(Locale.ROOT).contains(lower)) {
                    result.add(item);
                }
            }
        }
        setList(result);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceUtilizationEntity.UtilizationRateDetailsEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setText(R.id.tv_value, DecimalFormatUtil.formatFloatAuto(item.getAverageValue()) + "%");
        holder.setImageResource(R.id.iv_choose, item.isChoose() ? R.drawable.ic_xiala_16_selected : R.drawable.ic_shouqi_16_default);
    }
}
