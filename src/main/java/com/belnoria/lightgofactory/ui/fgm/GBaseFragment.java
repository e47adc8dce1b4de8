/*
 * Fragment base class that keeps its root view across view re-creation, collects RxJava
 * Disposables and cancels them in onDestroy, and forwards progress-dialog calls to the hosting
 * activity. The viewCreated flag reports through shouldNotInvokeInitMethods whether a view has
 * already been created once.
 */
package com.belnoria.lightgofactory.ui.fgm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;

public abstract class GBaseFragment extends BaseFragment {

    public Context context;
    private boolean viewCreated;
    /**
     * Only live disposables are added; onDestroy cancels each one and then empties the list.
     */
    private final List<Disposable> disposables = new ArrayList<>();

    public void dismissProgress() {
        // Does nothing when getBaseAct returns null.
        XBaseActivity baseAct = getBaseAct();
        if (baseAct != null) {
            baseAct.cancelDelayShowPd();
        }
    }

    public void showProgress(String msg) {
        XBaseActivity baseAct = getBaseAct();
        if (baseAct != null) {
            baseAct.delayShowPd(msg);
        }
    }

    @Override
    public GBaseActivity getBaseAct() {
        // The cast assumes the host is a GBaseActivity; any other non-null host type throws a
        // ClassCastException.
        return (GBaseActivity) super.getBaseAct();
    }

    public void addDisposable(Disposable d) {
        if (d != null && !d.isDisposed()) {
            disposables.add(d);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // A reused root view may still be attached to the previous container, and adding a
            // view that already has a parent throws, so it is detached first.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        for (Disposable disposable : disposables) {
            cancelDisposable(disposable);
        }
        disposables.clear();
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewCreated) {
            viewCreated = true;
        }
    }

    @Override
    public boolean shouldNotInvokeInitMethods(Bundle savedInstanceState) {
        return viewCreated;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }
}
