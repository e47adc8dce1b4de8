/*
 * Binds each column header entity to a row with its title, an enable check box and a drag handle.
 * Toggling the box writes the flag straight into the entity, so the entity list holds the enabled
 * set. Pressing the handle starts a drag on the SwipeRecyclerView given to the constructor.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetPerModuleDataHeaderSortEntity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * The per-mold table's columns in their order: a check box turns a column on or off, and the
 * handle drags it to another place in the list.
 */
public class PerModuleHeaderSortAdapter extends RvBaseAdapter<GetPerModuleDataHeaderSortEntity> {

    /**
     * Must be the view this adapter is attached to, since drags start on it.
     */
    private final SwipeRecyclerView recyclerView;

    public PerModuleHeaderSortAdapter(Context context, List<GetPerModuleDataHeaderSortEntity> data,
                                      SwipeRecyclerView recyclerView) {
        super(context, data);
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.rv_item_per_module_header_sort;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void fillData(ViewHolder holder, GetPerModuleDataHeaderSortEntity item, int position) {
        TextView title = holder.getView(R.id.tv_title);
        title.setText(item.getTitle());
        CheckBox enable = holder.getView(R.id.cb_enable);
        // Cleared first, so that setChecked on a recycled row does not write into the entity bound
        // before.
        enable.setOnCheckedChangeListener(null);
        enable.setChecked(item.isEnable());
        enable.setOnCheckedChangeListener((buttonView, isChecked) -> item.setEnable(isChecked));
        holder.getView(R.id.iv_drag).setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                recyclerView.startDrag(holder);
            }
            // False leaves the touch unconsumed. Only ACTION_DOWN starts the drag.
            return false;
        });
    }
}
