package adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllMyDeviceEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * Devices to choose from, a row each with its name and whether it is chosen: those to transfer or
 * share (TransferChooseDeviceActivity, ShareChooseDeviceActivity), and through DeviceChooseAdapter
 * those that belong to no company.
 */
public class DeviceAdapter<T extends GetAllMyDeviceEntity> extends RvBaseAdapter<T> {

    public DeviceAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_choose_row;
    }

    @Override
    protected void fillData(ViewHolder holder, T item, int position) {
        holder.<android.widget.TextView>getView(R.id.tv_name).setText(item.getDeviceName());
        holder.<CheckBox>getView(R.id.cb_choose).setChecked(item.isChoose());
    }

    /** The ids of the chosen rows joined by commas, e.g. "3,8"; "" when none is chosen. */
    public String getSelectedDeviceIds() {
        StringBuilder ids = new StringBuilder();
        for (T item : getData()) {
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
        for (T item : getData()) {
            item.setChoose(true);
        }
        notifyDataSetChanged();
    }

    public void unChooseAll() {
        for (T item : getData()) {
            item.setChoose(false);
        }
        notifyDataSetChanged();
    }
}
