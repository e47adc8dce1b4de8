/*
 * Binds each user entry to a two-text row, with the real name in tv_name and the device count from
 * getConutMachine in tv_no.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * People of DevicePermissionsFragment: name and number of devices they see.
 */
public class DevicePermissionsAdapter extends BaseQuickAdapter<UserListAndDeviceNumEntity, BaseViewHolder> {

    public DevicePermissionsAdapter(List<UserListAndDeviceNumEntity> data) {
        // Shares item_two_text with BoxAdapter, so both bind the same two view ids.
        super(R.layout.item_two_text, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserListAndDeviceNumEntity item) {
        holder.setText(R.id.tv_name, item.getRealName());
        holder.setText(R.id.tv_no, item.getConutMachine());
    }
}
