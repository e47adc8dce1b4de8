/*
 * A plain RecyclerView adapter over menu entities. Binding sets each row's name and check box from
 * its entity and wires two handlers. One writes the check state back into the entity and tells the
 * listener. The other starts a drag on the given SwipeRecyclerView when the handle is pressed.
 * getData returns the adapter's own list, so moving entries in it changes what is bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.ReportMenuEntity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The column menu of a report table: a row per column with a check box that shows or hides it
 * and a handle that drags it to another place. The adapter works on the list it is given, so
 * the caller's reordering and its own stay the same list.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    public interface OnMenuChangeListener {
        void onMenuChange();
    }

    /**
     * Caches the row's three views once per holder, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView name;
        final View drag;

        ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.cb_menu);
            name = itemView.findViewById(R.id.tv_name);
            drag = itemView.findViewById(R.id.iv_drag);
        }
    }

    private final Context context;
    private final SwipeRecyclerView recyclerView;
    private List<ReportMenuEntity> data;
    private OnMenuChangeListener onMenuChangeListener;

    public MenuAdapter(Context context, List<ReportMenuEntity> data, SwipeRecyclerView recyclerView) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount and binding never see null.
        this.data = data == null ? new ArrayList<>() : data;
        this.recyclerView = recyclerView;
    }

    public void setOnMenuChangeListener(OnMenuChangeListener listener) {
        onMenuChangeListener = listener;
    }

    public void updateAll(List<ReportMenuEntity> data) {
        // The new list is held as given, not copied, and every row is rebound.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<ReportMenuEntity> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReportMenuEntity item = data.get(position);
        holder.name.setText(item.getName());
        // The listener is removed before setChecked. Without that, a recycled row's old listener
        // would fire and write this state into the entity bound before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isSelected());
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            // The entity changes in place, so getData already reflects every check with no
            // separate save step.
            item.setSelected(checked);
            if (onMenuChangeListener != null) {
                onMenuChangeListener.onMenuChange();
            }
        });
        // Returning false leaves the touch unconsumed, and the drag starts on the press alone.
        holder.drag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                recyclerView.startDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
