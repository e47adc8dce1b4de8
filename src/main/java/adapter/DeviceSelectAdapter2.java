package adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllDeviceUnderEnterpriseEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * A company's devices (CompanyDeviceActivity) in their order. Out of choose mode a long press
 * drags a row to another place; in choose mode each row shows whether it is chosen.
 */
public class DeviceSelectAdapter2 extends BaseQuickAdapter<GetAllDeviceUnderEnterpriseEntity, BaseViewHolder> {

    private final SwipeRecyclerView recyclerView;

    private boolean chooseMode;

    public DeviceSelectAdapter2(SwipeRecyclerView recyclerView, @Nullable List<GetAllDeviceUnderEnterpriseEntity> data) {
        super(R.layout.item_choose_row, data);
        this.recyclerView = recyclerView;
        recyclerView.setLongPressDragEnabled(true);
    }

    public boolean isChooseMode() {
        return chooseMode;
    }

    /** Turning choose mode off clears the choices; dragging works only out of choose mode. */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        if (!chooseMode) {
            for (GetAllDeviceUnderEnterpriseEntity device : getData()) {
                device.setChoose(false);
            }
        }
        recyclerView.setLongPressDragEnabled(!chooseMode);
        notifyDataSetChanged();
    }

    /** The ids of the chosen devices joined by commas, e.g. "3,8"; "" when none is chosen. */
    public String getChosenDeviceIds() {
        StringBuilder ids = new StringBuilder();
        for (GetAllDeviceUnderEnterpriseEntity device : getData()) {
            if (device.isChoose()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(device.getDeviceId());
            }
        }
        return ids.toString();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetAllDeviceUnderEnterpriseEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName())
                .setGone(R.id.cb_choose, !chooseMode);
        ((CheckBox) holder.getView(R.id.cb_choose)).setChecked(item.isChoose());
    }
}
