/*
 * Shows a paged list of cloud-drive folders and work-art files and lets the user browse, search,
 * create, rename, move and delete them. Arguments from the factory methods are read in initView
 * (mode only) and again in onLazyLoadData (folder, company and password), after which
 * loadFirstPage fills the adapter and loadMore appends pages. Every list request first fetches an
 * encryption key and then builds the file-list call from it, the shared pageIndex, folderId,
 * searchKeyword, companyId and panPassword. A long press switches the adapter into selection mode,
 * where updateSelectionState keeps the operation bar and the select-all toggle in step with the
 * chosen count until exitSelectionMode resets them.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.ObservableSource;

import util.DensityUtil;
import util.KeyboardUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleEditDialogClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.common.utils.InputMethodUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtCloudEntity;
import com.belnoria.lightgofactory.ui.act.device.CFYCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.CurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.YZJCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.Breadcrumb;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapters.WorkArtCloudAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

@SuppressLint("InflateParams")
public class WorkArtCloudPanFragment extends GBaseFragment {
    private RecyclerView recyclerView;
    private GSmartRefreshLayout refreshLayout;

    private ExtendEditText searchEdit;
    private ImageView newFolderButton;
    private Breadcrumb breadcrumb;
    private LinearLayout operationLayout;
    private TextView chosenAllText;
    private TextView renameText;
    private TextView moveText;
    private TextView deleteText;
    private TextView cancelText;

    private WorkArtCloudAdapter adapter;

    /**
     * Last page loaded into the adapter; loadFirstPage sets it to 1, and loadMore requests
     * pageIndex + 1 and then stores the page number the observer reports as next.
     */
    private int pageIndex;
    /**
     * Keyword sent with every list request; null or empty lists the folder without filtering.
     */
    private String searchKeyword;
    /**
     * Entities handed to the move screen, kept until onActivityResult for request code 1 decides
     * whether to drop them from the list.
     */
    private List<WorkArtCloudEntity> selectedEntities;

    /**
     * Display mode from the arguments: 0 shows search bar and breadcrumb, 2 shows only the
     * breadcrumb, and 1 shows neither and opens subfolders in a new WorkArtCloudActivity.
     */
    private int workFor;

    /**
     * Folder whose contents are listed; onFolderChanged replaces it, and "0" is the default when
     * there are no arguments.
     */
    private String folderId;
    private String companyId;
    private String companyName;
    private String panPassword;

    /**
     * Next action of the select-all button: true means it selects all items, false means it clears
     * them; updateSelectionState flips it and exitSelectionMode sets it back to true.
     */
    private boolean allChosen;

    /**
     * Opens without company or password; those three arguments are stored as null.
     */
    public static WorkArtCloudPanFragment newInstance(int workFor, String folderId, String folderName) {
        return newInstanceFull(workFor, folderId, folderName, null, null, null);
    }

    public static WorkArtCloudPanFragment newInstanceFull(int workFor, String folderId,
                                                          String folderName,
                                                          String selectedCompanyId,
                                                          String selectedCompanyName,
                                                          String inputWorkPanPass
    ) {

        // Keys written here must match those read in initView and onLazyLoadData.
        Bundle args = new Bundle();
        args.putInt("work_for", workFor);
        args.putString("folderId", folderId);
        args.putString("folderName", folderName);

        args.putString("selected_company_id", selectedCompanyId);
        args.putString("selected_company_name", selectedCompanyName);
        args.putString("input_work_pan_pass", inputWorkPanPass);
        WorkArtCloudPanFragment fragment = new WorkArtCloudPanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_work_art_cloud_pan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Read here as well as in onLazyLoadData because the mode decides which ViewStubs to
            // inflate before any data loads.
            workFor = args.getInt("work_for");
        }

        // workFor 0: search bar and breadcrumb, 2: breadcrumb only
        if (workFor == 0) {
            ViewStub searchStub = findViewById(R.id.search_root);
            View searchRootView = searchStub.inflate();
            // Views from inflated stubs are scaled separately here.
            DensityUtil.scaleView(searchRootView);

            // These fields stay null unless the search stub was inflated, so initEvent null-checks
            // them.
            newFolderButton = searchRootView.findViewById(R.id.iv_new_folder);
            searchEdit = searchRootView.findViewById(R.id.et_search);
        }

        if (workFor == 0 || workFor == 2) {
            ViewStub breadcrumbStub = findViewById(R.id.breadcrumb_root);
            View breadcrumbRootView = breadcrumbStub.inflate();
            DensityUtil.scaleView(breadcrumbRootView);

            // breadcrumb stays null for workFor 1, which onBackPressed and initEvent rely on.
            View breadcrumbRoot = breadcrumbRootView.findViewById(R.id.ll_breadcrumb_root);
            breadcrumb = new Breadcrumb(breadcrumbRoot);
        }

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        operationLayout = findViewById(R.id.ll_operation);
        chosenAllText = findViewById(R.id.tv_chosen_all);
        renameText = findViewById(R.id.tv_rename);
        moveText = findViewById(R.id.tv_move);
        deleteText = findViewById(R.id.tv_delete);
        cancelText = findViewById(R.id.tv_cancel);
    }

    @Override
    public void initData() {
        // Starts true so the first tap on the select-all button selects every item.
        allChosen = true;

        // Created with no data; onLazyLoadData and loadFirstPage supply the list later.
        adapter = new WorkArtCloudAdapter(null);
        adapter.setEmptyView(ResourceUtil.createEmptyView(context, Gravity.CENTER));

        TextView longHintView = new TextView(context);
        longHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(37));
        longHintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, DensityUtil.dp2px(140)));
        longHintView.setText(context.getString(R.string.long_press_batch_operation));
        longHintView.setTextColor(ResourceUtil.getColor(R.color.colorBlack50));
        longHintView.setGravity(Gravity.CENTER);
        // The footer hint explaining the long press is added once here.
        adapter.setFooterView(longHintView);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Pull-up loads the next page; pull-down goes through onRefresh, which reloads page 1
        // without the blocking loading dialog.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());

        // Null only when workFor is not 0 and the search stub was never inflated.
        if (newFolderButton != null) {
            newFolderButton.setOnClickListener(this::onNewFolderClick);
        }

        if (searchEdit != null) {
            searchEdit.setOnEditorActionListener(this::onSearchAction);
            searchEdit.setClearButtonClickListener(this::onSearchClear);
        }

        if (breadcrumb != null) {
            breadcrumb.setFolderChangeListener(this::onFolderChanged);
        }

        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);

        cancelText.setOnClickListener(this::onCancelClick);
        chosenAllText.setOnClickListener(this::onChosenAllClick);
        renameText.setOnClickListener(this::renameSelected);
        moveText.setOnClickListener(this::moveSelected);
        deleteText.setOnClickListener(this::deleteSelected);
    }

    @Override
    public void onLazyLoadData() {
        // With no arguments this falls back to the root folder "0", named by the
        // work_art_cloud_pan string.
        String folderName;

        Bundle args = getArguments();
        if (args != null) {
            companyId = args.getString("selected_company_id");
            companyName = args.getString("selected_company_name");
            panPassword = args.getString("input_work_pan_pass");
            workFor = args.getInt("work_for");
            folderId = args.getString("folderId");
            folderName = args.getString("folderName");
        } else {
            companyId = null;
            companyName = null;
            panPassword = null;
            workFor = 0;
            folderId = "0";
            folderName = getString(R.string.work_art_cloud_pan);
        }

        if (breadcrumb != null) {
            // Clears any earlier path so the breadcrumb holds just the starting folder after each
            // lazy load.
            breadcrumb.reset();
            breadcrumb.addFolderSpan(folderId, folderName);
        }

        // Empties the list before the first request so stale rows are not shown while it loads.
        adapter.setList(null);
        loadFirstPage(false, true);
    }

    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        boolean handle = false;

        // Only the keyboard search action is consumed; returning false for other actions leaves
        // them to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodUtils.hideSoftInput(context, searchEdit);
            search(searchEdit.getText().toString().trim());
            handle = true;
        }

        return handle;
    }

    private void search(String keyword) {
        searchKeyword = keyword;
        // Pull-to-refresh is disabled while a keyword is active; search(null) from the clear
        // button re-enables it because TextUtils.isEmpty treats null as empty.
        refreshLayout.setEnableDragRefresh(TextUtils.isEmpty(keyword));

        // Passes true for clearAdapterIfEmpty so a failed search empties the list.
        loadFirstPage(true, true);
    }

    private void onNewFolderClick(View view) {
        showNewFolderDialog();
    }

    private void onSearchClear(View view) {
        search(null);
    }

    private void onFolderChanged(String folderId, String folderName) {
        // The new folderId is read by requestPage when loadFirstPage runs, so it must be set
        // first.
        this.folderId = folderId;
        loadFirstPage(true, true);
    }

    private void onCancelClick(View view) {
        exitSelectionMode();
    }

    private void onChosenAllClick(View view) {
        // allChosen true selects every item and false clears them all; updateSelectionState then
        // updates the button text and flag.
        if (allChosen) {
            adapter.selectAll();
        } else {
            adapter.deselectAll();
        }

        updateSelectionState();
    }

    private void renameSelected(View view) {
        List<WorkArtCloudEntity> choseEntities = adapter.getChosenEntities();
        // Renaming is only acted on with exactly one chosen item, matching updateSelectionState,
        // which enables the rename button only for a count of 1.
        if (choseEntities.size() == 1) {
            WorkArtCloudEntity entity = choseEntities.get(0);
            // File type "0" is a file and maps to dialog type 2 (rename file); any other type maps
            // to 1 (rename folder).
            showNameDialog("0".equals(entity.getFileType()) ? 2 : 1, entity);
        }
    }

    private void moveSelected(View view) {
        StringBuilder data = null;

        // Kept in the field because the result comes back later in onActivityResult.
        selectedEntities = adapter.getChosenEntities();
        // Builds a comma-separated id list, as joinFileIds does; ids 12 and 15 give "12,15", and
        // an empty selection leaves data null.
        for (WorkArtCloudEntity entity : selectedEntities) {
            if (data == null) {
                data = new StringBuilder();
                data.append(entity.getFileId());
            } else {
                data.append(",")
                        .append(entity.getFileId());
            }
        }
        exitSelectionMode();

        Intent intent = new Intent(context, WorkArtMoveActivity.class);
        intent.putExtra("move_data", data == null ? null : data.toString());
        // The current folderId is sent as the folder the items already sit in.
        intent.putExtra("move_data_exist_folder_id", folderId);
        intent.putExtra("selected_company_id", companyId);
        intent.putExtra("input_work_pan_pass", panPassword);

        // Request code 1 is the code onActivityResult checks for.
        startActWithIntentForResult(intent, 1);
    }

    private void deleteSelected(View view) {
        showDeleteConfirm();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Rows are removed locally on success instead of reloading the page.
                adapter.removeEntities(selectedEntities);
            }
            // Cleared on any result, success or not, so a later move starts with fresh data.
            selectedEntities = null;
        }
    }

    private void showDeleteConfirm() {
        // Does nothing when the fragment has no base activity to host the dialog.
        if (getBaseAct() != null) {
            // The chosen list is taken before exitSelectionMode runs, and the confirm callback
            // deletes exactly this captured list.
            final List<WorkArtCloudEntity> entities = adapter.getChosenEntities();
            exitSelectionMode();
            getBaseAct().showTwoBtnTextDialog(getString(R.string.delete_file_or_folder_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override
                public void onLeftClick(TextView textView) {
                }

                @Override
                public void onRightClick(TextView textView) {
                    deleteEntities(entities);
                }
            });
        }
    }

    private void deleteEntities(final List<WorkArtCloudEntity> entities) {
        // Ids go to the server as one comma-separated string, e.g. "12,15".
        String fileIds = joinFileIds(entities);

        ApiClient.getApi().deleteFiles(fileIds)
                .compose(RxHelper.io_main())
                .subscribe(new observer.ApiObserver<Object>(this, getString(R.string.delete_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        // Codes below 1 mean failure; the list is then left unchanged.
                        if (code < 1) {
                            return;
                        }

                        // Deleted rows are removed from the adapter directly, so no page reload is
                        // needed.
                        adapter.removeEntities(entities);
                    }
                }
                        .setLoadingView(getString(R.string.please_wait))
                );
    }

    /**
     * Resets the select-all toggle, hides the operation bar and leaves selection mode in the
     * adapter; every rename, move, delete and cancel path calls it.
     */
    private void exitSelectionMode() {
        allChosen = true;
        operationLayout.setVisibility(View.GONE);
        adapter.setSelectionMode(false);
    }

    /**
     * The parameter shadows the adapter field, so this.adapter is used for the fragment's own
     * adapter.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideKeyboard(getBaseAct());

        WorkArtCloudEntity entity = this.adapter.getData().get(position);
        // In selection mode a tap only toggles the item's chosen flag and refreshes that row and
        // the operation bar.
        if (this.adapter.isSelectionMode()) {
            entity.setChosen(!entity.isChosen());
            this.adapter.notifyItemChanged(position);
            updateSelectionState();
        } else {
            // File type "1" is a folder: workFor 1 opens it in a new activity, carrying company
            // and password along; other modes push it onto the breadcrumb.
            if ("1".equals(entity.getFileType())) {
                if (workFor == 1) {
                    Intent intent = new Intent(context, WorkArtCloudActivity.class);
                    intent.putExtra("folder_id", entity.getFileId());
                    intent.putExtra("folder_name", entity.getFileName());

                    intent.putExtra("selected_company_id", companyId);
                    intent.putExtra("selected_company_name", companyName);
                    intent.putExtra("input_work_pan_pass", panPassword);
                    startActWithIntent(intent);
                } else {
                    breadcrumb.addFolderSpan(entity.getFileId(), entity.getFileName());
                }

            } else if ("0".equals(entity.getFileType())) {
                Class<?> activityClass;
                if ("1".equals(entity.getMacType())) {
                    activityClass = CFYCurWorkArtActivity.class;
                } else if ("2".equals(entity.getMacType())) {
                    activityClass = YZJCurWorkArtActivity.class;
                } else if ("4".equals(entity.getMacType())) {
                    activityClass = KQCurWorkArtActivity.class;
                } else if ("0".equals(entity.getMacType())) {
                    activityClass = CurWorkArtActivity.class;
                } else {
                    // An unknown mac type shows a toast and opens nothing.
                    XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
                    return;
                }

                Intent intent = new Intent(context, activityClass);
                intent.putExtra("backupId", entity.getFileId());
                intent.putExtra("backupFileName", entity.getFileName());
                startActWithIntent(intent);
            }
        }
    }

    /**
     * Always returns true so the long press is consumed and no click follows it.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideKeyboard(getBaseAct());

        // Entering selection mode marks the pressed item as chosen; a long press while already in
        // the mode does nothing.
        if (!this.adapter.isSelectionMode()) {
            this.adapter.getData().get(position).setChosen(true);
            this.adapter.setSelectionMode(true);
            operationLayout.setVisibility(View.VISIBLE);
            updateSelectionState();
        }
        return true;
    }

    private void loadMore() {

        // The key request comes first because CloudPanRequestParams.build needs its response to
        // build the password parameters for the list call.
        ApiClient.getApi()
                .getEncryptKey()
                .flatMap(response -> requestNextPage(response))
                .compose(RxHelper.io_main())
                .subscribe(new observer.ApiObserver<List<WorkArtCloudEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int code, List<WorkArtCloudEntity> data, int page, int nextPage) {
                        if (code < 1) {
                            return;
                        }
                        // pageIndex only advances when the request succeeds, so a failed load
                        // retries the same page.
                        pageIndex = nextPage;
                        if (data != null && data.size() > 0) {
                            adapter.addData(data);
                        }
                    }
                }
                        .setLoadingView(refreshLayout)
                        .setLoadMore(true)
                );
    }

    private ObservableSource requestNextPage(Response response) throws Throwable {
        // Builds the two password parameters from the key response and panPassword; element 0 and
        // element 1 become the last two arguments of getFileList.
        String[] cloudPanPassParams = CloudPanRequestParams.build(response, panPassword);

        return ApiClient.getApi().getFileList(
                String.valueOf(pageIndex + 1),
                folderId, searchKeyword,
                companyId,
                cloudPanPassParams[0],
                cloudPanPassParams[1]);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down passes false, false: a failed refresh keeps the current rows, and only the
        // refresh layout shows progress.
        loadFirstPage(false, false);
    }

    /**
     * clearAdapterIfEmpty empties the list when the request fails; showLoading picks a please-wait
     * dialog over the refresh-layout indicator. Callers pass true, true for search and folder
     * changes, false, true for the lazy load and after creating a folder.
     */
    private void loadFirstPage(boolean clearAdapterIfEmpty, boolean showLoading) {

        // Set before the request chain runs, so requestPage always asks for page 1 here.
        pageIndex = 1;

        ApiClient.getApi()
                .getEncryptKey()
                .flatMap(response -> requestPage(response))
                .compose(RxHelper.io_main())
                .subscribe(new observer.ApiObserver<List<WorkArtCloudEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<WorkArtCloudEntity> data) {
                        if (code < 1) {
                            if (clearAdapterIfEmpty) {
                                adapter.setList(null);
                            }
                            return;
                        }
                        // Replaces the whole list and then re-checks the operation bar in case
                        // selection mode is still on.
                        adapter.setList(data);
                        updateSelectionState();
                    }
                }
                        .setLoadingView(showLoading ? getString(R.string.please_wait)
                                : refreshLayout)
                );
    }

    private ObservableSource requestPage(Response response) throws Throwable {
        String[] cloudPanPassParams = CloudPanRequestParams.build(response, panPassword);

        // Reads folderId, searchKeyword and companyId when the request is built, so changes made
        // before loadFirstPage take effect.
        return ApiClient.getApi().getFileList(String.valueOf(pageIndex), folderId, searchKeyword,
                companyId,
                cloudPanPassParams[0],
                cloudPanPassParams[1]
        );
    }

    /**
     * Public so it can be called from outside the fragment as well as from the search bar button.
     */
    public void showNewFolderDialog() {
        showNameDialog(0, null);
    }

    // type 0: new folder, 1: rename folder, 2: rename file
    private void showNameDialog(int type, WorkArtCloudEntity entity) {
        // Selection mode ends before the dialog opens, whether the user confirms or not.
        exitSelectionMode();

        // Types 0 and 1 use the folder hints; only type 2 uses the file hints.
        boolean folder = type != 2;

        String hint = getString(folder ? R.string.input_folder_name : R.string.input_file_name);
        String errorHint = getString(folder ? R.string.folder_name_not_empty :
                R.string.file_name_not_empty);

        // Rename dialogs are prefilled with the current name; a new folder starts empty.
        DialogUtils.showOneLineEditDialog(context, hint, (entity == null ? null : entity.getFileName()), true, errorHint, new SimpleEditDialogClickListener() {
            @Override
            public void onRightClick(String content) {
                if (type == 0) {
                    createFolder(content);
                } else {
                    renameEntity(entity, content);
                }
            }
        });
    }

    private void createFolder(String fileName) {

        // The folder is created inside the current folderId under the selected company.
        ApiClient.getApi().addFolder(folderId, fileName, companyId)
                .compose(RxHelper.io_main())
                .subscribe(new observer.ApiObserver<Object>(this, getString(R.string.add_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        if (code < 1) {
                            return;
                        }

                        // After a successful create the first page is reloaded so the new folder
                        // appears.
                        loadFirstPage(false, true);
                    }
                }
                        .setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2)
                );
    }

    private void renameEntity(WorkArtCloudEntity entity, String newName) {
        ApiClient.getApi().renameFile(entity.getFileId(), newName)
                .compose(RxHelper.io_main())
                .subscribe(new observer.ApiObserver<Object>(this, getString(R.string.rename_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        // On failure the entity keeps its old name.
                        if (code < 1) {
                            return;
                        }

                        // The name is changed on the existing entity and only that row is redrawn,
                        // without a reload.
                        entity.setFileName(newName);
                        adapter.refreshItem(entity);
                    }
                }
                        .setLoadingView(getString(R.string.please_wait))
                );
    }

    /**
     * Joins file ids with commas; an empty list returns null rather than an empty string.
     */
    private String joinFileIds(final List<WorkArtCloudEntity> entities) {
        StringBuilder stringBuilder = null;
        for (WorkArtCloudEntity entity : entities) {
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(entity.getFileId());
            } else {
                stringBuilder.append(",").append(entity.getFileId());
            }
        }
        return stringBuilder == null ? null : stringBuilder.toString();
    }

    private void updateSelectionState() {
        // Outside selection mode the operation bar is hidden, so there is nothing to update.
        if (!adapter.isSelectionMode()) {
            return;
        }

        int choseCount = adapter.getChosenCount();
        if (choseCount == 0) {
            renameText.setEnabled(false);
            moveText.setEnabled(false);
            deleteText.setEnabled(false);
        } else {
            moveText.setEnabled(true);
            deleteText.setEnabled(true);
            // Move and delete work on any number of chosen items, rename only on exactly one.
            renameText.setEnabled(choseCount == 1);
        }

        // Toggle example with 5 rows: 5 chosen sets allChosen to false and shows chosen_none; 0
        // chosen sets it back to true and shows chosen_all; 2 chosen keeps the current flag and
        // only resets the matching text.
        if (choseCount == 0) {
            if (!allChosen) {
                allChosen = true;
                chosenAllText.setText(getString(R.string.chosen_all));
            }

        } else if (choseCount == adapter.getData().size()) {
            if (allChosen) {
                allChosen = false;
                chosenAllText.setText(getString(R.string.chosen_none));
            }
        } else {
            if (allChosen) {
                chosenAllText.setText(getString(R.string.chosen_all));
            } else {
                chosenAllText.setText(getString(R.string.chosen_none));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Selection mode takes priority: the first back press leaves it and is consumed.
        if (adapter != null && adapter.isSelectionMode()) {
            exitSelectionMode();
            return true;
        }
        // Without a breadcrumb (workFor 1) back is not handled here.
        if (breadcrumb == null) {
            return false;
        }

        // Back is reported as handled only when breadcrumb.back() returns non-null.
        return breadcrumb.back() != null;
    }
}
