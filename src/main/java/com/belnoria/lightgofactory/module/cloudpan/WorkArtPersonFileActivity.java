/*
 * Shows one person's process files as a paged list, with the company, person id, name and entered
 * pass taken from the starting intent. Each request fetches an encryption key, builds two tokens
 * from it and the pass with CloudPanRequestParams.build, and then requests a page of files. A
 * first load or pull-to-refresh resets to page 1 and replaces the rows, while load-more requests
 * the page after pageNum and appends it. Tapping a row opens a detail screen picked by the row's
 * machine type, passing its backup id and file name. initView has to come before initData, which
 * uses title_bar and rv, and initData before initEvent, which uses the adapter.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.module.cloudpan.entity.PersonProcessFileEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.device.CFYCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.CurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.YZJCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.PersonProcessFileAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.core.ObservableSource;

/**
 * 人员工艺文件
 */
public class WorkArtPersonFileActivity extends GBaseActivity {
    private TitleBar title_bar;
    private GSmartRefreshLayout refresh;
    private RecyclerView rv;
    private PersonProcessFileAdapter personFileAdapter;

    /**
     * These ids and the pass are read once in initData and sent with every page request.
     */
    private String personId;
    private String companyId;
    private String workPanPass;
    /**
     * The last page shown: loadFirstPage sets it to 1, and only a successful load-more changes it,
     * to the pageNum that disposeLoadMore receives.
     */
    private int pageNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_art_person_or_device_file;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("selected_company_id");
        personId = intent.getStringExtra("selected_person");
        String name = intent.getStringExtra("selected_person_name");
        title_bar.getTvTitle().setText(name);
        workPanPass = intent.getStringExtra("input_work_pan_pass");
        personFileAdapter = new PersonProcessFileAdapter(null);
        personFileAdapter.setEmptyView(ResourceUtil.createEmptyView(this, Gravity.CENTER));
        rv.setAdapter(personFileAdapter);

        loadFirstPage(true);
    }

    @Override
    public void initEvent() {
        title_bar.getLlLeft().setOnClickListener(v -> closeAct());
        personFileAdapter.setOnItemClickListener(this::openFileDetail);
        refresh.setOnRefreshListener(this::onRefresh);
        refresh.setOnLoadMoreListener(this::onLoadMore);
    }

    @Override
    public void loadMoreData(String... args) {
        super.loadMoreData(args);
        // A new key is fetched before each page, and flatMap waits for it before sending the file
        // request.
        ApiClient.getApi().getEncryptKey()
                .flatMap(this::requestNextPage)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<PersonProcessFileEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int code, List<PersonProcessFileEntity> data, int count, int pageNum) {
                        // A failed page leaves pageNum unchanged, so the next load-more asks for
                        // the same page; with pageNum at 2, a failed page 3 is asked for again.
                        if (code < 1) {
                            return;
                        }
                        WorkArtPersonFileActivity.this.pageNum = pageNum;
                        // An empty or null page still updates pageNum but adds no rows.
                        if (data != null && data.size() > 0) {
                            personFileAdapter.addData(data);
                        }
                    }
                }.setLoadingView(refresh).setLoadMore(true));
    }

    public void loadFirstPage(boolean showLoading) {
        // Reset before the request, since requestCurrentPage reads pageNum only after the key
        // arrives, so a refresh always sends "1".
        pageNum = 1;
        ApiClient.getApi().getEncryptKey()
                .flatMap(this::requestCurrentPage)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<PersonProcessFileEntity>>(WorkArtPersonFileActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<PersonProcessFileEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        // Replaces the list; a failed request keeps the rows already shown.
                        personFileAdapter.setList(data);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refresh));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        refresh = (GSmartRefreshLayout) findViewById(R.id.refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage(false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreData();
    }

    private void openFileDetail(BaseQuickAdapter<?, ?> adapter, View v, int position) {
        // A negative position or a null item does nothing.
        if (position >= 0) {
            PersonProcessFileEntity entity = personFileAdapter.getItem(position);
            if (entity != null) {
                Class<?> cls;
                String macType = entity.getMacType();
                // The machine type string chooses the screen; any other value, including null,
                // shows a toast and opens nothing.
                if ("1".equals(macType)) {
                    cls = CFYCurWorkArtActivity.class;
                } else if ("2".equals(macType)) {
                    cls = YZJCurWorkArtActivity.class;
                } else if ("4".equals(macType)) {
                    cls = KQCurWorkArtActivity.class;
                } else if ("0".equals(macType)) {
                    cls = CurWorkArtActivity.class;
                } else {
                    XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
                    return;
                }
                Intent intent = new Intent(this, cls);
                // The extras "backupId" and "backupFileName" carry the row's backup id and file
                // name.
                intent.putExtra("backupId", entity.getBackupId());
                intent.putExtra("backupFileName", entity.getFileName());
                startActWithIntent(intent);
            }

        }
    }

    /**
     * The first two build tokens fill the last two arguments. The page is sent as text.
     */
    private ObservableSource requestCurrentPage(Response response) throws Throwable {
        String[] tokens = CloudPanRequestParams.build(response, workPanPass);
        return ApiClient.getApi().getPersonFiles(String.valueOf(pageNum), personId, companyId, tokens[0], tokens[1]);
    }

    private ObservableSource requestNextPage(Response response) throws Throwable {
        // Sends pageNum + 1 but leaves pageNum unchanged until the response succeeds, so pageNum 2
        // asks for "3".
        String[] tokens = CloudPanRequestParams.build(response, workPanPass);
        return ApiClient.getApi().getPersonFiles(String.valueOf(pageNum + 1), personId, companyId, tokens[0], tokens[1]);
    }
}
