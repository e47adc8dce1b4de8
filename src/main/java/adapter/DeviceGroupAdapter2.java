/*
 * Binds device groups to picker rows. The chosen flag lives on each entity, so the caller changes
 * it and then redraws the rows.
 */
package adapter;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The dashboard's group picker: the group names, the chosen one marked.
 */
public class DeviceGroupAdapter2 extends BaseQuickAdapter<DeviceGroupEntity, BaseViewHolder> {

    public DeviceGroupAdapter2() {
        super(R.layout.rv_item_choose_mac_group);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceGroupEntity item) {
        holder.setText(R.id.tv_name, item.getGroupName());
        // Hides the check mark on every group that is not chosen, including rows that are
        // recycled.
        holder.setGone(R.id.iv_chosen, !item.isChosen());
    }
}
