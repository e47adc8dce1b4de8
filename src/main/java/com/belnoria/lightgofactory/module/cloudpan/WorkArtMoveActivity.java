/*
 * Lets the user pick a cloud-pan folder as the target for moving the items given as move_data,
 * starting at root id "0". A Breadcrumb holds the navigation: tapping a folder adds a span, and
 * its change listener leads to enterFolder, which sets currentFolderId and the title and reloads
 * the list. Folder lists are fetched with an encryption key and two tokens from
 * CloudPanRequestParams.build, while creating a folder and moving call the API directly with
 * currentFolderId. A successful move sets RESULT_OK and closes, and creating a folder inside
 * move_data_exist_folder_id also sets RESULT_OK.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AutoSizeUtils;
import util.KeyboardUtils;
import util.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtCloudFolderEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.Breadcrumb;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.WorkArtFolderAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.core.ObservableSource;

@SuppressLint("SetTextI18n,InflateParams")
public class WorkArtMoveActivity extends GBaseActivity {
    private TitleBar title_bar;
    private Breadcrumb folderBreadcrumb;
    private GSmartRefreshLayout refresh;
    private RecyclerView rv;
    private TextView tvNewCreateFolder;
    private TextView tvMove;

    /**
     * Built on the first showNewFolderDialog call and reused afterwards, together with etContent.
     */
    private AlertDialog newFolderDialog;
    private ExtendEditText etContent;
    private WorkArtFolderAdapter folderAdapter;
    /**
     * Passed to moveFiles unchanged, exactly as read from the intent.
     */
    private String moveData;
    /**
     * When a folder is created while this id is the current folder, the screen returns RESULT_OK.
     */
    private String existFolderId;
    /**
     * The folder being listed, and both the parent for new folders and the target of the move; it
     * starts as "0", the root span's id.
     */
    private String currentFolderId;
    private String companyId;
    private String workPanPass;
    /**
     * A format string with one slot; the root title fills it with "", and enterFolder fills it
     * with the folder name.
     */
    private String titleFormat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_art_move;
    }

    @Override
    public void initData() {
        moveData = getIntent().getStringExtra("move_data");
        existFolderId = getIntent().getStringExtra("move_data_exist_folder_id");
        companyId = getIntent().getStringExtra("selected_company_id");
        workPanPass = getIntent().getStringExtra("input_work_pan_pass");
        currentFolderId = "0";
        String cloudPan = getString(R.string.work_art_cloud_pan);
        // The root span is added before initEvent registers the change listener, and initData
        // loads the root list itself.
        folderBreadcrumb.addFolderSpan(currentFolderId, cloudPan);

        titleFormat = getString(R.string.move_to);
        title_bar.getTvTitle().setText(String.format(titleFormat, ""));

        folderAdapter = new WorkArtFolderAdapter(null);
        folderAdapter.setEmptyView(ResourceUtil.createEmptyView(this, Gravity.CENTER));
        rv.setAdapter(folderAdapter);
        loadFolders(false, true);
    }

    @Override
    public void initEvent() {
        title_bar.getLlLeft().setOnClickListener(v -> closeAct());
        refresh.setOnRefreshListener(this::onRefresh);
        folderAdapter.setOnItemClickListener(this::onFolderClick);
        folderBreadcrumb.setFolderChangeListener(this::onFolderChanged);
        tvNewCreateFolder.setOnClickListener(v -> showNewFolderDialog());
        tvMove.setOnClickListener(v -> confirmMove());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        View breadcrumbRoot = findViewById(R.id.ll_breadcrumb_root);
        breadcrumbRoot.setBackgroundResource(R.color.colorWhite);
        folderBreadcrumb = new Breadcrumb(breadcrumbRoot);
        refresh = (GSmartRefreshLayout) findViewById(R.id.refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        tvNewCreateFolder = findViewById(R.id.tv_new_create_folder);
        tvMove = findViewById(R.id.tv_move);
    }

    @Override
    public void onBackPressed() {
        // A non-null result from back() means the breadcrumb stepped back a level and the press is
        // consumed; only null lets the activity handle back normally.
        if (folderBreadcrumb.back() != null) {
            return;
        }
        super.onBackPressed();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadFolders(false, false);
    }

    /**
     * This method neither sets currentFolderId nor reloads; enterFolder, reached through the
     * breadcrumb's change listener, does both.
     */
    private void onFolderClick(BaseQuickAdapter<?, ?> adapter, View v, int position) {
        WorkArtCloudFolderEntity entity = folderAdapter.getData().get(position);
        folderBreadcrumb.addFolderSpan(entity.getFolderId(), entity.getFolderName());
    }

    private void onFolderChanged(String folderId, String folderName) {
        // The listener gives (id, name), but enterFolder takes (name, id), so the order is swapped
        // here.
        enterFolder(folderName, folderId);
    }

    /**
     * clearIfEmpty empties the list when the request fails (code < 1), so after entering a folder
     * the old folder's rows are not left showing; a refresh passes false and keeps them.
     */
    private void loadFolders(boolean clearIfEmpty, boolean showLoading) {
        ApiClient.getApi().getEncryptKey()
                .flatMap(this::requestFolders)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<WorkArtCloudFolderEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<WorkArtCloudFolderEntity> data) {
                        if (code < 1) {
                            if (clearIfEmpty) {
                                folderAdapter.setList(null);
                            }
                            return;
                        }
                        folderAdapter.setList(data);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refresh));
    }

    /**
     * currentFolderId is set before loadFolders because requestFolders reads it only when the key
     * response arrives.
     */
    private void enterFolder(String folderName, String folderId) {
        title_bar.getTvTitle().setText(String.format(titleFormat, folderName));
        currentFolderId = folderId;
        loadFolders(true, true);
    }

    private void showNewFolderDialog() {
        if (newFolderDialog == null) {
            View parent = LayoutInflater.from(this).inflate(R.layout.pop_add_folder, null);
            AutoSizeUtils.getInstance().adaptView(parent);
            newFolderDialog = new AlertDialog.Builder(this, R.style.transparentDialog)
                    .setView(parent)
                    .setCancelable(true)
                    .create();

            etContent = parent.findViewById(R.id.et_content);
            parent.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissNewFolderDialog(v));
            parent.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmCreateFolder(v));
        }
        // Brings up the soft keyboard only when it is not already visible.
        if (!KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.showSoftInput();
        }
        // Clears the previous name, since the same dialog and field are reused.
        etContent.setText("");
        newFolderDialog.show();
        // The size is set after show(); if getWindow() returns null the dialog keeps its default
        // size.
        Window win = newFolderDialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            // The width is 80% of the screen width, truncated. For example, 1080 gives 864.
            lp.width = (int) (ScreenUtil.getScreenWidth() * 0.8f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
    }

    private void confirmCreateFolder(View v) {
        // Newlines become spaces before trimming, so " a\nb " gives "a b"; input of only
        // whitespace becomes empty and is rejected, and the dialog stays open.
        String content = etContent.getText().toString().replace("\n", " ").trim();
        if (TextUtils.isEmpty(content)) {
            XToastUtil.showNormalToast(getString(R.string.folder_name_not_empty));
            return;
        }
        // The dialog closes before the request, so a failed create does not bring it back.
        newFolderDialog.dismiss();
        createFolder(content);
    }

    private void dismissNewFolderDialog(View v) {
        newFolderDialog.dismiss();
    }

    private void createFolder(String folderName) {
        // The new folder goes under currentFolderId; this call needs no key or tokens.
        ApiClient.getApi().addFolder(currentFolderId, folderName, companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.add_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        if (code < 1) {
                            return;
                        }
                        // The null check covers currentFolderId; only a create inside the existing
                        // folder sets RESULT_OK, and a create anywhere else does not.
                        if (currentFolderId != null && currentFolderId.equals(existFolderId)) {
                            setResult(Activity.RESULT_OK);
                        }
                        // Reloads the current folder so the new folder appears; a failed reload
                        // keeps the old rows.
                        loadFolders(false, true);
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    private ObservableSource requestFolders(Response response) throws Throwable {
        String[] tokens = CloudPanRequestParams.build(response, workPanPass);
        // Lists the children of whatever currentFolderId holds when the key response arrives.
        return ApiClient.getApi().getFolderList(currentFolderId, companyId, tokens[0], tokens[1]);
    }

    private void confirmMove() {
        String content = getString(R.string.move_confirm_hint);
        // Only the right button moves anything; the left-click handler is empty.
        showTwoBtnTextDialog(content, new TwoBtnTextDialog.OnTwoBtnClickListener() {
            @Override
            public void onRightClick(TextView tv) {
                moveFiles();
            }

            @Override
            public void onLeftClick(TextView tv) {
            }
        });
    }

    private void moveFiles() {
        // On success the result is RESULT_OK and the screen closes; on failure the screen stays on
        // the same folder.
        ApiClient.getApi().moveFiles(moveData, currentFolderId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.move_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        if (code < 1) {
                            return;
                        }
                        setResult(Activity.RESULT_OK);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }
}
