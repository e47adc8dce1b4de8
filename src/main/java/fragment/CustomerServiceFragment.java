package fragment;

import android.os.Bundle;

import com.belnoria.repair.R;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;

/**
 * The customer service tab of {@link com.belnoria.repair.RepairActivity}: a page telling how to
 * reach customer service.
 */
public class CustomerServiceFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.ht_fgm_customer_service;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }
}
