/*
 * Lists approval entries for one tab of ProcessActivity, which pushes in the rows with setData and
 * a status with setStatus. A tap on an item's agree button submits an approval. A tap on any other
 * item child opens a dialog for a refusal reason and submits a refusal when it is confirmed. After
 * a successful submit, the entity's check status and a toast are updated and the host activity
 * reloads the current tab.
 */
package com.belnoria.lightgofactory.ui.act.function;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.OnEditDialogClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.ProcessEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import process.ProcessAdapter;

public class ProcessFragment extends GBaseFragment {

    private RecyclerView recyclerView;
    private ProcessAdapter adapter;

    @Override
    public void initData() {
        // The empty view is set to fill the list and is centred so its text sits in the middle
        // when no rows are shown.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProcessAdapter(getActivity());
        TextView emptyView = ResourceUtil.createEmptyView(context);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        emptyView.setLayoutParams(layoutParams);
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the row from the fragment's own adapter field, not the wildcard-typed
                // parameter.
                ProcessEntity entity = ProcessFragment.this.adapter.getData().get(position);
                // Any child view other than btn_agree counts as a refusal.
                if (view.getId() == R.id.btn_agree) {
                    submitCheck(entity, true, position, null);
                } else {
                    // The left dialog button does nothing here; only the right (confirm) button
                    // submits the text as the refusal reason.
                    DialogUtils.showEditDialog(getActivity(), getString(R.string.please_input_refuse_hint), null, null, getString(R.string.button_confirm_text), new OnEditDialogClickListener() {
                        @Override
                        public void onLeftClick(String text) {

                        }

                        @Override
                        public void onRightClick(String text) {
                            submitCheck(entity, false, position, text);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_process;
    }

    /**
     * Replaces the whole list. ProcessActivity passes null when a load fails or returns nothing.
     */
    public void setData(List<ProcessEntity> entities) {
        adapter.setList(entities);
    }

    /**
     * ProcessActivity sets 0 for the pending tab, 1 for history and 2 for records.
     */
    public void setStatus(int status) {
        adapter.setStatus(status);
    }

    /**
     * Sends "1" to agree and "0" to refuse; text is null for an approval and the typed reason for
     * a refusal.
     */
    private void submitCheck(ProcessEntity entity, boolean isAgree, int position, String text) {
        ApiClient.getApi().checkProcess(entity.getMsgId(), isAgree ? "1" : "0", text)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object o) {
                        // A state below 1 counts as failure, so the entity, the toast and the list
                        // stay unchanged.
                        if (state < 1) {
                            return;
                        }
                        if (isAgree) {
                            // Marks the entity "1" for agreed or "2" for refused; the reload that
                            // follows then replaces the list from the server.
                            entity.setCheckStatus("1");
                            XToastUtil.showNormalToast(getString(R.string.pass_success_hint));
                        } else {
                            entity.setCheckStatus("2");
                            XToastUtil.showNormalToast(getString(R.string.not_pass_success_hint));
                        }
                        ((ProcessActivity) getActivity()).loadCurrentPage();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }
}
