/*
 * Lists messages page by page, with pull-to-refresh, load-more, an edit mode for choosing rows to
 * delete or mark read, and pass/refuse actions on check messages. pageNum is shared by loadList,
 * which resets it to 1, and loadMore, which asks for the following page and then stores the index
 * the observer reports. Each successful delete or mark-read call sets RESULT_OK and goes through
 * refreshData back to page one. Leaving edit mode always takes the same four steps: show the right
 * icon, hide the right text, hide the operation bar, and switch the adapter out of edit mode.
 * initData creates the adapter that initEvent attaches listeners to, so initData must run first.
 */
package com.belnoria.lightgofactory.ui.act.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.OnEditDialogClickListener;
import com.belnoria.base.widget.dialog.OnTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.MessageEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.repair.RepairDetailsActivity;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxSchedulers;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapter.MessageAdapter;

public class MessageListActivity extends GBaseActivity {
    /**
     * Index of the last page loaded. It starts at 1 and is reset to 1 by every full reload.
     */
    private int pageNum = 1;

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private LinearLayout operationLayout;
    private TextView deleteView;
    private TextView resetView;
    /**
     * Built on the first showPopupMenu call and reused afterwards.
     */
    private PopupWindow popupMenu;

    /**
     * isPass goes to the server as "1" or "0". On success only the local row changes, to status
     * "1" for pass or "2" for refuse, and the row at the position captured at click time is
     * redrawn without reloading the list.
     */
    private void submitCheck(MessageEntity messageEntity, boolean isPass, int position, String reason) {
        ApiClient.getApi()
                .checkMessage(messageEntity.getMsgId(), isPass ? "1" : "0", reason)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object o) {
                        if (code < 1) {
                            return;
                        }
                        if (isPass) {
                            messageEntity.setCheckStatus("1");
                            XToastUtil.showNormalToast(getString(R.string.pass_success_hint));
                        } else {
                            messageEntity.setCheckStatus("2");
                            XToastUtil.showNormalToast(getString(R.string.not_pass_success_hint));
                        }
                        adapter.notifyItemChanged(position);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * ids is the string from adapter.getChosenIds(false), sent as is. On success the whole list
     * reloads from page one.
     */
    private void deleteMessages(String ids) {
        ApiClient.getApi()
                .deleteMessages(ids)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object o) {
                        if (code < 1) {
                            return;
                        }

                        setResult(Activity.RESULT_OK);
                        refreshData();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * In edit mode a tap only flips the row's chosen flag. Otherwise an unread row ("1") triggers
     * markRead, which runs asynchronously and reloads the list when it succeeds, while any
     * navigation below starts at once. Check messages open nothing. Repair messages open
     * RepairDetailsActivity with their relative id as "record_id", and all other types open
     * MessageDetailsActivity with "msgId", the key that activity reads.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageEntity messageEntity = this.adapter.getData().get(position);
        if (this.adapter.isEditMode()) {
            messageEntity.setChosen(!messageEntity.isChosen());
            this.adapter.notifyItemChanged(position);
            return;
        }

        if ("1".equals(messageEntity.getHasNoRead())) {
            markRead(messageEntity.getMsgId());
        }

        if (messageEntity.isCheckMsg()) {
            return;
        }

        if (MessageEntity.MSG_TYPE_REPAIR.equals(messageEntity.getMsgType())) {
            Intent intent = new Intent(context, RepairDetailsActivity.class);
            intent.putExtra("record_id", messageEntity.getRelativeId());
            startActWithIntent(intent);
        } else {
            Intent intent = new Intent(context, MessageDetailsActivity.class);
            intent.putExtra("msgId", messageEntity.getMsgId());
            startActWithIntent(intent);
        }
    }

    /**
     * Only check messages react. A click on tv_pass approves at once with a null reason, while a
     * click on any other child view opens a text dialog, and its confirm button submits a refusal
     * using the typed text as the reason. The dialog's left button does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MessageEntity messageEntity = this.adapter.getData().get(position);
        boolean isPass = view.getId() == R.id.tv_pass;
        if (messageEntity.isCheckMsg()) {
            if (isPass) {
                submitCheck(messageEntity, true, position, null);
            } else {
                DialogUtils.showEditDialog(this, getString(R.string.please_input_refuse_hint),
                        null, null, getString(R.string.button_confirm_text),
                        new OnEditDialogClickListener() {
                            @Override
                            public void onLeftClick(String content) {

                            }

                            @Override
                            public void onRightClick(String content) {
                                submitCheck(messageEntity, false, position, content);
                            }
                        });
            }
        }
    }

    /**
     * A pull reloads page one and passes the refresh layout as the loading view instead of the
     * wait dialog.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadList(false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    private void onFlagAllReadClick(View view) {
        popupMenu.dismiss();
        List<MessageEntity> data = adapter.getData();
        // With no rows loaded, no request is sent and the menu simply closes.
        if (data.size() == 0) {
            return;
        }
        markAllRead();
    }

    private void onMultiChooseClick(View view) {
        popupMenu.dismiss();
        // Entering edit mode swaps the right icon for the right text, which initEvent then treats
        // as the exit control.
        if (!adapter.isEditMode()) {
            titleBar.getIvRight().setVisibility(View.GONE);
            titleBar.getTvRight().setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.VISIBLE);
            adapter.setEditMode(true);
        }
    }

    private void markAllRead() {
        ApiClient.getApi()
                .markAllRead(null)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object o) {
                        if (code < 1) {
                            return;
                        }

                        setResult(Activity.RESULT_OK);
                        refreshData();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * ids may be one message id from a row tap or the chosen ids from the reset button. Each
     * success reloads page one.
     */
    private void markRead(String ids) {
        ApiClient.getApi()
                .markMessageRead(ids)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object o) {
                        if (code < 1) {
                            return;
                        }

                        setResult(Activity.RESULT_OK);
                        refreshData();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void showPopupMenu() {
        // The menu is inflated and wired only once. A focusable PopupWindow with a background
        // drawable is dismissed by touches outside it.
        if (popupMenu == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.pop_menu_msg, null);
            DensityUtil.scaleView(view);

            LinearLayout allFlagReadLayout = view.findViewById(R.id.ll_all_flag_read);
            LinearLayout multiChooseLayout = view.findViewById(R.id.ll_multi_choose);

            popupMenu = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setContentView(view);
            popupMenu.setFocusable(true);
            popupMenu.setBackgroundDrawable(new ColorDrawable());
            allFlagReadLayout.setOnClickListener(v -> onFlagAllReadClick(v));
            multiChooseLayout.setOnClickListener(v -> onMultiChooseClick(v));
        }
        // Each call shows the menu anchored below the title bar's right icon.
        popupMenu.showAsDropDown(titleBar.getIvRight());
    }

    public void loadMore() {
        ApiClient.getApi()
                .getMessages(String.valueOf(pageNum + 1), null)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ApiObserver<List<MessageEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int code, List<MessageEntity> o, int total,
                                                int nextIndex) {
                        if (code < 1) {
                            return;
                        }
                        // pageNum takes the observer's nextIndex even when the returned page is
                        // empty, because the emptiness check comes after this line.
                        pageNum = nextIndex;
                        if (o == null || o.size() == 0) {
                            return;
                        }

                        // New rows are appended, so rows already loaded and their chosen flags
                        // stay in place.
                        adapter.addData(o);
                    }
                }.setLoadingView(refreshLayout).setLoadMore(true));
    }

    public void loadList(boolean showDialog) {
        // Resetting before the request means a following loadMore asks for page 2, even if this
        // load fails.
        pageNum = 1;
        ApiClient.getApi()
                .getMessages(String.valueOf(pageNum), null)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ApiObserver<List<MessageEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<MessageEntity> o) {
                        if (code < 1) {
                            return;
                        }
                        // Replaces every row. Chosen flags and local check-status changes made on
                        // the old rows are lost.
                        adapter.setList(o);
                    }
                }.setLoadingView(showDialog ? getString(R.string.please_wait) :
                        refreshLayout));
    }

    @Override
    public void initData() {
        adapter = new MessageAdapter(null);
        TextView emptyView = ResourceUtil.createEmptyView(context);
        // Assumes createEmptyView gives the view layout params, since they are changed here rather
        // than created. Matching the parent on both axes lets the centered gravity place the text
        // in the middle of the list area.
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        emptyView.setLayoutParams(layoutParams);
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        loadList(true);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> {
            // Leaving through the back arrow reports RESULT_OK whether or not anything changed.
            setResult(Activity.RESULT_OK, null);
            closeAct();
        });
        titleBar.getLlRight().setOnClickListener(v -> {
            // The same right area exits edit mode when edit mode is on and opens the popup menu
            // otherwise.
            if (adapter.isEditMode()) {
                titleBar.getIvRight().setVisibility(View.VISIBLE);
                titleBar.getTvRight().setVisibility(View.GONE);
                operationLayout.setVisibility(View.GONE);
                adapter.setEditMode(false);
            } else {
                showPopupMenu();
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        deleteView.setOnClickListener(v -> {
            // With nothing chosen, the delete button only leaves edit mode and no dialog appears.
            String ids = adapter.getChosenIds(false);
            if (TextUtils.isEmpty(ids)) {
                titleBar.getIvRight().setVisibility(View.VISIBLE);
                titleBar.getTvRight().setVisibility(View.GONE);
                operationLayout.setVisibility(View.GONE);
                adapter.setEditMode(false);
                return;
            }

            DialogUtils.showMsgDialog(this, getString(R.string.confirm_delete_chosen_msg_hint),
                    new OnTwoBtnClickListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            // Edit mode is left before the request, so the reload after a
                            // successful delete shows the normal list.
                            titleBar.getIvRight().setVisibility(View.VISIBLE);
                            titleBar.getTvRight().setVisibility(View.GONE);
                            operationLayout.setVisibility(View.GONE);
                            adapter.setEditMode(false);
                            deleteMessages(ids);
                        }
                    });
        });
        resetView.setOnClickListener(v -> {
            titleBar.getIvRight().setVisibility(View.VISIBLE);
            titleBar.getTvRight().setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            // The chosen ids are collected before edit mode is switched off, and the mark-read
            // request is sent only if at least one row was chosen.
            String ids = adapter.getChosenIds(true);
            adapter.setEditMode(false);
            if (!TextUtils.isEmpty(ids)) {
                markRead(ids);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        operationLayout = findViewById(R.id.ll_operation);
        deleteView = findViewById(R.id.tv_delete);
        resetView = findViewById(R.id.tv_reset);
    }

    @Override
    public void refreshData(String... args) {
        loadList(false);
    }

    @Override
    public void onBackPressed() {
        // Like the back arrow, the system back action always reports RESULT_OK before closing.
        setResult(Activity.RESULT_OK, null);
        closeAct();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_list;
    }

}
