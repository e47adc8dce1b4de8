package adapters;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesVisibleAPermissionEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * One person's devices: the device name and a switch that is on while the device is visible to
 * that person (visual permission other than "0").
 */
public class DevicePermissionAdapter extends BaseQuickAdapter<GetAllDevicesVisibleAPermissionEntity, BaseViewHolder> {

    public DevicePermissionAdapter(List<GetAllDevicesVisibleAPermissionEntity> data) {
        super(R.layout.rv_item_device_permission, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetAllDevicesVisibleAPermissionEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setImageResource(R.id.iv_switch, "0".equals(item.getVisualPermission())
                ? R.drawable.ic_switch_off : R.drawable.ic_switch_on);
    }
}
