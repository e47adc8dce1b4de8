package com.belnoria.base.widget;

import android.content.Intent;
import android.os.Bundle;

import com.belnoria.lightgofactory.ui.act.GBaseActivity;

/** A bare screen on the app's base activity, for the base UI tests. */
public class BaseScreen extends GBaseActivity {

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    /** The result of a screen started for a result, as the system hands it back. */
    public void deliverResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
