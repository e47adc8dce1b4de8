/*
 * Backs a choice list in a dropdown, for single or multiple choice, keeping the full item list
 * apart from the list on screen so that search can filter the view while selection still works on
 * full-list positions. Selection lives in each item's chosen flag; in single mode mSelectedIndex
 * also records the full-list index of the chosen item, or -1. Clicks, the selected and
 * selectedForMultiChooseMode methods and setList update those flags and then refresh rows. convert
 * draws each row from its flag, or hands it to an optional custom renderer.
 */
package com.belnoria.base.widget.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.NestQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.ItemViewHolder;
import com.belnoria.base.R;
import com.belnoria.base.ktx.StringExKt;

import java.util.ArrayList;
import java.util.List;

public class DropdownAdapter<T extends IDropdownItem> extends NestQuickAdapter<T, ItemViewHolder> {

    /**
     * Fixed at construction: true lets any number of items be chosen and toggled, false allows one
     * chosen item at a time.
     */
    private final boolean multiChooseMode;
    /**
     * Only read in single mode: 0 picks the layout with a check icon, any other value the centred
     * layout, which convert marks by text colour alone.
     */
    private final int singleChooseShowStyle;

    /**
     * 存放所有数据
     */
    private List<? extends T> mAllData;

    /**
     * Full-list index of the chosen item in single mode, -1 when none; multi-mode clicks leave it
     * untouched.
     */
    private int mSelectedIndex = -1;

    private OnItemSelectedListener<T> mOnItemSelectedListener;

    /**
     * Receives every accepted click in both modes, including a repeat click on the already chosen
     * item in single mode.
     */
    private OnItemClickListener mUserOnItemClickListener;

    private DropdownItemRender<T> dropdownItemRender;

    /**
     * The click handler field is already set when this body runs, because field initialisers run
     * right after the super call; setList is called last so the overridden version stores the list
     * and reconciles its chosen flags.
     */
    public DropdownAdapter(List<? extends T> mAllData, boolean multiChooseMode, int singleChooseShowStyle, DropdownItemRender<T> dropdownItemRender) {
        super(R.layout.base_rv_item_pop_choose, null);
        this.mAllData = mAllData;
        this.multiChooseMode = multiChooseMode;
        this.singleChooseShowStyle = singleChooseShowStyle;
        this.dropdownItemRender = dropdownItemRender;
        super.setOnItemClickListener(mOnItemClickListener);
        setList(mAllData);
    }

    /**
     * RecyclerView 的 OnItemClickListener
     */
    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the displayed list, which may be a search result, so the item is
            // taken from there and its full-list index is found next.
            T item = getData().get(position);
            // 如果设置了自定义view渲染器且渲染器的点击事件回调为false,则取消后续操作
            if (dropdownItemRender != null && !dropdownItemRender.onClick(item)) {
                return;
            }

            // 先找到所有元素中,该元素对应的脚标位置mSelectedIndex
            int newIndex = mAllData.indexOf(item);
            // Taken before the user click callback runs, so the listener in place at click time is
            // the one told of the selection.
            OnItemSelectedListener<T> listener = mOnItemSelectedListener;

            if (!multiChooseMode) {
                //单选
                //如果新选的item与原来的相同,则无需改变,但点击事件需要执行回调

                if (newIndex == mSelectedIndex) {
                    // onSelected is skipped for this repeat click and no row is refreshed.
                    if (mUserOnItemClickListener != null) {
                        mUserOnItemClickListener.onItemClick(adapter, view, position);
                    }
                    return;
                }

                //如果有item被选择,且不是当前item,则先改变原来被选中item的状态
                if (mSelectedIndex > -1 && mSelectedIndex < getAllDataCount()) {
                    // The bounds check guards against an index left from a longer list; the old
                    // item is unflagged, and its row is refreshed only if it is currently
                    // displayed.
                    IDropdownItem dropdownItem = mAllData.get(mSelectedIndex);
                    dropdownItem.setChosen(false);
                    notifyItemChanged((T) dropdownItem);
                }
            }


            // Multi mode toggles the clicked item, redraws every row and never reaches onSelected;
            // single mode marks the item and records its full-list index. Example: with full index
            // 2 chosen, a click on full index 5 clears 2, sets 5 and fires onSelected for it.
            boolean changeSelect = true;
            if (multiChooseMode) {
                item.setChosen(!item.isChosen());
                changeSelect = false;
                notifyDataSetChanged();
            } else {
                mSelectedIndex = newIndex;
                item.setChosen(true);
                notifyItemChanged(item);
            }

            if (mUserOnItemClickListener != null) {
                mUserOnItemClickListener.onItemClick(adapter, view, position);
            }


            if (!changeSelect) {
                return;
            }

            if (listener != null) {
                listener.onSelected(item);
            }
        }
    };

    @Override
    public int[] getNestViewIds() {
        return null;
    }

    /**
     * 映射最新设置的数据列表值到单选的列表选中状态
     */
    private void mapData(List<? extends T> data) {
        // In single mode only the last chosen item keeps its flag. Example: flags true, false,
        // true clear item 0 and leave mSelectedIndex at 2; with a null or empty list, or no chosen
        // item, it stays -1. Multi mode keeps all flags as given.
        if (multiChooseMode) {
            return;
        }

        mSelectedIndex = -1;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChosen()) {
                    if (mSelectedIndex != -1) {
                        data.get(mSelectedIndex).setChosen(false);
                    }
                    mSelectedIndex = i;
                }
            }
        }
    }

    /**
     * 刷新当前显示列表中该元素所在的位置
     */
    private void notifyItemChanged(T item) {
        // Maps the item to its row in the displayed list; an item hidden by the current search
        // gets no refresh and is drawn from its flag when it is shown again.
        int indexOf = getData().indexOf(item);
        if (indexOf != -1) {
            notifyItemChanged(indexOf);
        }
    }

    public void cancelSearch() {
        // Uses the parent's setList, so mAllData and the selection state are kept.
        super.setList(getAllData());
    }

    /**
     * Multi mode unflags every item and redraws all rows; single mode unflags only the item at
     * mSelectedIndex and resets the index to -1.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearSelected() {
        if (multiChooseMode) {
            List<? extends T> allData = getAllData();
            if (allData != null) {
                for (T t : allData) {
                    t.setChosen(false);
                }
            }
            notifyDataSetChanged();
        } else {
            if (mSelectedIndex >= 0 && mSelectedIndex < getAllDataCount()) {
                IDropdownItem dropdownItem = getAllData().get(mSelectedIndex);
                dropdownItem.setChosen(false);
                notifyItemChanged((T) dropdownItem);
            }
            mSelectedIndex = -1;
        }
    }

    public List<? extends T> getAllData() {
        return mAllData;
    }

    public int getAllDataCount() {
        return mAllData == null ? 0 : mAllData.size();
    }

    /**
     * Returns null when there is no data or, in single mode, when nothing is chosen; multi mode
     * returns the chosen items in full-list order, an empty list when none is chosen.
     */
    public List<T> getSelectedItem() {
        if (getAllDataCount() == 0) {
            return null;
        }

        if (multiChooseMode) {
            List<T> list = new ArrayList<>();
            for (T v : getAllData()) {
                if (v.isChosen()) {
                    list.add(v);
                }
            }
            return list;
        }

        if (mSelectedIndex >= 0 && mSelectedIndex < getAllDataCount()) {
            List<T> list = new ArrayList<>();
            list.add(mAllData.get(mSelectedIndex));
            return list;
        }


        return null;
    }

    @Override
    public ItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A custom renderer supplies its own row view; otherwise the layout follows the mode
        // first, then singleChooseShowStyle.
        if (dropdownItemRender != null) {
            return createBaseViewHolder(dropdownItemRender.getItemView(parent, viewType));
        }
        return createBaseViewHolder(parent, multiChooseMode ? R.layout.base_rv_item_pop_multi_choose
                : singleChooseShowStyle == 0 ? R.layout.base_rv_item_pop_choose : R.layout.base_rv_item_pop_choose_center);
    }

    /**
     * Shows only the items whose picker text passes StringExKt.isIn, leaving mAllData and the
     * flags untouched; with no data the display is unchanged.
     */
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
     * Sets every flag whatever the mode; mSelectedIndex is not changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectAll() {
        List<? extends T> allData = getAllData();

        if (allData != null) {
            for (T t : allData) {
                t.setChosen(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * index is a full-list position; an out-of-range index or the already chosen one does nothing.
     * The old item is unflagged first so only one flag stays set, and no listener is called.
     */
    public void selected(int index) {
        if (index > -1 && index < getAllDataCount() && index != mSelectedIndex) {
            if (mSelectedIndex != -1) {
                IDropdownItem dropdownItem = getAllData().get(mSelectedIndex);
                dropdownItem.setChosen(false);
                notifyItemChanged((T) dropdownItem);
            }
            mSelectedIndex = index;

            IDropdownItem dropdownItem = getAllData().get(mSelectedIndex);
            dropdownItem.setChosen(true);
            notifyItemChanged((T) dropdownItem);
        }
    }

    /**
     * Each item ends up chosen exactly when its id matches the id of some given item, compared
     * with StringExKt.equals2; an empty display or no data clears the selection instead.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectedForMultiChooseMode(List<T> selectedItems) {
        if (getData().size() == 0 || getAllDataCount() == 0) {
            clearSelected();
            return;
        }

        List<? extends T> allData = getAllData();

        for (int i = 0; i < allData.size(); i++) {
            IDropdownItem dropdownItem = allData.get(i);
            dropdownItem.setChosen(false);

            for (T t : selectedItems) {
                if (StringExKt.equals2(t.getId(), dropdownItem.getId(), false)) {
                    dropdownItem.setChosen(true);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Like the method above but with plain ids compared by String.equals; a null or empty id list
     * clears the selection.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectedForMultiChooseModeByIdList(List<String> selectedIdList) {
        if (selectedIdList == null || selectedIdList.size() == 0 || getAllDataCount() == 0) {
            clearSelected();
            return;
        }

        List<? extends T> allData = getAllData();

        for (int i = 0; i < allData.size(); i++) {
            IDropdownItem dropdownItem = allData.get(i);
            dropdownItem.setChosen(false);

            for (String t : selectedIdList) {
                if (t.equals(dropdownItem.getId())) {
                    dropdownItem.setChosen(true);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so that the new renderer, or the default drawing when it is null, takes
     * effect.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDropdownItemRender(DropdownItemRender<T> dropdownItemRender) {
        this.dropdownItemRender = dropdownItemRender;
        notifyDataSetChanged();
    }

    /**
     * Each new list replaces mAllData and, in single mode, resets mSelectedIndex from the items'
     * flags before it is displayed.
     */
    @Override
    public void setList(List<? extends T> list) {
        mAllData = list;
        mapData(list);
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
        // Blue text marks the chosen item only in single mode; multi mode shows a checkbox, single
        // style 0 a check icon, and any other style the colour alone.
        if (dropdownItemRender != null) {
            dropdownItemRender.render(holder, item, item.isChosen());
            return;
        }


        holder.setText(R.id.tv_mac, item.getPickerViewText())
                .setTextColorRes(R.id.tv_mac, item.isChosen() && !multiChooseMode ? R.color.base_text_color_blue
                        : R.color.base_text_color_333);

        if (multiChooseMode) {
            holder.setChecked(R.id.cb_choose, item.isChosen());
        } else if (singleChooseShowStyle == 0) {
            holder.setVisible(R.id.iv_choose, item.isChosen());
        }
    }

    public interface OnItemSelectedListener<T> {
        void onSelected(T data);
    }

    /**
     * Chooses the first item whose id equals id. An empty id or no data clears the selection; an
     * id that is not found or is already chosen changes nothing. The new item is flagged before
     * the old one is unflagged, and neither listener is called.
     */
    public void selected(String id) {
        if (TextUtils.isEmpty(id) || getAllDataCount() == 0) {
            clearSelected();
            return;
        }

        List<? extends T> allData = getAllData();
        for (int i = 0; i < allData.size(); i++) {
            IDropdownItem dropdownItem = allData.get(i);
            if (!id.equals(dropdownItem.getId())) {
                continue;
            }

            if (mSelectedIndex != i) {
                dropdownItem.setChosen(true);
                if (mSelectedIndex != -1) {
                    IDropdownItem cancelItem = allData.get(mSelectedIndex);
                    cancelItem.setChosen(false);
                    notifyItemChanged((T) cancelItem);
                }
                mSelectedIndex = i;

                notifyItemChanged((T) dropdownItem);
            }

            break;
        }
    }
}
