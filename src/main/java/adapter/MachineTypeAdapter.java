/*
 * Binds each machine type to a row that shows only its device type name.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetMachineTypeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Rows of machine types (their names) for MachineChooseActivity and MachineChooseChildActivity.
 */
public class MachineTypeAdapter extends BaseQuickAdapter<GetMachineTypeEntity, BaseViewHolder> {

    public MachineTypeAdapter(List<GetMachineTypeEntity> data) {
        // The list given here is the starting data, and the layout's tv_name view receives the
        // name.
        super(R.layout.item_machine_choose, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetMachineTypeEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceTypeName());
    }
}
