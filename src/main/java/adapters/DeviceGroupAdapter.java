package adapters;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * Device groups: name and number of devices. A group that may be moved shows a handle; pressing
 * it starts dragging the row in the list. The row's view type is the group's item type (1 for a
 * group that may be deleted, 0 otherwise), which the list's swipe menu follows.
 */
public class DeviceGroupAdapter extends BaseMultiItemQuickAdapter<DeviceGroupEntity, BaseViewHolder> {

    private final SwipeRecyclerView recyclerView;

    public DeviceGroupAdapter(SwipeRecyclerView recyclerView, List<DeviceGroupEntity> data) {
        super(data);
        this.recyclerView = recyclerView;
        addItemType(0, R.layout.item_device_group);
        addItemType(1, R.layout.item_device_group);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceGroupEntity item) {
        holder.setText(R.id.tv_name, item.getGroupName());
        holder.setText(R.id.tv_no, item.getMacNumber());
        holder.setGone(R.id.iv_drag, !item.isCanMove());
        holder.getView(R.id.iv_drag).setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && item.isCanMove()) {
                recyclerView.startDrag(holder);
            }
            return false;
        });
    }
}
