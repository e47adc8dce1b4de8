package adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllMyDeviceEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * Devices to transfer or share (TransferChooseDeviceActivity, ShareChooseDeviceActivity): a row
 * each with its name and whether it is chosen.
 */
public class DeviceAdapter extends RvBaseAdapter<GetAllMyDeviceEntity> {

    public DeviceAdapter(Context context, List<GetAllMyDeviceEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_choose_row;
    }

    @Override
    protected void fillData(ViewHolder holder, GetAllMyDeviceEntity item, int position) {
        holder.<android.widget.TextView>getView(R.id.tv_name).setText(item.getDeviceName());
        holder.<CheckBox>getView(R.id.cb_choose).setChecked(item.isChoose());
    }

    /** The ids of the chosen rows joined by commas, e.g. "3,8"; "" when none is chosen. */
    public String getSelectedDeviceIds() {
        StringBuilder ids = new StringBuilder();
        for (GetAllMyDeviceEntity item : getData()) {
            if (item.isChoose()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(item.getDeviceId());
            }
        }
        return ids.toString();
    }

    public void chooseAll() {
        for (GetAllMyDeviceEntity item : getData()) {
            item.setChoose(true);
        }
        notifyDataSetChanged();
    }

    public void unChooseAll() {
        for (GetAllMyDeviceEntity item : getData()) {
            item.setChoose(false);
        }
        notifyDataSetChanged();
    }
}
