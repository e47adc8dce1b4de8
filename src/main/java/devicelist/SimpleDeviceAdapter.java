package devicelist;

import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.SimpleDeviceGroupEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices of a group: name, number and picture (a tap on the picture is a child click). In choose
 * mode each row also shows whether it is chosen. A search shows the matching rows of the list last
 * given to setDevices; cancelling it shows them all again.
 */
public class SimpleDeviceAdapter extends BaseQuickAdapter<SimpleDeviceGroupEntity.SimpleDeviceEntity, BaseViewHolder> {

    private final boolean chooseMode;

    private List<SimpleDeviceGroupEntity.SimpleDeviceEntity> devices = new ArrayList<>();

    public SimpleDeviceAdapter(boolean chooseMode) {
        super(R.layout.item_simple_device);
        this.chooseMode = chooseMode;
        addChildClickViewIds(R.id.iv_pic);
    }

    public void setDevices(List<SimpleDeviceGroupEntity.SimpleDeviceEntity> devices) {
        this.devices = devices == null ? new ArrayList<>() : devices;
        setList(new ArrayList<>(this.devices));
    }

    /** Keeps the rows whose name or number contains the keyword, ignoring case. */
    public void search(String keyword) {
        List<SimpleDeviceGroupEntity.SimpleDeviceEntity> found = new ArrayList<>();
        for (SimpleDeviceGroupEntity.SimpleDeviceEntity device : devices) {
            if (ResourceUtil.matchesKeyword(keyword, device.getDeviceName(), device.getDeviceNo())) {
                found.add(device);
            }
        }
        setList(found);
    }

    public void cancelSearch() {
        setList(new ArrayList<>(devices));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SimpleDeviceGroupEntity.SimpleDeviceEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setText(R.id.tv_no, item.getDeviceNo());
        holder.setGone(R.id.cb_choose, !chooseMode);
        ((CheckBox) holder.getView(R.id.cb_choose)).setChecked(item.isChosen());
        Glide.with(getContext()).load(item.getDevicePicUrl()).error(R.drawable.pic_sebei_yuanjiao)
                .into((ImageView) holder.getView(R.id.iv_pic));
    }
}
