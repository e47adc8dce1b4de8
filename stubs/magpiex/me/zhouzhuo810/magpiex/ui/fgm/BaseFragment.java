package me.zhouzhuo810.magpiex.ui.fgm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.disposables.Disposable;

import me.zhouzhuo810.magpiex.ui.act.BaseActivity;

/**
 * Replacement for magpiex's BaseFragment (the library is not served): the layout and the
 * initView, initData, initEvent steps, a lazy first load when the page first shows, visibility
 * hooks, and the host screen's starts and dialogs.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    private boolean lazyLoaded;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initEvent();

    public static <T extends Fragment> T newInstance(Class<T> cls, Bundle args) {
        try {
            T fragment = cls.getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The view with that id in the page's layout; null before the layout exists. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return rootView == null ? null : (V) rootView.findViewById(id);
    }

    /** Returning true skips the init steps, for a view that is created again. */
    public boolean shouldNotInvokeInitMethods(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        if (!shouldNotInvokeInitMethods(savedInstanceState)) {
            initView(savedInstanceState);
            initData();
            initEvent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            showing();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else if (isResumed()) {
            showing();
        }
    }

    private void showing() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoadData();
        }
        onVisible();
    }

    /** Runs once, the first time the page shows. */
    protected void onLazyLoadData() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /** Back pressed while the page shows; true when the page handled it. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Pages keep the data given and call this last: a page already shown reloads at once
     * (onLazyLoadData), one not shown yet loads when it first shows.
     */
    public void refreshDataIfNeeded(Object... data) {
        if (lazyLoaded && rootView != null) {
            onLazyLoadData();
        }
    }

    /** The arguments, created empty when the page has none. */
    public Bundle initArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    public BaseActivity getBaseAct() {
        return (BaseActivity) getActivity();
    }

    public void startAct(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActWithIntent(Intent intent) {
        startActivity(intent);
    }

    public void startActWithIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void closeAct() {
        if (getBaseAct() != null) {
            getBaseAct().closeAct();
        }
    }

    public void cancelDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void showLoadingDialog(String msg) {
        if (getBaseAct() != null) {
            getBaseAct().showLoadingDialog(msg);
        }
    }

    public void hideLoadingDialog() {
        if (getBaseAct() != null) {
            getBaseAct().hideLoadingDialog();
        }
    }

    public void showListDialog(String[] items, boolean cancelable, BaseActivity.OnListDialogItemClickListener listener) {
        if (getBaseAct() != null) {
            getBaseAct().showListDialog(items, cancelable, listener);
        }
    }
}
