/*
 * A minimal GBaseActivity that attaches one GBaseFragment, so tests have a real attached fragment
 * to pass wherever a page is expected. Scan tests hand host.page to the scan dispatch as a tab
 * would.
 */
package com.belnoria.lightgofactory.common.utils.scan;

import android.os.Bundle;

import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

/** A bare screen with a bare page, where scan results are handed over as a tab would. */
public class ScanHost extends GBaseActivity {

    /**
     * Created with the activity and final, so tests hold the same instance that initData attaches.
     */
    public final Page page = new Page();

    @Override
    public int getLayoutId() {
        // A framework layout, so no app layout is needed for either screen or page.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // commitNow attaches the fragment synchronously instead of queueing the transaction, so
        // the page is in place once this call returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Override
    public void initEvent() {
    }

    public static class Page extends GBaseFragment {

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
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
}
