package adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesVisibleAPermissionEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Devices with one permission each (DevicePermissionsChildFragment): the device name and whether
 * the permission is on ("1"). Type 1 is the visibility permission, any other type the permission
 * to clear counters.
 */
public class DevicePermissionsChildAdapter extends BaseQuickAdapter<GetAllDevicesVisibleAPermissionEntity, BaseViewHolder> {

    private final int permissionsType;

    public DevicePermissionsChildAdapter(List<GetAllDevicesVisibleAPermissionEntity> data, int permissionsType) {
        super(R.layout.item_choose_row, data);
        this.permissionsType = permissionsType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetAllDevicesVisibleAPermissionEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        String permission = permissionsType == 1 ? item.getVisualPermission() : item.getClearPermission();
        ((CheckBox) holder.getView(R.id.cb_choose)).setChecked("1".equals(permission));
    }
}
