/*
 * Shows a popup dropdown whose item groups are pages of a ViewPager2, with a tab indicator shown
 * only when there are two or more groups. The outer class builds the PopupWindow lazily on the
 * first show call, sizes the pager from the largest group, and forwards selection, search and
 * render changes to the nested adapter. The nested adapter binds one page per group, each with its
 * own DropdownAdapter2 list, search box and confirm button, and keeps a pending selection (group
 * id plus items or string ids) that it re-applies whenever a page is bound. Single-choice clicks
 * dismiss at once and report through OnItemSelectedListener, while multi-choice picks are reported
 * through OnMultiItemSelectedListener when the confirm button is pressed. Dismissal rebinds pages
 * and clears search, and a host ComponentActivity's destroy event dismisses the popup.
 */
package com.belnoria.base.widget.dialog;

import util.ViewResourceHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belnoria.base.R;
import com.belnoria.views.ExtendEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.chad.library.adapter.base.NestQuickAdapter;
import com.chad.library.adapter.base.viewholder.ItemViewHolder;
import me.zhouzhuo810.magpiex.ui.widget.Indicator2;
import me.zhouzhuo810.magpiex.ui.widget.TabPagerAdapter;

/**
 * @desc 通用下拉/下拉分组（多选）item
 **/
@SuppressWarnings({"rawtypes", "unchecked"})
public class DropdownItemPop2<T extends IDropdownItem> {
    private final DropdownItemAdapter<T> mAdapter;
    private final Context mContext;
    private final boolean mShowSearch;
    // Caps how many rows the pager height is sized for; larger groups scroll inside their list.
    private final int maxShowItem;
    private final boolean multiChooseMode;
    // A group needs strictly more items than this before its search box is shown or counted in the
    // height.
    private final int mOverMaxItemShowSearch;
    private List<DropdownData<T>> mEntityList;
    private OnMultiItemSelectedListener<T> mOnMultiItemSelectedListener;
    private OnItemSelectedListener<T> mOnItemSelectedListener;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private View mAnchor;
    private Indicator2 mIndicator2;
    private View mTabLayoutAnchor;
    private ViewPager2 mViewPager2;
    private Integer mGravity;
    private PopupWindow mPopupWindow;
    private int mXoff = 0;
    private int mYoff = 0;
    // Group to open when the popup is built; kept even before the popup exists.
    private Long mSelectedGroupId;

    // The shorter constructors default to single choice, search on, a search threshold of 10 items
    // and at most 7 visible rows.
    public DropdownItemPop2(Context context) {
        this(context, null);
    }

    public DropdownItemPop2(Context context, List<DropdownData<T>> list) {
        this(context, list, false);
    }

    public DropdownItemPop2(Context context, List<DropdownData<T>> list, boolean multiChooseMode) {
        this(context, list, multiChooseMode, true);
    }

    public DropdownItemPop2(Context context, List<DropdownData<T>> list,
                            boolean multiChooseMode, boolean showSearch) {
        this(context, list, multiChooseMode, showSearch, 10);
    }

    public DropdownItemPop2(Context context, List<DropdownData<T>> list,
                            boolean multiChooseMode, boolean showSearch, int overMaxItemShowSearch) {
        this(context, list, multiChooseMode, showSearch, overMaxItemShowSearch, 7);
    }

    /**
     * @param context               上下文
     * @param list                  数据源
     * @param multiChooseMode       是否多选模式
     * @param showSearch            是否显示搜索框
     * @param overMaxItemShowSearch 超出多少，显示搜索框
     * @param maxShowItem           最多展示条目（最多显示下拉条目的最多数量）
     */
    public DropdownItemPop2(Context context, List<DropdownData<T>> list,
                            boolean multiChooseMode, boolean showSearch, int overMaxItemShowSearch, int maxShowItem) {
        mContext = context;
        mShowSearch = showSearch;
        mEntityList = list;
        this.multiChooseMode = multiChooseMode;
        mOverMaxItemShowSearch = overMaxItemShowSearch;
        this.maxShowItem = maxShowItem;
        // The adapter is created here rather than in initPop, so selections, list resets and
        // renderers set before the first show have somewhere to go.
        mAdapter = new DropdownItemAdapter<>(this, mEntityList);
        // Only a ComponentActivity context gets the destroy hook; the observer removes itself and
        // dismisses so a shown popup does not outlive its activity.
        if (mContext instanceof ComponentActivity) {
            Lifecycle lifecycle = ((ComponentActivity) mContext).getLifecycle();
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    lifecycle.removeObserver(this);
                    dismiss();
                }
            });
        }
    }

    // Runs once, on the first show call, because every view field below is null until then.
    private void initPop() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.base_pop_dropdown_multi_group, null);
        ViewResourceHelper.scaleView(contentView);
        mIndicator2 = contentView.findViewById(R.id.indicator);
        mTabLayoutAnchor = contentView.findViewById(R.id.tab_layout_anchor);
        mViewPager2 = contentView.findViewById(R.id.view_pager2);
        // Swiping is off, so pages change only through the indicator or selectedGroup.
        mViewPager2.setUserInputEnabled(false);
        mViewPager2.setAdapter(mAdapter);
        mIndicator2.setViewPager2(mViewPager2);

        // Falls back to page 0 when no group id was chosen or none matches it.
        int defSelectedIndex = 0;
        if (mSelectedGroupId != null && mEntityList != null && mEntityList.size() > 0) {
            for (int i = 0; i < mEntityList.size(); i++) {
                if (mEntityList.get(i).getId() == mSelectedGroupId) {
                    defSelectedIndex = i;
                    break;
                }
            }
        }
        mViewPager2.setCurrentItem(defSelectedIndex, false);

        // Must come after the findViewById calls, since updateHeight touches the indicator, the
        // anchor and the pager.
        updateHeight();

        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setFocusable(true);
        // A fully transparent background drawable, used together with the outside-touchable
        // setting below.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        mPopupWindow.setOutsideTouchable(true);

        // Dismissal rebinds pages and clears search text before the caller's listener runs, so
        // reopening shows a fresh view.
        mPopupWindow.setOnDismissListener(() -> {
            mAdapter.reset();
            mAdapter.clearSearch();

            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
    }

    // Sizes the pager from the largest group. Example: groups of 3 and 12 items, threshold 10,
    // maxShowItem 7, multi-choice on: min(12, 7) * 115 = 805 scaled, plus 120 scaled for search
    // (12 > 10), plus 120 scaled for the confirm button.
    private void updateHeight() {

        int maxItemSize = 0;
        boolean maxCountOver = false;
        if (mEntityList != null) {
            for (DropdownData<T> data : mEntityList) {
                int size = data.getList() == null ? 0 : data.getList().size();
                if (maxItemSize < size) {
                    maxItemSize = size;
                    // Only updated when a new maximum is found, so it ends up reflecting the
                    // largest group.
                    maxCountOver = maxItemSize > mOverMaxItemShowSearch;
                }
            }
        }

        // With zero or one group, the tab strip and its anchor are hidden.
        if (mEntityList == null || mEntityList.size() < 2) {
            mIndicator2.setVisibility(View.GONE);
            mTabLayoutAnchor.setVisibility(View.GONE);
        } else {
            mIndicator2.setVisibility(View.VISIBLE);
            mTabLayoutAnchor.setVisibility(View.VISIBLE);
        }

        // A null or empty list gives zero rows, leaving only the search and button extras.
        int height = ViewResourceHelper.getScaledValue(Math.min(maxItemSize, maxShowItem) * 115);
        if (mShowSearch && maxCountOver) {
            height += ViewResourceHelper.getScaledValue(120);
        }
        if (multiChooseMode) {
            height += ViewResourceHelper.getScaledValue(120);
        }
        ViewGroup.LayoutParams layoutParams = mViewPager2.getLayoutParams();
        layoutParams.height = height;
        mViewPager2.setLayoutParams(layoutParams);
    }

    /**
     * 清除搜索
     */
    public void clearSearch() {
        mAdapter.clearSearch();
    }

    /**
     * 清空所有选中项
     */
    public void clearSelected() {
        if (mEntityList == null || mEntityList.size() == 0) {
            return;
        }
        // A null group id matches no page in convert, so every page's pending selection is
        // dropped.
        mAdapter.selected(null, null);
    }

    /**
     * 清空指定组中的选中项
     */
    public void clearSelected(long groupId) {
        if (mEntityList == null || mEntityList.size() == 0) {
            return;
        }
        // With no chosen items, convert falls through to selectedByIds(null) on the matching
        // group's list.
        mAdapter.selected(groupId, null);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public List<DropdownData<T>> getData() {
        return mEntityList;
    }

    public void resetPop(List<DropdownData<T>> entityList) {
        mEntityList = entityList;
        // setList also drops any pending selection.
        mAdapter.setList(mEntityList);
        // Before the first show there are no views to resize; initPop will size them.
        if (mPopupWindow == null) {
            return;
        }
        updateHeight();
    }

    @SafeVarargs
    public final void resetPop(DropdownData<T>... entityList) {
        resetPop(Arrays.asList(entityList));
    }

    /**
     * @param groupId   分组ID
     * @param chosenIds 被选中的数据
     */
    public void selected(long groupId, List<T> chosenIds) {
        if (mEntityList == null || mEntityList.size() == 0) {
            return;
        }
        // In single-choice mode only the first item is kept, e.g. [a, b, c] becomes [a]; null and
        // one-item lists pass through unchanged.
        if (multiChooseMode) {
            mAdapter.selected(groupId, chosenIds);
        } else {
            if (chosenIds != null && chosenIds.size() > 1) {
                List<T> ids = new ArrayList<>();
                ids.add(chosenIds.get(0));
                mAdapter.selected(groupId, ids);
            } else {
                mAdapter.selected(groupId, chosenIds);
            }
        }
    }

    /**
     * @param groupId   分组ID
     * @param chosenIds 被选中的数据
     */
    @SafeVarargs
    public final void selected(long groupId, T... chosenIds) {
        selected(groupId, Arrays.asList(chosenIds));
    }

    /**
     * @param groupId 分组ID
     * @param ids     被选中的数据id
     */
    public void selectedByIdList(long groupId, List<String> ids) {
        // The same as selected, but matches items by string id; single-choice mode keeps only the
        // first id.
        if (mEntityList == null || mEntityList.size() == 0) {
            return;
        }
        if (multiChooseMode) {
            mAdapter.selectedByIds(groupId, ids);
        } else {
            if (ids != null && ids.size() > 1) {
                List<String> newIds = new ArrayList<>();
                newIds.add(ids.get(0));
                mAdapter.selectedByIds(groupId, newIds);
            } else {
                mAdapter.selectedByIds(groupId, ids);
            }
        }
    }

    /**
     * @param groupId  分组ID
     * @param chosenId 被选中的数据id
     */
    public void selectedByIdList(long groupId, String... chosenId) {
        selectedByIdList(groupId, Arrays.asList(chosenId));
    }

    /**
     * 选中哪一项，同时展开哪一项
     */
    public void selectedGroup(long groupId) {
        // Remembers the group so a later initPop opens it; if the popup already exists, it jumps
        // straight to that page without animation.
        if (mEntityList == null || mEntityList.size() == 0) {
            return;
        }
        mSelectedGroupId = groupId;

        if (mPopupWindow == null) {
            return;
        }

        int defSelectedIndex = 0;
        for (int i = 0; i < mEntityList.size(); i++) {
            if (mEntityList.get(i).getId() == mSelectedGroupId) {
                defSelectedIndex = i;
                break;
            }
        }
        mViewPager2.setCurrentItem(defSelectedIndex, false);
    }

    public void setDropdownItemRender(DropdownItemRender<T> dropdownItemRender) {
        mAdapter.setDropdownItemRender(dropdownItemRender);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setOnMultiItemSelectedListener(OnMultiItemSelectedListener<T> onMultiItemSelectedListener) {
        mOnMultiItemSelectedListener = onMultiItemSelectedListener;
    }

    public void show(View anchor) {
        show(anchor, 0, 0);
    }

    public void show(View anchor, int xOff, int yOff) {
        // A null anchor is ignored and nothing is shown. Offsets are stored on each call.
        if (anchor == null) {
            return;
        }
        mAnchor = anchor;
        mXoff = xOff;
        mYoff = yOff;

        if (mPopupWindow == null) {
            initPop();
        }
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void show(View anchor, int xOff, int yOff, int gravity) {
        if (anchor == null) {
            return;
        }
        mAnchor = anchor;
        mXoff = xOff;
        mYoff = yOff;
        mGravity = gravity;

        if (mPopupWindow == null) {
            initPop();
        }
        // Unlike the overload above, this one also passes gravity to showAsDropDown.
        mPopupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    public void showAtLocation(int gravity) {
        showAtLocation(gravity, 0, 0);
    }

    public void showAtLocation(int gravity, int xOff, int yOff) {
        mXoff = xOff;
        mYoff = yOff;
        mGravity = gravity;

        if (mPopupWindow == null) {
            initPop();
        }
        // An activity's decor view serves as the window parent; for other contexts the popup's own
        // content view is used.
        View parent = mContext instanceof ComponentActivity
                ? ((ComponentActivity) mContext).getWindow().getDecorView()
                : mPopupWindow.getContentView();
        mPopupWindow.showAtLocation(parent, gravity, xOff, yOff);
    }

    // dataId is the group id of the clicked item.
    public interface OnItemSelectedListener<T> {
        void onSelected(long dataId, T id);
    }

    public interface OnMultiItemSelectedListener<T> {
        /**
         * dataId is the confirmed group id, or -1 with a null list when the confirm button has no
         * inner list tagged.
         */
        void onSelected(long dataId, List<T> id);
    }

    // Pager adapter with one page per group; it also supplies the tab titles for the indicator.
    public static class DropdownItemAdapter<T extends IDropdownItem> extends NestQuickAdapter<DropdownData<T>, ItemViewHolder> implements TabPagerAdapter {
        private final DropdownItemPop2<T> mDropdownItemPop2;
        private Long mChosenDataId;
        /**
         * mChosenData and mChosenIds are never both set: each selection method nulls the other,
         * and setList nulls both.
         */
        private List<T> mChosenData;
        private List<String> mChosenIds;
        /**
         * Set by clearSearch so the next bind empties each search box; cleared as soon as the user
         * types again.
         */
        private boolean clearSearch;
        /**
         * Set after a user pick so reset can skip rebinding the picked group's page.
         */
        private boolean jumpChosenDataId;
        private DropdownItemRender<T> dropdownItemRender;

        public DropdownItemAdapter(DropdownItemPop2<T> dropdownItemPop2, List<DropdownData<T>> data) {
            super(R.layout.base_pop_menu_choose_wrap_with_search, data);
            mDropdownItemPop2 = dropdownItemPop2;
        }

        @Override
        public CharSequence getTitle(int position) {
            // A position with no item yields a null title.
            DropdownData<T> item = getItem(position);
            return item == null ? null : item.getTitle();
        }

        @Override
        public int getSelectedIcon(int position) {
            return 0;
        }

        @Override
        public int getUnselectedIcon(int position) {
            return 0;
        }

        @SuppressLint("NotifyDataSetChanged")
        public void selected(Long chosenDataId, List<T> chosenData) {
            mChosenDataId = chosenDataId;
            mChosenData = chosenData;
            mChosenIds = null;
            notifyDataSetChanged();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void selectedByIds(Long chosenDataId, List<String> chosenIds) {
            mChosenDataId = chosenDataId;
            mChosenIds = chosenIds;
            mChosenData = null;
            notifyDataSetChanged();
        }

        @Override
        public void setList(List<? extends DropdownData<T>> list) {
            mChosenDataId = null;
            mChosenData = null;
            mChosenIds = null;
            super.setList(list);
        }

        @SuppressLint("NotifyDataSetChanged")
        private void reset() {
            if (mChosenDataId == null) {
                jumpChosenDataId = false;
                notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < getData().size(); i++) {
                DropdownData<T> data = getData().get(i);
                if (jumpChosenDataId && data.getId() == mChosenDataId) {
                    continue;
                }
                notifyItemChanged(i);
            }
            jumpChosenDataId = false;
        }

        @SuppressLint("NotifyDataSetChanged")
        public void clearSearch() {
            clearSearch = true;
            notifyDataSetChanged();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setDropdownItemRender(DropdownItemRender<T> dropdownItemRender) {
            this.dropdownItemRender = dropdownItemRender;
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder itemHolder = super.onCreateDefViewHolder(parent, viewType);
            ViewGroup.LayoutParams layoutParams = itemHolder.itemView.getLayoutParams();
            // The page fills the pager's fixed height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemHolder.itemView.setLayoutParams(layoutParams);

            RecyclerView rv = (RecyclerView) itemHolder.getView(R.id.rv);
            // Assumes the list's parent is a LinearLayout: a height of 0 with weight 1 lets the
            // list take whatever space the search row and button leave.
            LinearLayout.LayoutParams rvLayoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();
            rvLayoutParams.height = 0;
            rvLayoutParams.weight = 1;
            rv.setLayoutParams(rvLayoutParams);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));

            // Scaling runs after the layout params are set.
            ViewResourceHelper.scaleView(itemHolder.itemView);

            EditText etSearch = (EditText) itemHolder.getView(R.id.et_search);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any typing cancels a pending clear, so the next bind keeps the query.
                    DropdownItemAdapter.this.clearSearch = false;
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        // The tag is the page's inner list adapter, set at the end of convert; an
                        // empty query cancels the search instead of searching for "".
                        Object tag = etSearch.getTag();
                        if (tag instanceof DropdownAdapter2) {
                            ((DropdownAdapter2) tag).cancelSearch();
                        }
                    } else {
                        Object tag = etSearch.getTag();
                        if (tag instanceof DropdownAdapter2) {
                            ((DropdownAdapter2) tag).search(content);
                        }
                    }
                    rv.scrollToPosition(0);
                    // Posted so focus and the cursor at the end of the text come back after the
                    // list refreshes.
                    etSearch.post(() -> {
                        if (!etSearch.hasFocus()) {
                            etSearch.requestFocus();
                            etSearch.setSelection(content.length());
                        }
                    });
                }
            });
            Button btnOk = (Button) itemHolder.getView(R.id.btn_ok);
            btnOk.setOnClickListener(v -> {
                // Dismisses whether or not a listener is set; the pending selection is only
                // updated when one is.
                mDropdownItemPop2.mPopupWindow.dismiss();
                if (mDropdownItemPop2.mOnMultiItemSelectedListener != null) {
                    Object tag = v.getTag();
                    if (tag instanceof DropdownAdapter2) {
                        DropdownAdapter2 dropdownAdapter2 = (DropdownAdapter2) tag;
                        // Storing the confirmed group and items makes later binds re-apply them.
                        mChosenDataId = dropdownAdapter2.getDataGroupId();
                        mChosenData = dropdownAdapter2.getSelectedItems();
                        jumpChosenDataId = true;
                        mDropdownItemPop2.mOnMultiItemSelectedListener.onSelected(mChosenDataId,
                                mChosenData);
                    } else {
                        mChosenDataId = null;
                        mChosenData = null;
                        jumpChosenDataId = false;
                        mDropdownItemPop2.mOnMultiItemSelectedListener.onSelected(-1, null);
                    }
                }
            });
            return itemHolder;
        }

        @Override
        public void convert(ItemViewHolder holder, DropdownData<T> item) {
            int size = item.getList() == null ? 0 : item.getList().size();

            // The search row shows only when search is on and the group has more items than the
            // threshold, e.g. 11 against 10.
            holder.setVisible(R.id.rl_search, mDropdownItemPop2.mShowSearch && size > mDropdownItemPop2.mOverMaxItemShowSearch);

            holder.setVisible(R.id.tv_no_data, size == 0);

            holder.setVisible(R.id.btn_ok, mDropdownItemPop2.multiChooseMode);

            RecyclerView rv = (RecyclerView) holder.getView(R.id.rv);
            DropdownAdapter2<T> adapter;
            // The inner adapter is made once per holder, from a copy of the group's list (an empty
            // list if null), and reused when the holder is rebound.
            if (rv.getAdapter() == null) {
                adapter = new DropdownAdapter2<>(item.getList() == null ? new ArrayList<T>() : new ArrayList<>(item.getList()),
                        mDropdownItemPop2.multiChooseMode, dropdownItemRender);
                adapter.setUserOnItemClickListener((adapter2, view, position) -> {
                    if (!mDropdownItemPop2.multiChooseMode) {
                        mDropdownItemPop2.mPopupWindow.dismiss();
                    }
                });
                DropdownAdapter2<T> finalAdapter = adapter;
                // The pick is recorded as the pending selection only when a single-choice listener
                // is set.
                adapter.setOnItemSelectedListener(idropdownItem -> {
                    if (mDropdownItemPop2.mOnItemSelectedListener != null) {
                        mChosenDataId = finalAdapter.getDataGroupId();
                        mChosenData = new ArrayList<>();
                        mChosenData.add(idropdownItem);
                        jumpChosenDataId = true;
                        mDropdownItemPop2.mOnItemSelectedListener.onSelected(finalAdapter.getDataGroupId(),
                                idropdownItem);
                    }
                });
                rv.setAdapter(adapter);
            } else {
                // A reused holder may now show another group, so its renderer and list are
                // refreshed.
                adapter = ((DropdownAdapter2<T>) rv.getAdapter());
                adapter.setDropdownItemRender(dropdownItemRender);
                adapter.setList(item.getList());
            }

            final int etSearchId = R.id.et_search;
            ExtendEditText etSearch = (ExtendEditText) holder.getView(etSearchId);
            // When a clear is pending, the box is emptied with setTextNoListen(null); otherwise
            // any typed query is applied again to the new list.
            if (clearSearch) {
                etSearch.setTextNoListen(null);
            } else {
                String searchContent = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(searchContent)) {
                    adapter.search(searchContent);
                }
            }

            // The group id must be set before the pending-selection check below.
            adapter.setDataGroupId(item.getId());

            // The pending selection applies only to its own group's page, with chosen items taking
            // priority over string ids.
            if (mChosenDataId != null && adapter.getDataGroupId() == mChosenDataId) {
                if (mChosenData != null) {
                    adapter.selected(mChosenData);
                } else {
                    adapter.selectedByIds(mChosenIds);
                }
            }

            // 回滚到顶部
            rv.scrollToPosition(0);

            // These tags let the text watcher and the confirm button reach this page's current
            // inner adapter.
            holder.getView(etSearchId).setTag(rv.getAdapter());
            holder.getView(R.id.btn_ok).setTag(rv.getAdapter());
        }
    }
}
