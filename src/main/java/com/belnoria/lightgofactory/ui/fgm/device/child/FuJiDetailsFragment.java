/*
 * newInstance stores macId and auxiliaryId as arguments, and initData copies them into fields.
 * onLazyLoadData and each pull call loadDetails with those ids. A successful answer goes to
 * bindDetails, which fills the header from the recent-info part and rebuilds the group list from
 * scratch; a failed or null answer changes nothing. The alarm row and the revise row each open a
 * record activity, passing only the auxiliaryId extra.
 */
package com.belnoria.lightgofactory.ui.fgm.device.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetDetailsTheAuxiliariesEntity;
import com.belnoria.lightgofactory.ui.act.device.GF_FujiAlarmRecordActivity;
import com.belnoria.lightgofactory.ui.act.device.GF_FujiReviseRecordActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import observer.ApiObserver;

/**
 * The tab of one auxiliary machine: its state, its last alarm (which opens its alarm records),
 * its last parameter change when the server shows it (which opens its change records) and its
 * groups of title and content rows. Pull to load again.
 */
public class FuJiDetailsFragment extends GBaseFragment {

    private GSmartRefreshLayout refreshLayout;
    private TextView stateText;
    private TextView auxiliariesText;
    private TextView lastAlarmText;
    private TextView lastAlarmTimeText;
    private View reviseLayout;
    private TextView lastReviseText;
    private TextView lastReviseTimeText;
    private LinearLayout groupLayout;
    /**
     * Both ids stay null when the fragment is built without newInstance, and they go to the
     * request as they are.
     */
    private String macId;
    private String auxiliaryId;

    public static FuJiDetailsFragment newInstance(String macId, String auxiliaryId) {
        FuJiDetailsFragment fragment = new FuJiDetailsFragment();
        Bundle args = new Bundle();
        args.putString("macId", macId);
        args.putString("auxiliaryId", auxiliaryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_fuji_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        // Only pull-to-refresh is used; the details are one response, not pages.
        refreshLayout.setEnableLoadMore(false);
        stateText = findViewById(R.id.tv_state);
        auxiliariesText = findViewById(R.id.tv_auxiliaries);
        lastAlarmText = findViewById(R.id.tv_alarm_content);
        lastAlarmTimeText = findViewById(R.id.tv_alarm_time);
        reviseLayout = findViewById(R.id.ll_revise_record);
        lastReviseText = findViewById(R.id.tv_revise_content);
        lastReviseTimeText = findViewById(R.id.tv_revise_time);
        groupLayout = findViewById(R.id.ll_groups);
    }

    @Override
    public void initData() {
        // A fragment made with the plain constructor has no arguments, which leaves both ids null.
        if (getArguments() != null) {
            macId = getArguments().getString("macId");
            auxiliaryId = getArguments().getString("auxiliaryId");
        }
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(layout -> loadDetails());
        // The alarm row is looked up only to attach this listener, so it is not kept in a field.
        findViewById(R.id.ll_alarm_record).setOnClickListener(v -> openRecords(GF_FujiAlarmRecordActivity.class));
        reviseLayout.setOnClickListener(v -> openRecords(GF_FujiReviseRecordActivity.class));
    }

    @Override
    protected void onLazyLoadData() {
        loadDetails();
    }

    private void openRecords(Class<?> recordActivity) {
        // Only auxiliaryId goes to the record screens; macId is not passed on.
        startActWithIntent(new Intent(context, recordActivity).putExtra("auxiliaryId", auxiliaryId));
    }

    private void loadDetails() {
        ApiClient.getApi()
                .getDetailsTheAuxiliaries(macId, auxiliaryId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetDetailsTheAuxiliariesEntity>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, GetDetailsTheAuxiliariesEntity data) {
                        // A failure code or a null body returns early, so the fields from the last
                        // load stay on screen.
                        if (code < 1 || data == null) {
                            return;
                        }
                        bindDetails(data);
                    }
                }.setLoadingView(refreshLayout));
    }

    private void bindDetails(GetDetailsTheAuxiliariesEntity data) {
        GetDetailsTheAuxiliariesEntity.AuxiliaryEngineRecentInfoEntity info = data.getAuxiliaryEngineRecentInfo();
        // When the recent info is missing, the header keeps its old values, but the groups below
        // are still rebuilt.
        if (info != null) {
            // state[0] is a string resource and state[1] a colour resource; a condition of 2 shows
            // fuji_state_work in colorWork.
            int[] state = getConditionState(info.getAuxiliaryCondition());
            stateText.setText(state[0]);
            stateText.setTextColor(ContextCompat.getColor(context, state[1]));
            auxiliariesText.setText(info.getAuxiliaries());
            lastAlarmText.setText(info.getLastAlert());
            lastAlarmTimeText.setText(info.getLastAlarmTime());
            // Only the value 1 shows the revise row. Its texts are set even when hidden, so they
            // are current if the row appears on a later load.
            reviseLayout.setVisibility(info.getShowReviseRecord() == 1 ? View.VISIBLE : View.GONE);
            lastReviseText.setText(info.getTheMostRecentChangeToRecord());
            lastReviseTimeText.setText(info.getLastTimeRecordWasChanged());
        }
        // Cleared before the null check, so a response without groups leaves the group area empty
        // rather than stale.
        groupLayout.removeAllViews();
        if (data.getAuxiliaryInfo() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (GetDetailsTheAuxiliariesEntity.AuxiliaryInfoEntity group : data.getAuxiliaryInfo()) {
            // Inflating against groupLayout without attaching gives the item that parent's layout
            // params before addView. The cast needs item_fuji_group's root view to be a TextView.
            TextView groupName = (TextView) inflater.inflate(R.layout.item_fuji_group, groupLayout, false);
            groupName.setText(group.getGroupName());
            groupLayout.addView(groupName);
            // A group without subterms still shows its name row.
            if (group.getSubterm() == null) {
                continue;
            }
            for (GetDetailsTheAuxiliariesEntity.SubtermEntity row : group.getSubterm()) {
                // A new row view is inflated for each entry on every load; no views are reused.
                View rowView = inflater.inflate(R.layout.item_fuji_subterm, groupLayout, false);
                ((TextView) rowView.findViewById(R.id.tv_title)).setText(row.getTitle());
                ((TextView) rowView.findViewById(R.id.tv_content)).setText(row.getContent());
                groupLayout.addView(rowView);
            }
        }
    }

    /**
     * The text and colour of an auxiliary's condition: 1 standby, 2 working, 3 abnormal, any other
     * value other.
     */
    static int[] getConditionState(int condition) {
        // Package-private and static, so it can be called without a fragment. Values 0, 4 and any
        // other unlisted number all map to the "other" text in colorOffline.
        switch (condition) {
            case 1:
                return new int[]{R.string.fuji_state_standby, R.color.colorIdle};
            case 2:
                return new int[]{R.string.fuji_state_work, R.color.colorWork};
            case 3:
                return new int[]{R.string.fuji_state_abnormal, R.color.colorError};
            default:
                return new int[]{R.string.fuji_state_other, R.color.colorOffline};
        }
    }
}
