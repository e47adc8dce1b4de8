/*
 * Shows a list of items as a popup under an anchor view or at a screen position, in single or
 * multi choose mode, with an optional search box and choose-all row. The constructor only stores
 * settings and creates the DropdownAdapter. The popup views are built on the first show call, so
 * listeners and selections set earlier are kept in fields or the adapter and applied then. Single
 * choose closes on a row click and reports through OnItemClickListener. Multi choose reports
 * through the confirm button to OnMultiItemSelectedListener. Every close clears the search text
 * and then calls the caller's dismiss listener.
 */
package com.belnoria.base.widget.dialog;

import util.ViewResourceHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.R;
import com.belnoria.views.ExtendEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * T must implement IDropdownItem, whose getId is used to pick the single selection from a list of
 * items.
 */
public class DropdownItemPop<T extends IDropdownItem> {

    /** 单选的时候选中项显示在左侧 */
    public static final int SINGLE_CHOOSE_SHOW_STYLE_LEFT = 0;
    /** 单选的时候选中项显示在居中 */
    public static final int SINGLE_CHOOSE_SHOW_STYLE_CENTER = 1;

    private final Context mContext;
    private View mAnchor;
    private RecyclerView mRv;
    private PopupWindow mPopupWindow;
    /**
     * The full, unfiltered list, or null for no data. The constructor keeps the caller's list
     * object, while resetPop stores a copy.
     */
    private List<T> mEntityList;
    /**
     * Created in the constructor, so selection, render and listener calls work before the popup
     * exists.
     */
    private final DropdownAdapter<T> mAdapter;

    private final boolean mShowSearch;
    /**
     * mEtSearch, mRlChooseAll, mLlChooseAll and mNoData stay null until initPop runs on the first
     * show.
     */
    private ExtendEditText mEtSearch;

    private RelativeLayout mRlChooseAll;

    private LinearLayout mLlChooseAll;
    private TextView mNoData;

    private final boolean multiChooseMode;
    private int mXoff = 0;
    private int mYoff = 0;
    private Integer mGravity;

    private OnMultiItemSelectedListener<T> mOnMultiItemSelectedListener;
    private OnItemClickListener<T> mOnItemClickListener;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * 当数据大于该个数的时候显示搜索框
     */
    private final int mOverMaxItemShowSearch;

    private final boolean mShowChooseAll;

    private final String mAllText;
    private DropdownAdapter.OnItemSelectedListener<T> mOnItemSelectedListener;

    /**
     * Maximum number of rows the list height is sized for, 7 unless the longest constructor is
     * used.
     */
    private final int maxShowItem;

    public DropdownItemPop(Context context) {
        // Defaults through the chain: search allowed, single choose, search threshold 10, style 0,
        // no choose-all row, 7 visible rows.
        this(context, null);
    }

    public DropdownItemPop(Context context, List<T> entityList) {
        this(context, true, entityList);
    }

    /**
     * 单选模式
     */
    public DropdownItemPop(Context context, boolean showSearch, List<T> entityList) {
        this(context, showSearch, entityList, false);
    }

    public DropdownItemPop(Context context, boolean showSearch, List<T> entityList, boolean
            multiChooseMode) {
        this(context, showSearch, entityList, multiChooseMode, 10, 0, false, null);
    }

    /**
     * 可设置是否显示全选及全选文字
     */
    public DropdownItemPop(Context context, boolean showSearch, List<T> entityList, boolean
            multiChooseMode, boolean showChooseAll, String allText) {
        this(context, showSearch, entityList, multiChooseMode, 10, 0, showChooseAll, allText);
    }

    /**
     * 设置选中项显示风格
     */
    public DropdownItemPop(Context context, boolean showSearch, List<T> entityList, boolean
            multiChooseMode, int overMaxItemShowSearch, int singleChooseShowStyle) {
        this(context, showSearch, entityList, multiChooseMode, overMaxItemShowSearch, singleChooseShowStyle,
                false, null);
    }

    public DropdownItemPop(Context context, boolean showSearch, List<T> data, boolean multiChooseMode,
                           int overMaxItemShowSearch, int singleChooseShowStyle, boolean showChooseAll,
                           String allText) {
        this(context, showSearch, data, multiChooseMode, overMaxItemShowSearch, singleChooseShowStyle, showChooseAll, allText, 7);
    }

    /**
     * Every other constructor ends here. singleChooseShowStyle is passed straight to the adapter
     * and is not stored in this class.
     */
    public DropdownItemPop(Context context, boolean showSearch, List<T> data, boolean multiChooseMode,
                           int overMaxItemShowSearch, int singleChooseShowStyle, boolean showChooseAll,
                           String allText, int maxShowItem) {
        mContext = context;
        mShowSearch = showSearch;
        mEntityList = data;
        this.multiChooseMode = multiChooseMode;
        mOverMaxItemShowSearch = overMaxItemShowSearch;
        mShowChooseAll = showChooseAll;
        mAllText = allText;
        this.maxShowItem = maxShowItem;

        // The adapter gets the same list object held in mEntityList.
        mAdapter = new DropdownAdapter<>(mEntityList, multiChooseMode, singleChooseShowStyle, null);

        //在Activity销毁的时候，关闭弹窗
        if (context instanceof ComponentActivity) {
            Lifecycle lifecycle = ((ComponentActivity) context).getLifecycle();
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    // The observer unregisters itself before closing. dismiss does nothing when
                    // the popup was never built or is not showing.
                    lifecycle.removeObserver(this);
                    dismiss();
                }
            });
        }
    }

    public List<T> getData() {
        return mEntityList;
    }

    /**
     * Replaces the data. Copying means later changes to the caller's list do not reach the popup,
     * and null clears the list.
     */
    public void resetPop(List<? extends T> data) {
        if (data == null) {
            mEntityList = null;
        } else {
            mEntityList = new ArrayList<>(data);
        }
        mAdapter.setList(mEntityList);

        // Before the first show the views do not exist, so resizing waits; initPop calls
        // updateHeight itself. Whether the search box is shown is only decided in initPop, so a
        // reset does not add or remove it.
        if (mPopupWindow == null) {
            return;
        }
        updateHeight();
    }

    public void setOnItemSelectedListener(DropdownAdapter.OnItemSelectedListener<T> onItemSelectedListener) {
        // Stored as well as forwarded, so initPop can hand the same listener to the adapter again.
        mOnItemSelectedListener = onItemSelectedListener;
        if (mAdapter != null) {
            mAdapter.setOnItemSelectedListener(onItemSelectedListener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Builds the popup views once. Each show method calls it only while mPopupWindow is null.
     */
    private void initPop() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout
                .base_pop_menu_choose_wrap_with_search, null);

        ViewResourceHelper.scaleView(contentView);

        mRv = contentView.findViewById(R.id.rv);
        mNoData = contentView.findViewById(R.id.tv_no_data);
        RelativeLayout rlSearch = contentView.findViewById(R.id.rl_search);
        mEtSearch = contentView.findViewById(R.id.et_search);
        mRlChooseAll = contentView.findViewById(R.id.rl_choose_all);
        mLlChooseAll = contentView.findViewById(R.id.ll_choose_all);
        CheckBox cbChooseAll = contentView.findViewById(R.id.cb_choose_all);
        TextView tvAll = contentView.findViewById(R.id.tv_all_text);
        Button btnOk = contentView.findViewById(R.id.btn_ok);

        mRv.setLayoutManager(new LinearLayoutManager(mContext));

        // Uses the data present at first show. For example, with the default threshold of 10, 12
        // items show the box.
        if (isNeedShowSearch()) {
            rlSearch.setVisibility(View.VISIBLE);
            mEtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text that is only whitespace trims to empty and restores the full list
                    // instead of searching.
                    String curSearchText = s.toString().trim();
                    if (TextUtils.isEmpty(curSearchText)) {
                        mAdapter.cancelSearch();
                    } else {
                        mAdapter.search(curSearchText);
                    }
                    // Scrolls back to the top because the filtered list may be shorter than the
                    // old scroll position.
                    mRv.scrollToPosition(0);
                }
            });
        } else {
            rlSearch.setVisibility(View.GONE);
        }
        // A null text keeps whatever text the layout gives the row.
        if (mAllText != null) {
            tvAll.setText(mAllText);
        }

        // Runs before the PopupWindow is created, since it only needs mRv, mNoData and the
        // choose-all views found above.
        updateHeight();

        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(contentView);
        // Focusable lets the search field take keyboard input, and the transparent background with
        // outside touch lets a tap outside close the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(() -> {

            // Empty text reaches the watcher, which cancels the search, so the next show starts
            // with the full list.
            clearSearch();

            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });

        mAdapter.setUserOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current data, not mEntityList. It is read before the
            // popup closes, because closing clears the search and restores the full list.
            IDropdownItem itemData = mAdapter.getData().get
                    (position);
            // Multi choose stays open so more rows can be ticked. Selection there is read from the
            // confirm button.
            if (!multiChooseMode) {
                mPopupWindow.dismiss();
            }
            if (mOnItemClickListener != null) {
                // The cast is unchecked. The adapter holds items of type T, so the listener gets
                // the clicked item.
                mOnItemClickListener.onClick((T) itemData);
            }
        });

        mAdapter.setOnItemSelectedListener(mOnItemSelectedListener);
        mRv.setAdapter(mAdapter);

        btnOk.setOnClickListener(v -> {

            // The popup closes before the selection is read. Closing clears only the search text,
            // not the ticked items.
            mPopupWindow.dismiss();

            if (mOnMultiItemSelectedListener != null) {
                List<T> selectedItemList = mAdapter.getSelectedItem();
                // chooseAll is true when the selected count equals the full list size. For
                // example, 5 ticked out of 5 gives true, 4 out of 5 gives false, and a null list
                // gives false.
                mOnMultiItemSelectedListener.onSelected(selectedItemList, mEntityList != null
                        && getSize(selectedItemList) == mEntityList.size());
            }
        });

        // Toggles against the full list. For example, with 3 of 5 ticked a tap selects all 5, and
        // a second tap clears them. The checkbox state is only changed here.
        mLlChooseAll.setOnClickListener(v -> {
            if (mEntityList != null) {
                int selectedSize = getSize(mAdapter.getSelectedItem());
                //全部选中的时候在此点击，置为全不选
                if (selectedSize == mEntityList.size()) {
                    cbChooseAll.setChecked(false);
                    mAdapter.clearSelected();
                } else {
                    cbChooseAll.setChecked(true);
                    mAdapter.selectAll();
                }
            }
        });
    }

    /**
     * 是否需要显示搜索
     *
     * @return 是否需要显示
     */
    private boolean isNeedShowSearch() {
        // A null list counts as zero items, so no search box is shown.
        int size = mEntityList == null ? 0 : mEntityList.size();
        return mShowSearch && size > mOverMaxItemShowSearch;
    }

    /**
     * 根据实体数量，显示pop高度
     */
    private void updateHeight() {
        int height;

        // The choose-all bar is made visible only for a non-empty list in multi choose mode. This
        // method never hides it again.
        if (mEntityList == null || mEntityList.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.GONE);

            //多选状态显示全选与确定
            if (multiChooseMode) {
                mRlChooseAll.setVisibility(View.VISIBLE);
                if (mShowChooseAll) {
                    mLlChooseAll.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mEntityList == null || mEntityList.isEmpty()) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so an empty list takes its natural
            // height.
            height = -2;
        } else {
            // Each visible row adds 115 before getScaledValue, capped at maxShowItem rows. With the
            // default cap of 7, a list of 20 gets getScaledValue(805) and a list of 3 gets
            // getScaledValue(345).
            // Longer lists scroll inside this height.
            height = ViewResourceHelper.getScaledValue(Math.min(maxShowItem, mEntityList.size()) * 115);
        }
        ViewGroup.LayoutParams params = mRv.getLayoutParams();
        params.height = height;
        mRv.setLayoutParams(params);
    }

    /**
     * Treats a null list as size 0, so the count comparisons above do not fail on null.
     */
    private int getSize(List<T> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 选中指定项，单选模式只取第一个
     */
    public void selected(List<T> selectedList) {
        // Multi choose passes the whole list. Single choose passes the first item's id, or null
        // for a null or empty list.
        if (multiChooseMode) {
            mAdapter.selectedForMultiChooseMode(selectedList);
        } else {
            mAdapter.selected(selectedList == null || selectedList.size() == 0 ? null :
                    selectedList.get(0).getId());
        }
    }

    /**
     * 选中指定项，单选模式只取第一个
     */
    public void selectedByIdList(List<String> selectedList) {
        // Same as selected(List), but the caller gives ids instead of items.
        if (multiChooseMode) {
            mAdapter.selectedForMultiChooseModeByIdList(selectedList);
        } else {
            mAdapter.selected(selectedList == null || selectedList.size() == 0 ? null :
                    selectedList.get(0));
        }
    }

    /**
     * 选中指定项
     */
    public void selected(String id) {
        if (multiChooseMode) {
            // An empty id is passed on as a null id list. Any other id is wrapped in a one-element
            // list, so both modes go through the id-based selection.
            if (TextUtils.isEmpty(id)) {
                selectedByIdList(null);
            } else {
                List<String> idList = new ArrayList<>();
                idList.add(id);

                selectedByIdList(idList);
            }
        } else {
            mAdapter.selected(id);
        }
    }

    /**
     * 清空选择
     */
    public void clearSelected() {
        mAdapter.clearSelected();
    }

    /**
     * 设置显示条目
     */
    public void setDropdownItemRender(DropdownItemRender<T> dropdownItemRender) {
        mAdapter.setDropdownItemRender(dropdownItemRender);
    }

    /**
     * 选中指定位置
     */
    public void selected(int position) {
        if (multiChooseMode) {
            // Checks against the adapter's full data count, not the filtered rows, and ignores an
            // out-of-range position. Single choose passes the position to the adapter without a
            // check here.
            if (position < 0 || position >= mAdapter.getAllDataCount()) {
                return;
            }
            List<T> list = new ArrayList<>();
            list.add(mAdapter.getAllData().get(position));
            selected(list);
        } else {
            mAdapter.selected(position);
        }
    }

    /**
     * 清空搜索框
     */
    public void clearSearch() {
        // Before the first show there is no search field, so there is nothing to clear.
        if (mEtSearch != null) {
            mEtSearch.setText(null);
        }
    }

    /**
     * 在当前mAnchor 下方显示  baseLine : bottom
     */
    public void show(View view) {
        show(view, 0, 0);
    }

    /**
     * 在当前mAnchor 下方显示  baseLine : bottom
     */
    public void show(View anchor, int xOff, int yOff) {
        // A null anchor shows nothing and does not build the popup.
        if (anchor == null) {
            return;
        }
        mAnchor = anchor;
        mXoff = xOff;
        mYoff = yOff;
        if (mPopupWindow == null) {
            initPop();
        }

        // Offsets are measured from the anchor's bottom-left corner.
        mPopupWindow.showAsDropDown(anchor, mXoff, mYoff);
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
        // For an activity the popup is placed against its decor view. Otherwise the popup's own
        // content view is used as the parent.
        View parent = mContext instanceof ComponentActivity
                ? ((ComponentActivity) mContext).getWindow().getDecorView()
                : mPopupWindow.getContentView();
        mPopupWindow.showAtLocation(parent, gravity, xOff, yOff);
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
        // Like show(View, int, int), but gravity sets which edge of the anchor the popup lines up
        // with.
        mPopupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * In multi choose this always returns null. In single choose it returns an item only when
     * exactly one is selected, and null otherwise.
     */
    public T getSelectedItem() {
        if (multiChooseMode) {
            return null;
        }
        List<T> selectedItemList = mAdapter.getSelectedItem();
        if (selectedItemList != null && selectedItemList.size() == 1) {
            return selectedItemList.get(0);
        }
        return null;
    }

    /**
     * In single choose this returns null. Use getSelectedItem there instead.
     */
    public List<T> getSelectedItemForMultiChoose() {
        if (!multiChooseMode) {
            return null;
        }
        return mAdapter.getSelectedItem();
    }

    public void setOnMultiItemSelectedListener(OnMultiItemSelectedListener<T> onMultiItemSelectedListener) {
        this.mOnMultiItemSelectedListener = onMultiItemSelectedListener;
    }

    /**
     * Called only from the confirm button. chooseAll tells whether every item in the full list was
     * selected.
     */
    public interface OnMultiItemSelectedListener<T> {
        void onSelected(List<T> selectedItemList, boolean chooseAll);
    }

    /**
     * Called on every row click in both modes, after the single-choose popup has been closed.
     */
    public interface OnItemClickListener<T> {
        void onClick(T itemData);
    }
}
