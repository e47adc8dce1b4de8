/*
 * Backs the same kind of single- or multi-choice dropdown list, but holds the selection as a set
 * of full-list indexes in mSelectedIndexList instead of the items' chosen flags. Clicks toggle or
 * replace indexes, selected and selectedByIds rebuild the set from ids, and setList empties it.
 * convert looks up each row's full-list index to decide how to draw it. Search filters only the
 * displayed list, so the indexes stay valid until setList replaces the data.
 */
package com.belnoria.base.widget.dialog;

import util.CollectionHelper;
import util.ViewResourceHelper;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.NestQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.ItemViewHolder;
import com.belnoria.base.R;
import com.belnoria.base.ktx.StringExKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


class DropdownAdapter2<T extends IDropdownItem> extends NestQuickAdapter<T, ItemViewHolder> {

    private final boolean multiChooseMode;

    /**
     * 存放所有数据
     */
    private List<? extends T> mAllData;

    /**
     * Full-list positions of the chosen items; in single mode, clicks keep it to at most one
     * entry.
     */
    private final Set<Integer> mSelectedIndexList = new HashSet<>();

    private OnItemSelectedListener<T> mOnItemSelectedListener;

    private OnItemClickListener mUserOnItemClickListener;

    private DropdownItemRender<T> dropdownItemRender;

    /**
     * The layout passed to super is the one the default view holder uses; the list is both shown
     * and stored as mAllData, with nothing chosen.
     */
    public DropdownAdapter2(List<T> allData, boolean multiChooseMode, DropdownItemRender<T> dropdownItemRender) {
        super(multiChooseMode ? R.layout.base_rv_item_pop_multi_choose : R.layout.base_rv_item_pop_choose, allData);
        this.mAllData = allData;
        this.multiChooseMode = multiChooseMode;
        this.dropdownItemRender = dropdownItemRender;
        super.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Only stored and returned; this class gives it no other meaning.
     */
    private long mDataGroupId = -1;

    /**
     * RecyclerView 的 OnItemClickListener
     */
    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            T item = getData().get(position);
            // 如果设置了自定义view渲染器且渲染器的点击事件回调为false,则取消后续操作
            if (dropdownItemRender != null && !dropdownItemRender.onClick(item)) {
                return;
            }

            // Found by indexOf in the full list, since position refers to the possibly filtered
            // display.
            int realIndex = getAllData().indexOf(item);

            // Multi mode toggles the index, redraws and returns without calling either listener.
            if (multiChooseMode) {
                //多选
                if (mSelectedIndexList.contains(realIndex)) {
                    mSelectedIndexList.remove(realIndex);
                } else {
                    mSelectedIndexList.add(realIndex);
                }
                notifyDataSetChanged();
                return;
            }


            // A repeat click on the chosen item only reaches the user listener.
            if (mSelectedIndexList.contains(realIndex)) {
                if (mUserOnItemClickListener != null) {
                    mUserOnItemClickListener.onItemClick(adapter, view, position);
                }
                return;
            }
            //单选
            mSelectedIndexList.clear();
            // The set is cleared first so single mode holds only the new index; for example {2}
            // becomes {5}.
            mSelectedIndexList.add(realIndex);
            notifyDataSetChanged();

            if (mUserOnItemClickListener != null) {
                mUserOnItemClickListener.onItemClick(adapter, view, position);
            }

            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onSelected(item);
            }
        }
    };

    @Override
    public int[] getNestViewIds() {
        return null;
    }

    public void cancelSearch() {
        super.setList(getAllData());
    }

    public List<? extends T> getAllData() {
        return mAllData;
    }

    public int getAllDataCount() {
        return mAllData == null ? 0 : mAllData.size();
    }

    public long getDataGroupId() {
        return mDataGroupId;
    }

    /**
     * Returns null with no data, or in single mode with nothing chosen. Multi mode lists items in
     * the set's iteration order and drops indexes outside the list; single mode reports only the
     * first index the set yields.
     */
    public List<T> getSelectedItems() {
        int allDataCount = getAllDataCount();
        if (allDataCount == 0) {
            return null;
        }

        List<? extends T> allData = getAllData();
        if (multiChooseMode) {
            List<T> list = new ArrayList<>();
            for (Integer index : mSelectedIndexList) {
                if (index >= 0 && index < allDataCount) {
                    list.add(allData.get(index));
                }
            }
            return list;
        }

        if (mSelectedIndexList.size() == 0) {
            return null;
        }

        Integer index = mSelectedIndexList.iterator().next();
        if (index >= 0 && index < allDataCount) {
            List<T> list = new ArrayList<>();
            list.add(allData.get(index));
            return list;
        }

        return null;
    }

    @Override
    public ItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (dropdownItemRender != null) {
            return createBaseViewHolder(dropdownItemRender.getItemView(parent, viewType));
        }
        // Falls back to the mode-chosen layout given to super in the constructor.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    public void search(String text) {
        if (getAllDataCount() > 0) {
            List<T> currentList = new ArrayList<>();
            for (T v : getAllData()) {
                if (StringExKt.isIn(text, new String[]{v.getPickerViewText()})) {
                    currentList.add(v);
                }
            }
            super.setList(currentList);
        }
    }

    /**
     * Rebuilds the set from scratch: each full-list index whose item id matches a given item's id
     * by StringExKt.equals2 is added, so a null or empty list leaves nothing chosen. With no data
     * the old set is kept. Neither listener is called.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selected(List<T> selectedItems) {
        if (getAllDataCount() == 0) {
            return;
        }

        mSelectedIndexList.clear();
        if (!CollectionHelper.isEmpty(selectedItems)) {
            List<? extends T> allData = getAllData();

            for (int i = 0; i < allData.size(); i++) {
                IDropdownItem dropdownItem = allData.get(i);

                for (T t : selectedItems) {
                    if (StringExKt.equals2(t.getId(), dropdownItem.getId(), false)) {
                        mSelectedIndexList.add(i);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Like selected, but matches plain id strings.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectedByIds(List<String> selectedIdList) {
        if (getAllDataCount() == 0) {
            return;
        }

        mSelectedIndexList.clear();
        if (!CollectionHelper.isEmpty(selectedIdList)) {
            List<? extends T> allData = getAllData();

            for (int i = 0; i < allData.size(); i++) {
                IDropdownItem dropdownItem = allData.get(i);

                for (String t : selectedIdList) {
                    if (StringExKt.equals2(t, dropdownItem.getId(), false)) {
                        mSelectedIndexList.add(i);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setDataGroupId(long dataGroupId) {
        mDataGroupId = dataGroupId;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDropdownItemRender(DropdownItemRender<T> dropdownItemRender) {
        this.dropdownItemRender = dropdownItemRender;
    }

    @Override
    public void setList(List<? extends T> list) {
        mAllData = list;
        // The stored indexes refer to the old list, so they are dropped with it.
        mSelectedIndexList.clear();
        super.setList(list);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setUserOnItemClickListener(OnItemClickListener userOnItemClickListener) {
        mUserOnItemClickListener = userOnItemClickListener;
    }

    @Override
    public void convert(ItemViewHolder holder, T item) {
        // A row's state comes from its full-list index, so it stays right while a search filter is
        // shown.
        boolean currentItemIsSelected = mSelectedIndexList.contains(getAllData().indexOf(item));

        if (dropdownItemRender != null) {
            dropdownItemRender.render(holder, item, currentItemIsSelected);
            return;
        }


        holder.setText(R.id.tv_mac, item.getPickerViewText())
                .setTextColor(R.id.tv_mac, ViewResourceHelper.getColor(currentItemIsSelected ? R.color.base_text_color_blue
                        : R.color.base_text_color_333));

        if (multiChooseMode) {
            holder.setChecked(R.id.cb_choose, currentItemIsSelected);
        } else {
            holder.setVisible(R.id.iv_choose, currentItemIsSelected);
        }
    }

    public interface OnItemSelectedListener<T> {
        void onSelected(T data);
    }
}
