/*
 * Binds an RxJava request observer to a BaseActivity or BaseFragment lifecycle, shows a loading
 * dialog or refresh animation while the request runs, and closes it before it hands results to
 * overridable dispose or disposeLoadMore hooks. onSubscribe registers the request with
 * RequestManager and schedules the loading view. onNext reads the response code, and it either
 * dispatches the response, ends the request quietly, or routes it through requestError. The
 * instance's main-thread HANDLER serialises the delayed close and finish steps. mOnNextCallCount
 * and mRequestComplete decide when the request is deregistered and the lifecycle observer removed,
 * and RequestLifeCycle stops callbacks once the host is destroyed.
 */
package com.belnoria.base.net.response;

import util.ViewResourceHelper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.base.Logger;
import com.belnoria.base.net.request.CacheFailedException;
import com.belnoria.base.net.request.NetErrorException;
import com.belnoria.base.widget.refresh.XSmartRefreshLayout;
import com.belnoria.base.widget.refresh.api.RefreshComponent;
import com.belnoria.base.widget.toast.XToastUtil;

import executor.ThreadHelper;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeoutException;

import me.zhouzhuo810.magpiex.ui.act.BaseActivity;
import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;
import me.zhouzhuo810.magpiex.utils.NetworkUtil;

/**
 * 功能：结果监听器，使用该类进行生命周期绑定
 */
public abstract class BaseResponseObserver<T, R extends Response<T>> implements Observer<R> {

    private static final String TAG = BaseResponseObserver.class.getSimpleName();

    /**
     * 文本加载时，结果回调时，延迟多久取消加载提示
     */
    private static final int TEXT_LOADING_VIEW_DELAY_CLOSE = 200;

    /**
     * 加载关闭回调延迟 50ms
     */
    private static final int LOADING_CLOSE_DELAY_CALLBACK = 50;

    /**
     * 主线程的Handler
     */
    private final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 已延迟、尚未执行的请求完成回调
     */
    private Runnable mPendingFinish;

    /**
     * 网络不可用时的提示
     */
    private static final String NO_NET = ViewResourceHelper.getString(com.belnoria.base.R.string.base_no_net_label);

    /**
     * 请求完成
     */
    private boolean mRequestComplete;

    /**
     * 请求取消
     */
    private boolean mRequestCancel;

    /**
     * 请求类型
     */
    private boolean mLoadMore;

    /**
     * 请求生命周期
     */
    private RequestLifeCycle mRequestLifeCycle;

    /**
     * 是否关闭父类请求
     */
    private boolean mAttachParentOnDestroy = false;

    /**
     * 请求已返回数据的次数
     */
    private int mOnNextCallCount;

    /**
     * Also set from the fragment's host activity, so a fragment-bound observer can still show the
     * text loading dialog.
     */
    private BaseActivity mBaseActivity;
    private BaseFragment mBaseFragment;
    /**
     * Kept only so isDispose can report the subscription state; it stays null until onSubscribe.
     */
    private Disposable mDisposable;
    private String mLoadingText;
    private XSmartRefreshLayout mSmartRefreshLayout;
    private String mFailedText;
    /**
     * Key under which RequestManager groups this request; when null, the observer itself is the
     * key.
     */
    private Object mRequestTag;

    private boolean mShowFailedToast = false;

    /**
     * Milliseconds to wait before showing the loading view; with 0 or less it is shown at once in
     * onSubscribe.
     */
    private int mShowLoadingDelay = 300;

    /**
     * 加载关闭策略
     */
    private int mCloseLoadingStrategy = 1;

    /**
     * 请求取消策略
     */
    private int mRequestCancelStrategy = 0;

    /**
     * onSubscribe sets both times to the same value, and onNext and onError move only the end
     * time, so equal values mean no result has arrived yet.
     */
    private long mRequestStartTime;
    private long mRequestEndTime;

    public BaseResponseObserver(Object object) {
        this(object, null, false);
    }

    public BaseResponseObserver(Object object, String failedText) {
        this(object, failedText, true);
    }

    /**
     * BaseFragment is checked before BaseActivity, and any other object, or null, binds nothing,
     * so no lifecycle cancellation and no text dialog are possible.
     */
    public BaseResponseObserver(Object object, String failedText, boolean showFailedToast) {
        if (object instanceof BaseFragment) {
            this.initByFragment((BaseFragment) object, failedText, showFailedToast);
        } else if (object instanceof BaseActivity) {
            this.initByActivity((BaseActivity) object, failedText, showFailedToast);
        } else {
            this.initByActivity(null, failedText, showFailedToast);
        }
    }

    public BaseResponseObserver(BaseFragment fragment) {
        this(fragment, null, false);
    }

    public BaseResponseObserver(BaseFragment fragment, String failedText) {
        this(fragment, failedText, true);
    }

    public BaseResponseObserver(BaseFragment fragment, String failedText, boolean showFailedToast) {
        this.initByFragment(fragment, failedText, showFailedToast);
    }

    public BaseResponseObserver(BaseActivity activity) {
        this(activity, null, false);
    }

    public BaseResponseObserver(BaseActivity activity, String failedText) {
        this(activity, failedText, true);
    }

    public BaseResponseObserver(BaseActivity activity, String failedText, boolean showFailedToast) {
        this.initByActivity(activity, failedText, showFailedToast);
    }

    @SuppressLint("RestrictedApi")
    private void initByActivity(BaseActivity activity, String failedText, boolean showFailedToast) {
        this.mBaseActivity = activity;
        this.mFailedText = failedText;
        this.mShowFailedToast = showFailedToast;

        if (activity == null) {
            return;
        }

        // A host that is already going away sets the flag that makes onSubscribe dispose the
        // request at once.
        if (activity.isFinishing() || activity.isDestroyed()) {
            this.mAttachParentOnDestroy = true;
            return;
        }

        // The lifecycle observer must be added on the main thread, so off that thread it is posted
        // there, and mRequestLifeCycle stays null until the post runs.
        if (ThreadHelper.getInstance().isMainThread()) {
            this.mRequestLifeCycle = new RequestLifeCycle(this);
            activity.getLifecycle().addObserver(mRequestLifeCycle);
        } else {
            ThreadHelper.getInstance().postToMainThread(() -> {
                this.mRequestLifeCycle = new RequestLifeCycle(this);
                activity.getLifecycle().addObserver(mRequestLifeCycle);
            });
        }
    }

    @SuppressLint("RestrictedApi")
    private void initByFragment(BaseFragment fragment, String failedText, boolean showFailedToast) {
        this.mBaseFragment = fragment;
        this.mFailedText = failedText;
        this.mShowFailedToast = showFailedToast;

        if (fragment == null) {
            return;
        }

        // When getActivity() returns null, the observer is marked for immediate disposal and no lifecycle
        // observer is added.
        if (fragment.getActivity() == null) {
            this.mAttachParentOnDestroy = true;
            return;
        }

        // The host activity must be a BaseActivity, because the cast is unconditional.
        this.mBaseActivity = (BaseActivity) fragment.requireActivity();

        if (ThreadHelper.getInstance().isMainThread()) {
            this.mRequestLifeCycle = new RequestLifeCycle(this);
            fragment.getLifecycle().addObserver(mRequestLifeCycle);
        } else {
            ThreadHelper.getInstance().postToMainThread(() -> {
                this.mRequestLifeCycle = new RequestLifeCycle(this);
                fragment.getLifecycle().addObserver(mRequestLifeCycle);
            });

        }
    }


    private void removeRequestLifeCycleObserver() {
        if (mRequestLifeCycle != null) {
            // Removal uses the same owner as registration: the fragment if one was given,
            // otherwise the activity.
            if (mBaseFragment != null) {
                Lifecycle lifecycle = mBaseFragment.getLifecycle();
                lifecycle.removeObserver(mRequestLifeCycle);
            } else if (mBaseActivity != null) {
                Lifecycle lifecycle = mBaseActivity.getLifecycle();
                lifecycle.removeObserver(mRequestLifeCycle);
            }
        }
    }

    /**
     * 结果监听是否已取消/被自动销毁
     *
     * @return 是否取消
     */
    public boolean isDispose() {
        // Reports false before onSubscribe, because mDisposable is still null.
        return mDisposable != null && mDisposable.isDisposed();
    }

    /**
     * 请求是否已完成
     *
     * @return 请求是否已完成
     */
    public boolean isRequestComplete() {
        return mRequestComplete;
    }

    /**
     * 关闭父类销毁时自动取消本次请求
     */
    private void attachParentOnDestroy() {
        mAttachParentOnDestroy = true;
    }

    /**
     * 设置加载关闭策略
     *
     * @param closeLoadingStrategy 加载关闭策略
     * @return 返回当前对象
     */
    public BaseResponseObserver<T, R> setCloseLoadingStrategy(int closeLoadingStrategy) {
        this.mCloseLoadingStrategy = closeLoadingStrategy;
        return this;
    }

    /**
     * 设置请求取消策略
     *
     * @param cancelStrategy 请求取消策略
     * @return 返回当前对象
     */
    public BaseResponseObserver<T, R> setRequestCancelStrategy(int cancelStrategy) {
        this.mRequestCancelStrategy = cancelStrategy;
        return this;
    }

    /**
     * 设置加载显示耗时多久后才显示，毫秒
     *
     * @param delay 显示延迟
     * @return 返回当前对象
     */
    public BaseResponseObserver<T, R> setShowLoadingDelay(int delay) {
        this.mShowLoadingDelay = delay;
        return this;
    }

    /**
     * 设置请求的TAG，未设置时使用当前对象
     *
     * @param requestTag 比较tag
     * @return 返回当前对象
     */
    public BaseResponseObserver<T, R> setRequestTag(Object requestTag) {
        this.mRequestTag = requestTag;
        return this;
    }

    /**
     * 设置请求类型，是否是加载更多的功能，默认false
     *
     * @param loadMore 是否是加载更多的请求
     * @return 返回当前对象
     */
    public BaseResponseObserver<T, R> setLoadMore(boolean loadMore) {
        this.mLoadMore = loadMore;
        return this;
    }

    /**
     * Full length of the footer animation for load-more and of the header animation otherwise, or
     * 0 without one; callers must ensure mSmartRefreshLayout is not null.
     */
    private long getRefreshAnimTime() {
        if (mLoadMore) {
            RefreshComponent refreshFooter = mSmartRefreshLayout.getRefreshFooter();
            if (refreshFooter != null) {
                return refreshFooter.getRefreshAnimTime();
            }
        } else {
            RefreshComponent refreshHeader = mSmartRefreshLayout.getRefreshHeader();
            if (refreshHeader != null) {
                return refreshHeader.getRefreshAnimTime();
            }
        }

        return 0;
    }

    /**
     * Same choice of footer or header as getRefreshAnimTime, but returns the time remaining in the
     * running animation.
     */
    private long getRefreshAnimTimeLeft() {
        if (mLoadMore) {
            RefreshComponent refreshFooter = mSmartRefreshLayout.getRefreshFooter();
            if (refreshFooter != null) {
                return refreshFooter.getRefreshAnimTimeLeft();
            }
        } else {
            RefreshComponent refreshHeader = mSmartRefreshLayout.getRefreshHeader();
            if (refreshHeader != null) {
                return refreshHeader.getRefreshAnimTimeLeft();
            }
        }

        return 0;
    }

    private void hideLoading(final int responseCode, R response) {
        // HANDLER belongs to this instance. This drops only this observer's pending posts: the
        // delayed show, the timeout re-show and any earlier delayed close. An earlier delayed
        // finish runs now instead, so no result is lost and results keep their order.
        HANDLER.removeCallbacksAndMessages(null);
        Runnable pendingFinish = mPendingFinish;
        mPendingFinish = null;
        if (pendingFinish != null) {
            pendingFinish.run();
        }

        if (!TextUtils.isEmpty(mLoadingText)) {
            BaseActivity baseActivity = this.mBaseActivity;

            // The finish is posted 50 ms after the 200 ms dialog close, so the dispose hooks run
            // at 250 ms, after the dialog is gone.
            if (baseActivity != null && baseActivity.isLoading()) {
                HANDLER.postDelayed(() -> baseActivity.hideLoadingDialog(), TEXT_LOADING_VIEW_DELAY_CLOSE);
                mPendingFinish = () -> {
                    // The runnable clears its own slot first, so a later hideLoading that flushes
                    // mPendingFinish cannot run it a second time.
                    mPendingFinish = null;
                    requestFinishAndDoDispose(responseCode, response);
                };
                HANDLER.postDelayed(mPendingFinish, TEXT_LOADING_VIEW_DELAY_CLOSE + LOADING_CLOSE_DELAY_CALLBACK);

            } else {
                requestFinishAndDoDispose(responseCode, response);
            }
        } else if (mSmartRefreshLayout != null) {
            long refreshAnimTimeLeft = getRefreshAnimTimeLeft();

            if ((mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading()) && refreshAnimTimeLeft > 0) {
                HANDLER.postDelayed(() -> mSmartRefreshLayout.closeHeaderOrFooter(), refreshAnimTimeLeft);
                mPendingFinish = () -> {
                    mPendingFinish = null;
                    requestFinishAndDoDispose(responseCode, response);
                };
                // Example: 300 ms remaining and a 500 ms animation close the header at 300 ms and
                // run the finish at 300 + 50 + 500 = 850 ms, after the closing animation.
                HANDLER.postDelayed(mPendingFinish, refreshAnimTimeLeft + LOADING_CLOSE_DELAY_CALLBACK + getRefreshAnimTime());
            } else {
                mSmartRefreshLayout.closeHeaderOrFooter();
                requestFinishAndDoDispose(responseCode, response);
            }
        } else {
            requestFinishAndDoDispose(responseCode, response);
        }
    }

    /**
     * 不带回调的关闭加载
     *
     * @param skipRequestFinish 跳过请求完成设置
     */
    private void hideLoadingWithoutCallback(boolean skipRequestFinish) {
        // Unlike hideLoading, the pending finish is dropped rather than run, so its dispose hooks
        // never fire.
        HANDLER.removeCallbacksAndMessages(null);
        mPendingFinish = null;

        if (!TextUtils.isEmpty(mLoadingText)) {
            BaseActivity baseActivity = this.mBaseActivity;

            if (baseActivity != null && baseActivity.isLoading()) {
                HANDLER.postDelayed(() -> {
                    // The host's state is checked again when the post runs, because the activity
                    // may have finished during the 200 ms delay.
                    if (mBaseActivity != null && !mBaseActivity.isDestroyed() && !mBaseActivity.isFinishing() && mBaseActivity.isLoading()) {
                        mBaseActivity.hideLoadingDialog();
                    }
                }, TEXT_LOADING_VIEW_DELAY_CLOSE);
            }

            // With skipRequestFinish true, mOnNextCallCount is not decremented, so a caller that
            // counted an emission must finish it itself, as the -1 branch of onNext does.
            if (!skipRequestFinish) {
                requestFinishAndUnDoDispose();
            }

        } else if (mSmartRefreshLayout != null) {
            long refreshAnimTimeLeft = getRefreshAnimTimeLeft();

            if ((mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading()) && refreshAnimTimeLeft > 0) {
                HANDLER.postDelayed(() -> {
                    // Closing is skipped when the fragment is detached or being removed, or when the
                    // activity is finishing or destroyed.
                    if (mBaseFragment == null || (!mBaseFragment.isDetached() && !mBaseFragment.isRemoving())) {
                        if (mBaseActivity == null || (!mBaseActivity.isDestroyed() && !mBaseActivity.isFinishing())) {
                            mSmartRefreshLayout.closeHeaderOrFooter();
                        }
                    }
                }, refreshAnimTimeLeft);
            } else {
                mSmartRefreshLayout.closeHeaderOrFooter();
            }

            if (!skipRequestFinish) {
                requestFinishAndUnDoDispose();
            }
        } else {
            if (!skipRequestFinish) {
                requestFinishAndUnDoDispose();
            }
        }
    }


    /**
     * 检查请求结果
     *
     * @param response 请求结果
     * @return 结果码，大于等于1视为成功并回调dispose；-1不做任何处理；其他值按错误处理
     */
    public abstract int checkResponse(R response);

    /**
     * 处理请求返回的数据
     */
    public void onNext(R response) {
        // Every branch below ends in one requestFinishAndUnDoDispose, called directly or from a
        // delayed post, which undoes this increment; while the count stays above 0, onComplete
        // cannot tear the request down early.
        mOnNextCallCount++;

        // A cancelled request still decrements its count here, so cleanup can happen, but no
        // dispose hook runs.
        if (mRequestCancel) {
            hideLoadingWithoutCallback(false);
            return;
        }

        mRequestEndTime = System.currentTimeMillis();
        String code = response.getCode();

        // Loading closes only under strategy 1; any other strategy leaves the loading view for the
        // caller to close.
        if ("10002".equals(code)) {
            // 不回调结果，只结束本次请求
            if (mCloseLoadingStrategy == 1) {
                hideLoadingWithoutCallback(false);
            } else {
                requestFinishAndUnDoDispose();
            }

            return;

        } else if (TextUtils.isEmpty(code)) {
            /**
             * 返回结果没有code时，认为是错误/异常
             */
            requestError(0, response.getMsg(), response);
            return;

        } else if ("10000".equals(code)) {
            // 按结果码 2 回调
            if (mCloseLoadingStrategy == 1) {
                hideLoading(2, response);
            } else {
                requestFinishAndDoDispose(2, response);
            }

            return;
        }

        // Only reached when the code is non-empty and is neither of the two special values.
        int responseCode = checkResponse(response);

        if (responseCode >= 1) {
            /**
             * 自定义的请求结果，也处理
             */
            if (mCloseLoadingStrategy == 1) {
                hideLoading(responseCode, response);
            } else {
                requestFinishAndDoDispose(responseCode, response);
            }
        } else if (responseCode == -1) {
            // Closes loading without finishing, then finishes exactly once on the next line.
            hideLoadingWithoutCallback(true);
            /**
             * 直接不处理
             */
            requestFinishAndUnDoDispose();
        } else {
            requestError(responseCode, response.getMsg(), response);
        }
    }

    /**
     * 请求失败
     */
    public final void requestError(final int responseCode, final String errorMsg, R response) {
        // This test differs from onNext's success paths: any non-zero strategy closes loading on
        // errors, but only strategy 1 closes it on success.
        if (mCloseLoadingStrategy != 0) {
            hideLoading(responseCode, response);
        } else {
            requestFinishAndDoDispose(responseCode, response);
        }

        // No toast when the request was cancelled or the observer was built without a failure
        // text; a -3 code never shows one, and an empty message falls back to mFailedText.
        if (!mRequestCancel && mShowFailedToast) {
            if (responseCode != -3) {
                /**
                 * 缓存失败时不提示
                 */
                if (TextUtils.isEmpty(errorMsg)) {
                    XToastUtil.showErrorToast(mFailedText);
                } else {
                    XToastUtil.showErrorToast(errorMsg);
                }
            }
        }
    }


    /**
     * @param responseCode 事件结果
     */
    public void dispose(final int responseCode, R response) {

    }

    /**
     * @param responseCode 事件结果
     */
    public void disposeLoadMore(final int responseCode, R response) {

    }

    /**
     * @param responseCode 事件结果
     */
    public void dispose(final int responseCode, T data) {

    }

    /**
     * @param responseCode 事件结果
     */
    public void disposeLoadMore(final int responseCode, T data, int generalPage, int currentPage) {

    }

    /**
     * @param responseCode 事件结果
     */
    public void dispose(final int responseCode, T data, int totalRow) {

    }

    /**
     * @param responseCode 事件结果
     */
    public void disposeLoadMore(final int responseCode, T data, int generalPage, int currentPage, int totalRow) {

    }

    @Override
    public void onSubscribe(Disposable dispose) {
        this.mDisposable = dispose;
        // Resets the emission count, so a reused observer does not keep a count from an earlier
        // subscription.
        mOnNextCallCount = 0;

        if (mAttachParentOnDestroy) {
            this.mDisposable.dispose();
            return;
        }

        // If RequestManager declines the request, no loading view is shown and the start time is
        // not set.
        if (!addRequest(dispose)) {
            return;
        }

        mRequestStartTime = System.currentTimeMillis();
        mRequestEndTime = mRequestStartTime;

        // Only a fresh load clears the no-more-data flag; load-more requests also skip the loading
        // view, since the footer already shows progress.
        resetSmartRefreshLayoutNoMoreData();

        if (!mLoadMore) {
            showLoading();
        }
    }

    private boolean addRequest(Disposable dispose) {
        // The key is mRequestTag when set, otherwise this observer, so observers sharing a tag
        // share one RequestManager entry.
        return RequestManager.add(mRequestTag == null ? this : mRequestTag, dispose, this, mRequestCancelStrategy);
    }

    private void closeRequest() {
        RequestManager.close(mRequestTag == null ? this : mRequestTag, true);
    }

    private void requestFinishAndDoDispose(int responseCode, R response) {
        requestFinishAndUnDoDispose();
        doDispose(responseCode, response);
    }

    private void requestFinishAndUnDoDispose() {
        // Cleanup runs only after onComplete or onError has set mRequestComplete and no emission
        // is outstanding. Example: one onNext makes the count 1, onComplete sees 1 and waits, and
        // the delayed finish brings it to 0 and cleans up. If the finish ran first (count 0),
        // onComplete calls again, bringing it to -1, and cleans up.
        mOnNextCallCount--;

        if (mRequestComplete && mOnNextCallCount <= 0) {
            closeRequest();
            removeRequestLifeCycleObserver();
            clear();
        }
    }

    /**
     * 加载更多时候不做任何处理
     */
    private void resetSmartRefreshLayoutNoMoreData() {
        if (!mLoadMore && mSmartRefreshLayout != null) {
            mSmartRefreshLayout.resetNoMoreData();
        }
    }

    private void setSmartRefreshLayoutNoMoreData(Response<T> response) {
        if (mRequestCancel) {
            return;
        }

        // noMoreData is true only when generalPage > 0 and generalPage <= currentPage. Example: 5
        // and 5 give true, 5 and 3 give false, and 0 and any page give false.
        if (mCloseLoadingStrategy == 1 || mLoadMore) {
            if (mSmartRefreshLayout != null && response != null) {
                mSmartRefreshLayout.justSetNoMoreData(!(response.getGeneralPage() <= 0
                        || response.getGeneralPage() > response.getCurrentPage()));
            }
        }
    }

    private void doDispose(final int responseCode, R response) {
        // Results that arrive after the host is destroyed or the request is cancelled are dropped
        // here, after the loading view has already been handled.
        if (isAttachParentOnDestroy() || mRequestCancel) {
            return;
        }

        if (responseCode != 2) {
            setSmartRefreshLayoutNoMoreData(response);
        }

        // Error paths from onError pass a null response, so the hooks get null data and 0 for all
        // page numbers.
        T data = response == null ? null : response.getData();
        int generalPage = response == null ? 0 : response.getGeneralPage();
        int currentPage = response == null ? 0 : response.getCurrentPage();
        int totalRow = response == null ? 0 : response.getTotalRow();

        if (mLoadMore) {
            disposeLoadMore(responseCode, response);
            disposeLoadMore(responseCode, data, generalPage, currentPage);
            disposeLoadMore(responseCode, data, generalPage, currentPage, totalRow);
        } else {
            dispose(responseCode, response);
            dispose(responseCode, data);
            dispose(responseCode, data, totalRow);
        }
    }

    private void showLoading() {
        if (mShowLoadingDelay > 0) {
            HANDLER.postDelayed(() -> {
                // If a result or an error arrived within the delay, the end time differs from the
                // start time and the loading view is never shown.
                if (mRequestStartTime == mRequestEndTime) {
                    showLoadingNow();
                }
            }, mShowLoadingDelay);
        } else {
            showLoadingNow();
        }
    }

    private void showLoadingNow() {
        if (isAttachParentOnDestroy()) {
            // Treats a host that is going away as the end of the request, so the count is
            // decremented here.
            requestFinishAndUnDoDispose();
            return;
        }

        if (!TextUtils.isEmpty(mLoadingText)) {
            if (mBaseActivity == null) {
                return;
            }

            mBaseActivity.showLoadingDialog(null, mLoadingText, false, null);

            // A dialog still open one second after the request timeout is shown again with the
            // third argument true; a timeout of 10 gives (10 + 1) * 1000 = 11000 ms.
            HANDLER.postDelayed(() -> {
                if (mBaseActivity != null && mBaseActivity.isLoading()) {
                    mBaseActivity.showLoadingDialog(null, mLoadingText, true, null);
                }
            }, (GlobalParamUtils.getRequestTimeOut() + 1L) * 1000L);


        } else if (mSmartRefreshLayout != null) {
            // Only the animation is started, so no refresh listener is triggered by it.
            mSmartRefreshLayout.autoRefreshAnimationOnly(0, false);
        }
    }

    private boolean isAttachParentOnDestroy() {
        if (mAttachParentOnDestroy) {
            return true;
        } else if (mBaseFragment != null && mBaseFragment.isDetached()) {
            return true;
        } else if (mBaseActivity != null && (mBaseActivity.isFinishing() || mBaseActivity.isDestroyed())) {
            return true;
        }
        return false;
    }

    /**
     * @param loading 加载View，target为String类型时，视为dialog的消息，为{@link XSmartRefreshLayout}类型时则直接显示刷新
     */
    public BaseResponseObserver<T, R> setLoadingView(Object loading) {
        // Both modes are reset first, so the latest call decides whether the text dialog, the
        // refresh layout, or neither is used.
        this.mSmartRefreshLayout = null;
        this.mLoadingText = null;

        if (loading == null) {
            Logger.w(TAG, "loading is null,request start no longer display loading View");
            return this;
        }

        if (loading instanceof String) {
            this.mLoadingText = (String) loading;
        } else if (loading instanceof XSmartRefreshLayout) {
            this.mSmartRefreshLayout = (XSmartRefreshLayout) loading;
        } else {
            Logger.w(TAG, "loading type not support,request start no longer display loading View");
        }

        return this;
    }

    @Override
    public void onError(Throwable e) {
        // Forces the count to 0 and marks completion, so the single finish that follows
        // requestError reaches cleanup whatever emissions were counted.
        mOnNextCallCount = 0;
        mRequestComplete = true;
        mRequestEndTime = System.currentTimeMillis();
        requestError(e);
    }

    public void requestError(Throwable e) {
        String errorMsg = null;
        int errorCode;

        // Timeout and network errors map to -2 with their own message, a cache failure maps to -3
        // with no message, and a false NetworkUtil.isConnected() maps to -2 with NO_NET. Anything else maps
        // to 0.
        if (e instanceof TimeoutException || e instanceof NetErrorException) {
            errorCode = -2;
            errorMsg = e.getMessage();
        } else if (e instanceof CacheFailedException) {
            errorCode = -3;
        } else if (!NetworkUtil.isConnected()) {
            // 网络不可用
            errorCode = -2;
            errorMsg = NO_NET;
        } else {
            errorCode = 0;
        }

        // The null response means the dispose hooks receive no data, and the stack trace is logged
        // only after the error has been handled.
        requestError(errorCode, errorMsg, null);
        Logger.printStackTrace(e);
    }

    @Override
    public void onComplete() {
        mRequestComplete = true;

        // If an emission is still being finished, for example in a delayed post, that finish does
        // the cleanup instead.
        if (mOnNextCallCount <= 0) {
            requestFinishAndUnDoDispose();
        }
    }

    /**
     * 取消请求，并且取消加载loading
     */
    public void onCancel(BaseResponseObserver cancelObserver) {
        this.mRequestCancel = true;

        // Strategy 1 drops every pending post and detaches from the lifecycle, but leaves any
        // visible loading view untouched, and skips the checks below.
        if (mRequestCancelStrategy == 1) {
            removeRequestLifeCycleObserver();
            HANDLER.removeCallbacksAndMessages(null);
            mPendingFinish = null;
            clear();

            return;
        }

        // cancelObserver is compared with this observer to decide whether the loading view can
        // stay open for it; with no usable observer, this observer's loading is closed.
        if (cancelObserver == null) {
            /**
             * 直接不执行callback回调
             */
            hideLoadingWithoutCallback(true);
        } else if (cancelObserver.isDispose() || cancelObserver.isRequestComplete()) {
            hideLoadingWithoutCallback(true);
        } else if (TextUtils.isEmpty(cancelObserver.mLoadingText) && cancelObserver.mSmartRefreshLayout == null) {
            hideLoadingWithoutCallback(true);
        } else {
            if (!TextUtils.isEmpty(cancelObserver.mLoadingText)) {
                // The new request shows a text dialog, so a refresh layout here, or a dialog on a
                // different activity, is closed; a dialog on the same activity is left open for
                // it.
                if (mSmartRefreshLayout != null) {
                    hideLoadingWithoutCallback(true);
                    removeRequestLifeCycleObserver();
                    clear();
                    return;
                } else {
                    if (cancelObserver.mBaseActivity != null && cancelObserver.mBaseActivity != mBaseActivity) {
                        hideLoadingWithoutCallback(true);
                        removeRequestLifeCycleObserver();
                        clear();
                        return;
                    }
                }
            }

            // The new request uses a refresh layout, so this observer closes its own loading only
            // if it is a dialog or a different layout.
            if (cancelObserver.mSmartRefreshLayout != null &&
                    (!TextUtils.isEmpty(mLoadingText) || cancelObserver.mSmartRefreshLayout != mSmartRefreshLayout)) {
                hideLoadingWithoutCallback(true);
            }
        }

        removeRequestLifeCycleObserver();
        clear();
    }

    private void clear() {
        // Only drops the reference; removing the observer from the lifecycle is done separately by
        // removeRequestLifeCycleObserver.
        this.mRequestLifeCycle = null;
    }

    /**
     * 生命周期监听
     */
    public static class RequestLifeCycle implements LifecycleObserver {

        private BaseResponseObserver mResponseObserver;

        public RequestLifeCycle(BaseResponseObserver observer) {
            this.mResponseObserver = observer;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            if (mResponseObserver != null) {
                // Closes loading and runs the finish step, then sets the flag that makes doDispose
                // and showLoadingNow stop; the reference is cleared so a repeated destroy event
                // does nothing.
                mResponseObserver.hideLoadingWithoutCallback(false);
                mResponseObserver.attachParentOnDestroy();
                mResponseObserver = null;
            }
        }
    }

    public void closeLoading() {
        // Closes the loading view without running dispose hooks and without changing the request's
        // finish count.
        hideLoadingWithoutCallback(true);
    }
}
