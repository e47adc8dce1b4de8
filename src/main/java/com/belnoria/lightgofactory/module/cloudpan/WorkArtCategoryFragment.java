/*
 * Shows a company's cloud pan split into upload persons and devices, each group under a heading
 * row. On lazy load, the company id and password are read from the fragment arguments. The list is
 * then loaded by fetching an encrypt key, sending the classification request built from it, and
 * flattening the result into one list. Tapping a row opens the matching person, device or list
 * activity, and each one receives the same company id and password.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.GetSmartClassificationEntity;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtCategoryEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;
import rx.EntityMapper;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.CategoryAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.core.ObservableSource;

public class WorkArtCategoryFragment extends GBaseFragment {

    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    private GSmartRefreshLayout refreshLayout;
    private String companyId;
    /**
     * Passed unchanged into the request parameters and into every activity this fragment starts.
     */
    private String inputPass;

    /**
     * A pull-to-refresh reload, which uses the refresh layout as its loading indicator instead of
     * a wait dialog.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadCategories(false);
    }

    private void onItemClick(BaseQuickAdapter adapterView, View view, int position) {
        WorkArtCategoryEntity itemEntity = this.adapter.getItem(position);
        if (itemEntity == null) {
            return;
        }
        // Cases 0, 1 and 2 match the type values buildCategoryList gives to heading rows, person
        // rows and device rows. Any other value is ignored.
        switch (adapterView.getItemViewType(position)) {
            case 0:
                //itemId为0表示上传人分类标题，进入上传人列表
                if (itemEntity.getItemId().equals("0")) {
                    Intent intent = new Intent(getActivity(), WorkArtUploadPersonActivity.class);
                    intent.putExtra("selected_company_id", companyId);
                    intent.putExtra("input_work_pan_pass", inputPass);
                    startActWithIntent(intent);
                } else if (itemEntity.getItemId().equals("1")) {//itemId为1表示设备分类标题，进入设备列表
                    Intent intent = new Intent(getActivity(), WorkArtUploadDeviceActivity.class);
                    intent.putExtra("selected_company_id", companyId);
                    intent.putExtra("input_work_pan_pass", inputPass);
                    startActWithIntent(intent);
                }
                break;
            case 1: {
                Intent intent = new Intent(getActivity(), WorkArtPersonFileActivity.class);
                // A person row stores the person id in itemId and the person's name in
                // createPerson.
                intent.putExtra("selected_person", itemEntity.getItemId());
                intent.putExtra("selected_person_name", itemEntity.getCreatePerson());
                intent.putExtra("selected_company_id", companyId);
                intent.putExtra("input_work_pan_pass", inputPass);
                startActWithIntent(intent);
                break;
            }
            case 2:
                Intent intent = new Intent(getActivity(), WorkArtDeviceFileActivity.class);
                intent.putExtra("selected_device", itemEntity.getItemId());
                // Device rows reuse the createPerson field for the device name, as set in
                // buildCategoryList.
                intent.putExtra("selected_device_name", itemEntity.getCreatePerson());
                intent.putExtra("selected_company_id", companyId);
                intent.putExtra("input_work_pan_pass", inputPass);
                startActWithIntent(intent);
                break;
            default:
                break;
        }
    }

    private ObservableSource buildRequest(Response entity) throws Throwable {
        // Works like the activity's verify request: the encrypt-key response and inputPass give
        // the two extra values sent with companyId.
        String[] params = CloudPanRequestParams.build(entity, inputPass);
        return ApiClient.getApi().getSmartClassification(companyId, params[0], params[1]);
    }

    /**
     * A null entity gives a null list, which is passed straight to adapter.setList. Otherwise both
     * heading rows are always added, even for empty groups. For example, 2 persons and no devices
     * give 4 rows: heading "0", person, person, heading "1".
     */
    private List<WorkArtCategoryEntity> buildCategoryList(GetSmartClassificationEntity entity) {
        if (entity == null) {
            return null;
        }
        List<WorkArtCategoryEntity> dataList = new ArrayList<>();
        List<GetSmartClassificationEntity.UploadPersonEntity> uploadPersonList = entity.getUploadPerson();
        WorkArtCategoryEntity uploadTitle = new WorkArtCategoryEntity();
        uploadTitle.setType(0);
        uploadTitle.setItemId("0");
        uploadTitle.setCreatePerson(getString(R.string.upload_person));
        dataList.add(uploadTitle);
        if (uploadPersonList != null && uploadPersonList.size() > 0) {
            for (GetSmartClassificationEntity.UploadPersonEntity uploadPerson : uploadPersonList) {
                WorkArtCategoryEntity recordEntity = new WorkArtCategoryEntity();
                recordEntity.setType(1);
                recordEntity.setItemId(uploadPerson.getPersonId());
                recordEntity.setCreatePerson(uploadPerson.getNames());
                recordEntity.setCreateTime(uploadPerson.getRecentUploadTime());
                recordEntity.setTotalRecord(uploadPerson.getProcessFileQty());
                dataList.add(recordEntity);
            }
        }
        WorkArtCategoryEntity uploadDevice = new WorkArtCategoryEntity();
        uploadDevice.setType(0);
        uploadDevice.setCreatePerson(getString(R.string.device_name));
        uploadDevice.setItemId("1");
        dataList.add(uploadDevice);
        List<GetSmartClassificationEntity.DeviceNameEntity> deviceNameList = entity.getDeviceName();
        if (deviceNameList != null && deviceNameList.size() > 0) {
            for (GetSmartClassificationEntity.DeviceNameEntity deviceNameEntity : deviceNameList) {
                WorkArtCategoryEntity recordEntity = new WorkArtCategoryEntity();
                recordEntity.setType(2);
                recordEntity.setItemId(deviceNameEntity.getDeviceId());
                recordEntity.setCreatePerson(deviceNameEntity.getDeviceName());
                recordEntity.setCreateTime(deviceNameEntity.getRecentUploadTime());
                recordEntity.setTotalRecord(deviceNameEntity.getProcessFileQty());
                dataList.add(recordEntity);
            }
        }
        return dataList;
    }

    public static WorkArtCategoryFragment newInstance() {
        return new WorkArtCategoryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_work_art_category;
    }

    @Override
    public void initData() {
        // Starts with no data, so the centered empty view shows until a load fills the list.
        adapter = new CategoryAdapter(null);
        TextView emptyView = ResourceUtil.createEmptyView(context, Gravity.CENTER);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        // Both listeners need the adapter and refresh layout to exist already, so this must run
        // after initView and initData.
        refreshLayout.setOnRefreshListener(WorkArtCategoryFragment.this::onRefresh);
        adapter.setOnItemClickListener(WorkArtCategoryFragment.this::onItemClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * isFirst only picks the loading indicator: a wait dialog on the first load, or the refresh
     * layout on a pull-to-refresh.
     */
    public void loadCategories(boolean isFirst) {
        ApiClient.getApi()
                .getEncryptKey()
                .flatMap(this::buildRequest)
                .map(new EntityMapper<GetSmartClassificationEntity, List<WorkArtCategoryEntity>>() {
                    @Override
                    public List<WorkArtCategoryEntity> map(GetSmartClassificationEntity data) {
                        return buildCategoryList(data);
                    }
                })
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<WorkArtCategoryEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int resultType, List<WorkArtCategoryEntity> data) {
                        // A failed load returns here and keeps whatever list was shown before.
                        if (resultType < 1) {
                            return;
                        }
                        adapter.setList(data);
                    }
                }.setLoadingView(isFirst ? getString(R.string.please_wait) : refreshLayout));
    }

    @Override
    public void onLazyLoadData() {
        // Read again on every lazy load, and missing arguments reset both values to null. Clearing
        // the list before loading keeps rows from a previous company from showing while the
        // request runs.
        if (getArguments() != null) {
            companyId = getArguments().getString("selected_company_id");
            inputPass = getArguments().getString("input_work_pan_pass");
        } else {
            companyId = null;
            inputPass = null;
        }
        adapter.setList(null);
        loadCategories(true);
    }


}
