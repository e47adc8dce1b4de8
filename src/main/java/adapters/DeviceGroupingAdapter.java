/*
 * Binds a group's devices to item_device_group and wires each row's iv_drag handle to the given
 * SwipeRecyclerView, whose startDrag moves the row.
 */
package adapters;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * The devices of one group in GroupingSettingActivity: name and number, and a handle that starts
 * dragging the row to change the order.
 */
public class DeviceGroupingAdapter extends BaseQuickAdapter<GetAllDevicesUnderGroupResult.DeviceInfoEntity, BaseViewHolder> {

    private final SwipeRecyclerView recyclerView;

    public DeviceGroupingAdapter(SwipeRecyclerView recyclerView, List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> data) {
        super(R.layout.item_device_group, data);
        this.recyclerView = recyclerView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetAllDevicesUnderGroupResult.DeviceInfoEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setText(R.id.tv_no, item.getDeviceNo());
        // The listener is set again on each bind because rows are recycled; it captures this
        // holder, so a drag moves the row it currently shows.
        holder.getView(R.id.iv_drag).setOnTouchListener((v, event) -> {
            // Only the first press of a gesture starts a drag; later moves of the same touch do
            // not call startDrag again.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                recyclerView.startDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the handle's other handling still
            // gets the event.
            return false;
        });
    }
}
