/*
 * Lists page cells by their display name and lets the user reorder them by dragging. convert turns
 * each cell's type string into a localised name through nameOf. It also arms the row's handle so
 * that pressing it starts a drag on the SwipeRecyclerView given to the constructor. That view must
 * be the one this adapter is attached to, since startDrag is called on it with this adapter's
 * holder.
 */
package adapter;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DriverEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * The cells of a device page in their order; a row's handle drags it to another place.
 */
public class DriverSortAdapter extends BaseQuickAdapter<DriverEntity, BaseViewHolder> {

    /**
     * Held only to start drags from a row's handle.
     */
    private final SwipeRecyclerView recyclerView;

    public DriverSortAdapter(SwipeRecyclerView recyclerView, List<DriverEntity> data) {
        super(R.layout.item_driver_sort, data);
        this.recyclerView = recyclerView;
    }

    /** The cell's name for a type such as "initAlarmCell:"; an unknown type is shown as it is. */
    private String nameOf(String type) {
        int res;
        if ("initFocusCell:".equals(type)) {
            res = R.string.driver_focus;
        } else if ("initStatusCell:".equals(type)) {
            res = R.string.driver_status;
        } else if ("initUtilizeRatioCell:".equals(type)) {
            res = R.string.driver_use_rate;
        } else if ("initParameModifyCell:".equals(type)) {
            res = R.string.parameter_change_title;
        } else if ("initAlarmCell:".equals(type)) {
            res = R.string.machine_alarm_title;
        } else {
            // A type other than the five known ones, null included, is returned unchanged, so the
            // row shows the raw type or nothing.
            return type;
        }
        return getContext().getString(res);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DriverEntity item) {
        holder.setText(R.id.tv_name, nameOf(item.getType()));
        holder.getView(R.id.iv_drag).setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                recyclerView.startDrag(holder);
            }
            // Returning false leaves the touch unconsumed. The drag is started on ACTION_DOWN
            // alone.
            return false;
        });
    }
}
