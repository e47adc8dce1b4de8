/*
 * Binds device entries to rows with name, number, checkbox and picture. Choose mode is fixed in
 * the constructor and only shows or hides the checkbox.
 */
package adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.SimpleDeviceGroupEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The devices chosen for a new group (AddDeviceGroupActivity): name, number and picture; in choose
 * mode each row also shows whether it is chosen.
 */
public class DeviceGroupAdapter extends BaseQuickAdapter<SimpleDeviceGroupEntity.SimpleDeviceEntity, BaseViewHolder> {

    private final boolean chooseMode;

    public DeviceGroupAdapter(boolean chooseMode) {
        // No list is given here, so the rows arrive later through the base adapter's data setters.
        super(R.layout.item_simple_device);
        this.chooseMode = chooseMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SimpleDeviceGroupEntity.SimpleDeviceEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setText(R.id.tv_no, item.getDeviceNo());
        holder.setGone(R.id.cb_choose, !chooseMode);
        ((CheckBox) holder.getView(R.id.cb_choose)).setChecked(item.isChosen());
        // Glide loads the picture URL as given and shows the rounded device drawable when the load
        // fails, for example when the URL is null or broken.
        Glide.with(getContext()).load(item.getDevicePicUrl()).error(R.drawable.pic_sebei_yuanjiao)
                .into((ImageView) holder.getView(R.id.iv_pic));
    }
}
