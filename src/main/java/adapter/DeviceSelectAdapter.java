package adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.SimpleDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Devices to add to a group (AddExistDeviceToGroupActivity): a tap on a row chooses it or not.
 */
public class DeviceSelectAdapter extends BaseQuickAdapter<SimpleDevice, BaseViewHolder> {

    public DeviceSelectAdapter(List<SimpleDevice> data) {
        super(R.layout.item_choose_row, data);
        setOnItemClickListener((adapter, view, position) -> {
            SimpleDevice device = getData().get(position);
            device.setChosen(!device.isChosen());
            notifyItemChanged(position);
        });
    }

    /** The ids of the chosen devices joined by commas, e.g. "3,8"; "" when none is chosen. */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (SimpleDevice device : getData()) {
            if (device.isChosen()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(device.getDeviceId());
            }
        }
        return ids.toString();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SimpleDevice item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        ((CheckBox) holder.getView(R.id.cb_choose)).setChecked(item.isChosen());
    }
}
