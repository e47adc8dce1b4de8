/*
 * Lists the compared devices by name and builds a comma-joined id string from the rows the adapter
 * currently holds.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DeviceUtilizationEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The devices being compared, as a row of names.
 */
public class SelectedMacAdapter extends BaseQuickAdapter<DeviceUtilizationEntity.UtilizationRateDetailsEntity, BaseViewHolder> {

    public SelectedMacAdapter(List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> data) {
        super(R.layout.item_selected_mac, data);
    }

    /** The ids of the devices, joined with commas; empty when there are none. */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (DeviceUtilizationEntity.UtilizationRateDetailsEntity item : getData()) {
            // Rows without an id are skipped, so neither an empty slot nor "null" enters the
            // string; for example ids 4, null, 9 give "4,9".
            if (item.getDeviceId() == null) {
                continue;
            }
            // A comma goes only before the second and later ids, so the string never starts or
            // ends with one.
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(item.getDeviceId());
        }
        return ids.toString();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceUtilizationEntity.UtilizationRateDetailsEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
    }
}
