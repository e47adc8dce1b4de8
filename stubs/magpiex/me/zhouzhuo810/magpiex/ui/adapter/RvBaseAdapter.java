package me.zhouzhuo810.magpiex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for magpiex's RvBaseAdapter (the library is not served): a list adapter that
 * inflates getLayoutId's layout, lets fillData bind each item and reports item clicks.
 */
public abstract class RvBaseAdapter<T> extends RecyclerView.Adapter<RvBaseAdapter.ViewHolder> {

    /** A click on the item at position. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Holds an item's views, found once by id. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final android.util.SparseArray<View> views = new android.util.SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }

    protected final Context context;
    protected List<T> data;
    private OnItemClickListener onItemClickListener;

    public RvBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void fillData(ViewHolder holder, T item, int position);

    public List<T> getData() {
        return data;
    }

    /** Replaces all items with list (none when null) and redraws. */
    public void updateAll(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        fillData(holder, data.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
