package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belnoria.repair.R;
import com.belnoria.repair.RepairApplyActivity;
import com.belnoria.repair.RepairInfoFeedbackActivity;
import com.belnoria.repair.RepairServiceRecordActivity;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;

/**
 * The repair tab of {@link com.belnoria.repair.RepairActivity}: the four kinds of order (repair,
 * commissioning, maintenance, spare parts) open the application form with that kind checked
 * (extra checkId, the form's radio button id); below them, the service records and the fault
 * feedback.
 */
public class RepairFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.ht_fgm_repair;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        findViewById(R.id.ll_fix).setOnClickListener(v -> openApply(R.id.rb_fix));
        findViewById(R.id.ll_test).setOnClickListener(v -> openApply(R.id.rb_test));
        findViewById(R.id.ll_protect).setOnClickListener(v -> openApply(R.id.rb_protect));
        findViewById(R.id.ll_pei_jian).setOnClickListener(v -> openApply(R.id.rb_pei_jian));
        findViewById(R.id.ll_service_record).setOnClickListener(this::onServiceRecordClick);
        findViewById(R.id.ll_info_feedback).setOnClickListener(this::onInfoFeedbackClick);
    }

    private void openApply(int checkId) {
        Intent intent = new Intent(getActivity(), RepairApplyActivity.class);
        intent.putExtra("checkId", checkId);
        startActWithIntent(intent);
    }

    private void onServiceRecordClick(View v) {
        startAct(RepairServiceRecordActivity.class);
    }

    private void onInfoFeedbackClick(View v) {
        startAct(RepairInfoFeedbackActivity.class);
    }
}
