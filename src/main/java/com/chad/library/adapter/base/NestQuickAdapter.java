package com.chad.library.adapter.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;
import java.util.List;

/**
 * The app's layer over BaseRecyclerViewAdapterHelper's BaseQuickAdapter: each adapter names the
 * views inside a row whose clicks go to the child click listener ({@link #getNestViewIds()}), and
 * a list can be set as a List.
 */
public abstract class NestQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public NestQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public NestQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /** Ids of the views in a row that report their own clicks; null for none. */
    public int[] getNestViewIds() {
        return null;
    }

    /** The nested ids are registered before the list creates its first row. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        int[] ids = getNestViewIds();
        if (ids != null && ids.length > 0) {
            addChildClickViewIds(ids);
        }
    }

    public void setList(List<? extends T> list) {
        super.setList((Collection<? extends T>) list);
    }
}
