/*
 * Shows a list of DropdownItem values in a PopupWindow, with an optional search box, an optional
 * select-all row and an OK button, all backed by one DropdownAdapter2 created in the constructor.
 * createPopupWindow builds the window lazily on the first show call, and setItems builds it again
 * when the list changes. The last anchor, offsets and gravity are remembered, so setItems can
 * reopen the window in the same place. Item taps go to onItemClick, which closes the window in
 * single-choice mode, and the OK button passes the adapter's selection to SelectedListener. When
 * the context is a ComponentActivity, the window is dismissed once that activity is destroyed.
 */
package com.belnoria.lightgofactory.ui.act.stop.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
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
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.belnoria.base.widget.dialog.DropdownItem;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.views.ExtendEditText;

import java.util.ArrayList;
import java.util.List;

public class DropdownItemPop<T extends DropdownItem> {
    private final Context context;
    private final boolean searchEnabled; // 是否启用搜索功能
    /**
     * Not final because setItems replaces it; the constructor keeps the caller's list as given,
     * while setItems stores a copy.
     */
    private List<T> items;
    private final boolean multiChoose;
    /**
     * The search box appears only when the item count is strictly greater than this value, so with
     * a threshold of 10, a list of 10 items has no search box and 11 items get one.
     */
    private final int searchThreshold; // 使用搜索功能的阈值（选项数量超过此值才显示搜索框）
    // RecyclerView 最多显示的项目数（超过则滚动）
    private final int maxVisibleItems;
    private final boolean selectAllEnabled; // 是否启用全选功能
    private final String allText; // 全选功能的文本
    /**
     * Null until the first show or setItems-triggered build; after that it stays non-null even
     * while dismissed, and later shows reuse it.
     */
    private PopupWindow popupWindow;
    private final DropdownAdapter2<T> adapter;
    private ItemClickListener<T> itemClickListener;
    private DropdownAdapter2.AdapterItemClickListener<T> adapterClickListener;
    private SelectedListener<T> selectedListener;
    private PopupWindow.OnDismissListener dismissListener;
    private View anchorView;// 参考视图
    private int xOffset = 0;// X轴偏移量
    private int yOffset = 0;// Y轴偏移量
    /**
     * Boxed so that null means no gravity was given; setItems uses this to choose between the
     * plain drop-down, the gravity drop-down and showAtLocation.
     */
    private Integer gravity;// 对齐方式

    public DropdownItemPop(Context context, List<T> items) {
        this(context, true, items);
    }

    public DropdownItemPop(Context context, boolean searchEnabled, List<T> items) {
        this(context, searchEnabled, items, false);
    }

    public DropdownItemPop(Context context, boolean searchEnabled, List<T> items, boolean
            multiChoose) {
        // Defaults used here: search threshold 10, maxChoose 0 passed to the adapter, and no
        // select-all row.
        this(context, searchEnabled, items, multiChoose, 10, 0, false,
                null);
    }

    /**
     * @param selectAllEnabled 是否需要全选
     */
    public DropdownItemPop(Context context, boolean searchEnabled, List<T> items, boolean
            multiChoose, boolean selectAllEnabled, String allText) {
        this(context, searchEnabled, items, multiChoose, 10, 0, selectAllEnabled,
                allText);
    }

    public DropdownItemPop(Context context, boolean searchEnabled, List<T> items, boolean
            multiChoose, int searchThreshold, int maxChoose, boolean selectAllEnabled, String
            allText) {
        // Defaults the visible-row limit to 7 before the list starts scrolling.
        this(context, searchEnabled, items, multiChoose, searchThreshold, maxChoose,
                selectAllEnabled, allText, 7);
    }

    public DropdownItemPop(Context context, boolean searchEnabled, List<T> items,
                           boolean multiChoose, int searchThreshold, int maxChoose, boolean
                                   selectAllEnabled, String allText, int maxVisibleItems) {
        this.context = context;
        this.searchEnabled = searchEnabled;
        this.items = items;
        this.multiChoose = multiChoose;
        this.searchThreshold = searchThreshold;
        this.selectAllEnabled = selectAllEnabled;
        this.allText = allText;
        this.maxVisibleItems = maxVisibleItems;
        // The adapter is built once with the constructor's list; setItems later pushes new data
        // through updateAll instead of replacing it.
        adapter = new DropdownAdapter2<>(context, items, multiChoose, maxChoose);
        // 绑定 Activity 生命周期
        if (context instanceof ComponentActivity) {
            Lifecycle lifecycle = ((ComponentActivity) context).getLifecycle();
            // The observer removes itself before dismissing, so after destroy the activity's
            // lifecycle holds no reference back to this popup.
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    lifecycle.removeObserver(this); // 移除观察者
                    dismiss();
                }
            });
        }
    }

    /**
     * Inflates a fresh layout and a new PopupWindow on every call, and overwrites the previous one
     * without dismissing it; setItems dismisses first before calling this.
     */
    private void createPopupWindow() {
        View popupView = LayoutInflater.from(context).inflate(R.layout
                .pop_menu_choose_wrap_with_search, null);
        DensityUtil.scaleView(popupView);

        RecyclerView rv = popupView.findViewById(R.id.rv);
        TextView tvNoData = popupView.findViewById(R.id.tv_no_data);
        RelativeLayout rlSearch = popupView.findViewById(R.id.rl_search);
        ExtendEditText etSearch = popupView.findViewById(R.id.et_search);
        RelativeLayout rlChooseAll = popupView.findViewById(R.id.rl_choose_all);
        LinearLayout llChooseAll = popupView.findViewById(R.id.ll_choose_all);
        CheckBox cbChooseAll = popupView.findViewById(R.id.cb_choose_all);
        TextView tvAllText = popupView.findViewById(R.id.tv_all_text);
        Button btnOk = popupView.findViewById(R.id.btn_ok);

        rv.setLayoutManager(new LinearLayoutManager(context));
        // Search visibility is decided once per build from the current item count, so a later
        // change in the count only takes effect when setItems rebuilds the window.
        if (shouldShowSearch()) {
            rlSearch.setVisibility(View.VISIBLE);
            etSearch.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Trimming means input made only of spaces calls cancelSearch, the same as an
                    // empty box.
                    String keyword = s.toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        adapter.cancelSearch();
                    } else {
                        adapter.search(keyword);
                    }
                    // 搜索后滚动到顶部
                    rv.scrollToPosition(0);
                }
            });
        } else {
            rlSearch.setVisibility(View.GONE);
        }

        // An empty or null list shows the no-data text and hides the choose-all row; the row
        // appears only with items in multi-choice mode, and its select-all toggle only when
        // selectAllEnabled is also set.
        if (items == null || items.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            if (multiChoose) {
                rlChooseAll.setVisibility(View.VISIBLE);
                // 显示全选
                if (selectAllEnabled) {
                    llChooseAll.setVisibility(View.VISIBLE);
                }
            }
        }

        // With a null allText, the label keeps whatever text the layout defines.
        if (allText != null) {
            tvAllText.setText(allText);
        }

        //item 高度 115,计算 RecyclerView 高度
        int recyclerViewHeight = (items == null || items.isEmpty()) ? ViewGroup.LayoutParams
                .WRAP_CONTENT : DensityUtil.scaleValue(Math.min(maxVisibleItems, items.size()) * 115);
        // The height is min(maxVisibleItems, size) × 115 before scaling; for example, 20 items
        // with the default 7 give 805, and 3 items give 345, while an empty list uses
        // WRAP_CONTENT.
        ViewGroup.LayoutParams params = rv.getLayoutParams();
        params.height = recyclerViewHeight;
        rv.setLayoutParams(params);

        int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(popupWidth, popupHeight);
        popupWindow.setContentView(popupView);
        // Focusable lets the search box take keyboard input, and the transparent background
        // together with outside-touchable lets a tap outside close the window.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Applies a listener stored earlier, so a listener set before the first show still fires.
        popupWindow.setOnDismissListener(dismissListener);

        // Both listeners are attached again on each build, so a rebuilt window keeps routing taps
        // to onItemClick and to the stored adapter listener.
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setAdapterItemClickListener(adapterClickListener);
        rv.setAdapter(adapter);

        // 确认点击事件
        btnOk.setOnClickListener(this::onConfirmClick);
        llChooseAll.setOnClickListener(view -> onChooseAllClick(cbChooseAll, view));
    }

    /**
     * 判断是否需要显示搜索框
     *
     * @return 是否需要显示搜索框
     */
    private boolean shouldShowSearch() {
        // A null list counts as zero items, so no search box is shown.
        final int itemCount = items == null ? 0 : items.size();
        return searchEnabled && itemCount > searchThreshold;
    }

    /**
     * In single-choice mode, the window closes before the listener runs; the clicked value is read
     * from adapter.getData() at that position, not from items.
     */
    private void onItemClick(View view, int position) {
        if (!multiChoose) {// 单选机制直接选中后关闭弹窗
            popupWindow.dismiss();
        }
        if (itemClickListener != null) {
            T t = adapter.getData().get(position);
            itemClickListener.onClick(t);
        }
    }

    /**
     * isAllSelected is true only when the selected count equals the full list size; for example, 5
     * of 5 gives true and 4 of 5 gives false.
     */
    private void onConfirmClick(View view) {
        popupWindow.dismiss();
        if (selectedListener != null) {
            selectedListener.onSelected(adapter.getSelectedItem(), adapter.getSelectedItem()
                    .size() == items
                    .size());
        }
    }

    /**
     * Works as a toggle: if every item is already selected, it clears them all and unchecks the
     * box; otherwise it checks the box and selects all of them, so 3 of 5 selected becomes 5 of 5.
     */
    private void onChooseAllClick(CheckBox cbChooseAll, View view) {
        if (items != null) {
            if (adapter.getSelectedItem().size() == items.size()) {
                cbChooseAll.setChecked(false);
                adapter.clearSelected();
            } else {
                cbChooseAll.setChecked(true);
                adapter.selectAll();
            }
        }
    }

    /**
     * 关闭，如果 正在显示的话
     */
    public void dismiss() {
        // Does nothing if the window was never built or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter or the size
     * checks.
     */
    public void setItems(List<? extends T> items) {
        if (items == null) {
            this.items = null;
        } else {
            this.items = new ArrayList<>(items);
        }
        // Captured before dismissing, because dismiss makes isShowing return false.
        final boolean isShowing = popupWindow != null && popupWindow.isShowing();
        if (isShowing) {
            popupWindow.dismiss();
        }
        adapter.updateAll(this.items);
        // Rebuilds only if a window already exists; otherwise the first show builds it with the
        // new items.
        if (popupWindow != null) {
            createPopupWindow();
        }
        // Reopens with the remembered placement: with no anchor and no gravity it stays closed,
        // and with both an anchor and a gravity it reopens only on API 19 and above.
        if (isShowing) {
            if (anchorView == null) {
                if (gravity != null) {
                    showAtLocation(gravity, xOffset, yOffset);
                }
            } else {
                if (gravity == null) {
                    showAsDropDownWithOffset(anchorView, xOffset, yOffset);
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        showAsDropDownWithGravity(anchorView, xOffset, yOffset, gravity);
                    }
                }
            }
        }
    }

    /**
     * In single-choice mode only the first id is used, and a null or empty list passes null to
     * adapter.selected.
     */
    public void setSelectedIds(List<String> selectedIds) {
        if (multiChoose) {
            adapter.selectedForMultiChooseModeByIdList(selectedIds);
        } else {
            String selectedId = selectedIds == null || selectedIds.size() == 0 ? null :
                    selectedIds.get(0);
            adapter.selected(selectedId);
        }
    }

    /**
     * 设置弹窗被关闭时 点击事件
     *
     * @param dismissListener 监听器
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        // Stored so that a window created later, including one rebuilt by setItems, also gets the
        // listener.
        this.dismissListener = dismissListener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }

    }

    /**
     * 设置每项被点击时 点击事件
     *
     * @param adapterClickListener 点击监听器
     */
    public void setOnItemClickListener(DropdownAdapter2.AdapterItemClickListener<T>
                                               adapterClickListener) {
        // Stored and forwarded right away; createPopupWindow forwards it again on each build.
        this.adapterClickListener = adapterClickListener;
        if (adapter != null) {
            adapter.setAdapterItemClickListener(adapterClickListener);
        }
    }

    /**
     * 设置选中时 点击事件
     *
     * @param selectedListener 选中监听器
     */
    public void setOnSelectedListener(SelectedListener<T> selectedListener) {
        this.selectedListener = selectedListener;
    }

    // 重载 showAsDropDown 方法
    public void showAsDropDown(View anchorView) {
        showAsDropDownWithOffset(anchorView, 0, 0);
    }

    /**
     * A null anchor returns at once and leaves the remembered placement unchanged.
     */
    public void showAsDropDownWithOffset(View anchorView, int xOffset, int yOffset) {
        if (anchorView == null) {
            return;
        }
        this.anchorView = anchorView;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        if (popupWindow == null) {
            createPopupWindow();
        }
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
    }

    // 重载 showAsDropDown 方法（Android 19+）
    public void showAsDropDownWithGravity(View anchor, int xOffset, int yOffset, int gravity) {
        if (anchor == null) {
            return;
        }
        this.anchorView = anchor;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.gravity = gravity;
        if (popupWindow == null) {
            createPopupWindow();
        }
        popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }

    public void showAtLocation(int gravity, int x, int y) {

        // Clearing the anchor makes setItems reopen the window with showAtLocation.
        this.anchorView = null;
        this.xOffset = x;
        this.yOffset = y;
        this.gravity = gravity;
        if (popupWindow == null) {
            createPopupWindow();
        }
        // The window is placed relative to the activity's decor view when the context is an
        // Activity; otherwise it falls back to the popup's own content view.
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView()
                : popupWindow.getContentView();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public interface ItemClickListener<T> {
        void onClick(T t);
    }

    /**
     * Called only from the OK button, after the window is dismissed.
     */
    public interface SelectedListener<T> {
        /**
         * 确认选中时才触发
         *
         * @param selectedItem 选中的数据
         */
        void onSelected(List<T> selectedItem, boolean isAllSelected);
    }
}
