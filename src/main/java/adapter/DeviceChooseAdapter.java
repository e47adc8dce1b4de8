package adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetMyDeviceNotEnterpriseEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * The user's devices that belong to no company (CompanyDeviceAddActivity): a row each with its
 * name and whether it is chosen.
 */
public class DeviceChooseAdapter extends RvBaseAdapter<GetMyDeviceNotEnterpriseEntity> {

    public DeviceChooseAdapter(Context context, List<GetMyDeviceNotEnterpriseEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_choose_row;
    }

    @Override
    protected void fillData(ViewHolder holder, GetMyDeviceNotEnterpriseEntity item, int position) {
        holder.<TextView>getView(R.id.tv_name).setText(item.getDeviceName());
        holder.<CheckBox>getView(R.id.cb_choose).setChecked(item.isChoose());
    }

    /** The ids of the chosen rows joined by commas, e.g. "3,8"; "" when none is chosen. */
    public String getChosenDeviceIds() {
        StringBuilder ids = new StringBuilder();
        for (GetMyDeviceNotEnterpriseEntity item : getData()) {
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
        for (GetMyDeviceNotEnterpriseEntity item : getData()) {
            item.setChoose(true);
        }
        notifyDataSetChanged();
    }

    public void chooseNone() {
        for (GetMyDeviceNotEnterpriseEntity item : getData()) {
            item.setChoose(false);
        }
        notifyDataSetChanged();
    }
}
