/*
 * Runs a single Intent for a result on behalf of a GBaseActivity and reports whether it succeeded
 * through a ScanParseUtils.ResultCallback. launchForResult stores the Intent and the callback,
 * then adds this view-less fragment. onAttach starts the Intent, and onActivityResult reports the
 * outcome and removes the fragment.
 */
package com.belnoria.lightgofactory.common.utils.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

/**
 * A fragment that allows to launch an intent that expects a result.
 * 有回调的Fragment
 *
 */
public final class CallbackFragment extends GBaseFragment {

    private ScanParseUtils.ResultCallback resultCallback;
    private Intent launchIntent;
    /**
     * Set only by launchForResult, so an instance created any other way stays false and removes
     * itself in onResume.
     */
    private boolean launched;

    private void addToActivity(GBaseActivity activity) {
        if (activity == null) {
            return;
        }

        // commit is asynchronous, so the Intent is started later, from onAttach, rather than here.
        activity.getSupportFragmentManager().beginTransaction().add(this, toString()).commit();
    }

    private void removeFromActivity(GBaseActivity activity) {
        if (activity == null) {
            return;
        }

        activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    public void launchForResult(GBaseActivity activity, Intent intent,
                                ScanParseUtils.ResultCallback resultCallback) {
        launched = true;
        this.resultCallback = resultCallback;
        launchIntent = intent;
        addToActivity(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCallback != null) {
            // RESULT_OK gives true and any other code, such as a cancel, gives false. The callback
            // is cleared so that it fires at most once.
            resultCallback.onResult(resultCode == GBaseActivity.RESULT_OK);
            resultCallback = null;
        }
        removeFromActivity(getBaseAct());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Start the pending intent as soon as the fragment is attached.
        if (launchIntent != null) {
            // Request code 1 is fixed because each fragment launches only one Intent. Clearing the
            // Intent keeps a later attach from launching it again.
            startActWithIntentForResult(launchIntent, 1);
            launchIntent = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the fragment is destroyed, no result can reach the caller.
        resultCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
            An instance that did not launch anything (e.g. a restored one) removes itself.
         */
        if (!launched) {
            removeFromActivity(getBaseAct());
        }
    }

    @Override
    public int getLayoutId() {
        // No layout is used, and onCreateView returns null.
        return 0;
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
