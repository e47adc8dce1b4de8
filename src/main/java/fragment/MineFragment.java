/*
 * Shows the mine tab's layout; once the base fragment wires its events, tapping the company user
 * row opens the company contacts screen.
 */
package fragment;

import android.os.Bundle;
import android.view.View;

import com.belnoria.repair.CompanyUserManagerActivity;
import com.belnoria.repair.R;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;

/**
 * The "mine" tab of {@link com.belnoria.repair.RepairActivity}: the entry to the company and its
 * contacts.
 */
public class MineFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.ht_fgm_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        // This row is the only view given a listener here.
        findViewById(R.id.ll_company_user).setOnClickListener(this::onCompanyUserClick);
    }

    private void onCompanyUserClick(View v) {
        // The tapped view is not used; the screen opens with no extras.
        startAct(CompanyUserManagerActivity.class);
    }
}
