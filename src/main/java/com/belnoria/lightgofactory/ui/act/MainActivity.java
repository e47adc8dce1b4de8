/*
 * Hosts the app's five-tab home screen and sets up shared services once the tab bar has been
 * posted to. initData hides every tab and posts init, which configures Repair, NoPaper and
 * DeviceUtils, sets the tab icons and click listener, and selects tab 0. Each tab click maps its
 * index to one of five fragments in a single container. startDelayedTasks, when called, schedules
 * a one-time update check and slides the tabs in one after another. The activity also handles
 * double-press back exit, and on a TokenInvalidEvent it clears user data and returns to login.
 */
package com.belnoria.lightgofactory.ui.act;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.belnoria.base.net.response.RequestManager;
import com.belnoria.base.oss.OSSGlide;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.MyApplication;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ApkDownloadUtils;
import com.belnoria.lightgofactory.common.utils.DeviceUtils;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.filedisplay.FileDisplayActivity;
import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.data.event.TokenInvalidEvent;
import com.belnoria.lightgofactory.ui.act.login.LoginActivity;
import com.belnoria.lightgofactory.ui.fgm.main.DashboardFragment;
import com.belnoria.lightgofactory.ui.fgm.main.FunctionFragment;
import com.belnoria.lightgofactory.ui.fgm.main.MeFragment;
import com.belnoria.lightgofactory.ui.fgm.main.ReportFragment;
import com.belnoria.lightgofactory.ui.fgm.main.ServiceFragment;
import com.belnoria.lightgofactory.ui.listener.SimpleAnimatorListener;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.belnoria.nopaper.NoPaper;
import com.belnoria.repair.RepairUtils;

import api.ApiClient;
import api.ResponseCodes;
import interceptor.RepairInterceptor;
import okhttp3.Interceptor;
import net.ApiConfig;
import observer.ApiObserver;
import util.AppVersionUtils;
import util.ContextUtils;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.ui.widget.TabBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends GBaseActivity {

    /**
     * Set to true by init once the Repair, NoPaper and DeviceUtils setup has run; it is static, so
     * it outlives this instance, and nothing here resets it.
     */
    public static boolean initialized = false;
    /**
     * True during the two seconds after a first back press; a second press in that window finishes
     * the activity.
     */
    private boolean exitPending;
    /**
     * Guards checkAppUpdate so that each activity instance sends at most one update request.
     */
    private boolean updateChecked;

    private TabBar tabBar;
    /**
     * Created only when the update response carries an entity; onActivityResult uses it to show
     * the update dialog again.
     */
    private ApkDownloadUtils apkDownloadUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Indexes 0 to 4 select Dashboard, Function, Report, Service and Me, all in
     * R.id.fgm_container; any other index does nothing.
     */
    private void showFragmentByIndex(int index, Bundle args) {
        switch (index) {
            case 0:
                addOrShowFragment(R.id.fgm_container, DashboardFragment.class, args);
                break;
            case 1:
                addOrShowFragment(R.id.fgm_container, FunctionFragment.class, args);
                break;
            case 2:
                addOrShowFragment(R.id.fgm_container, ReportFragment.class, args);
                break;
            case 3:
                addOrShowFragment(R.id.fgm_container, ServiceFragment.class, args);
                break;
            case 4:
                addOrShowFragment(R.id.fgm_container, MeFragment.class, args);
                break;
            default:
                break;
        }
    }
    /**
     * Only the index is used: it is put into the fragment arguments under "index", so fragment 2
     * gets a Bundle holding index=2.
     */
    private void onTabClick(ImageView iv, TextView tv, int index, boolean reselected) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        showFragmentByIndex(index, args);
    }

    /**
     * The flag is set before the request goes out, so a failed or empty response is not retried by
     * later calls.
     */
    private void checkAppUpdate() {
        if (updateChecked) {
            return;
        }

        updateChecked = true;

        PackageInfo info = AppVersionUtils.getPackageInfo(context);
        // The installed versionCode is sent, which lets the server decide whether a newer build
        // exists.
        int versionCode = info.versionCode;

        ApiClient.getApi().checkAppUpdate(versionCode)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<CheckAppUpdateEntity>(this) {
                    @Override
                    public void dispose(int code, CheckAppUpdateEntity checkAppUpdateEntity) {
                        // Responses with a code below 1 are dropped without any update handling.
                        if (code < 1) {
                            return;
                        }

                        // The context check stops an update helper from being built for an
                        // activity that is no longer valid when the response arrives on the main
                        // thread.
                        if (checkAppUpdateEntity != null && !ContextUtils.isInvalid(MainActivity.this.context)) {
                            apkDownloadUtils = ApkDownloadUtils.create(MainActivity.this, checkAppUpdateEntity);
                        }
                    }
                });
    }

    /**
     * Configures NoPaper with the user key, the HT server IP, the shared response checker, a file
     * preview route, one RepairInterceptor and an image loader.
     */
    private void initNoPaper(){
        NoPaper.setKey(UserPrefs.getKey());
        NoPaper.setHtServiceIp(SwitchServerUtils.getHTServerIp());
        NoPaper.setResponseChecker(ResponseCodes.getResponseChecker());
        NoPaper.setOnFilePreviewCallBack((ct, uri) -> openFilePreview(ct,uri));
        List<Interceptor> noPaperInterceptors = new ArrayList<>();
        noPaperInterceptors.add(new RepairInterceptor());
        NoPaper.setInterceptors(noPaperInterceptors);
        // Images are loaded as square requests: a size of 120 overrides both width and height to
        // 120, with the given placeholder shown until the load completes.
        NoPaper.setImageLoader((context, imageView, url, size, placeholderId) ->
                OSSGlide.with(context).override(size, size).placeholder(placeholderId).load(url).into(imageView));
    }
    /**
     * Unlike initNoPaper, a null user key is replaced by an empty string before it is passed to
     * RepairUtils.init.
     */
    private void initRepair(){
        String key = UserPrefs.getKey();
        if(key == null){
            key = "";
        }

        List repairInterceptors = new ArrayList<>();
        repairInterceptors.add(new RepairInterceptor());
        RepairUtils.init(key, SwitchServerUtils.getHTServerIp(), ResponseCodes.getResponseChecker(), repairInterceptors);
    }
    /**
     * Forwards NoPaper preview requests to FileDisplayActivity with an empty second argument.
     */
    private static void openFilePreview(Context ct, Uri u) {
        FileDisplayActivity.openFile(ct, "", u);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabBar = findViewById(R.id.tab_bar);
    }

    @Override
    public void initData() {
        // ApiConfig.init runs before the tabs are hidden and before init is posted.
        ApiConfig.init();

        // All five tabs start invisible; startTabBarAnimation makes each one visible again as its
        // slide begins.
        tabBar.getLl0().setVisibility(View.INVISIBLE);
        tabBar.getLl1().setVisibility(View.INVISIBLE);
        tabBar.getLl2().setVisibility(View.INVISIBLE);
        tabBar.getLl3().setVisibility(View.INVISIBLE);
        tabBar.getLl4().setVisibility(View.INVISIBLE);

        // init is deferred to a later main-thread pass through tabBar.post instead of running
        // inside initData.
        tabBar.post(this::init);
    }

    /**
     * Repair and NoPaper are configured before initialized is set, so the flag is true only after
     * the setup calls have returned.
     */
    private void init() {
        initRepair();
        initNoPaper();
        DeviceUtils.init(null);
        initialized = true;
        tabBar.setNormalIcons(R.mipmap.ic_home_weixuan, R.mipmap.ic_gongzuotai_weixuan, R.mipmap.ic_baobiao_weixuan,
                R.mipmap.ic_service_weixuan, R.mipmap.ic_wode_weixuan)
                .setPressedIcons(R.mipmap.ic_home_select, R.mipmap.ic_gongzuotai_select, R.mipmap.ic_baobiao_select,
                        R.mipmap.ic_service_select, R.mipmap.ic_wode_select)
                .update();

        // The listener is attached before setSelection(0), so the first selection happens with the
        // listener already in place.
        tabBar.setOnTabBarClickListener(this::onTabClick);

        tabBar.setSelection(0);
    }

    /**
     * The update check waits 3000 ms after this call; the tab animation is posted so the tab
     * heights are read on a later main-thread pass.
     */
    public void startDelayedTasks() {
        new Handler().postDelayed(this::checkAppUpdate, 3000);

        tabBar.post(this::startTabBarAnimation);
    }

    /**
     * Each tab's "y" goes from its own height to 0 over 400 ms; a tab 56 px tall starts 56 px down
     * and rises to the top of its parent.
     */
    private void startTabBarAnimation() {
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(tabBar.getLl0(), "y",
                tabBar.getLl0().getHeight(), 0);
        anim0.setDuration(400);
        anim0.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tabBar.getLl0().setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(tabBar.getLl1(), "y",
                tabBar.getLl1().getHeight(), 0);
        anim1.setDuration(400);
        anim1.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tabBar.getLl1().setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(tabBar.getLl2(), "y",
                tabBar.getLl2().getHeight(), 0);
        anim2.setDuration(400);
        anim2.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tabBar.getLl2().setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(tabBar.getLl3(), "y",
                tabBar.getLl3().getHeight(), 0);
        anim3.setDuration(400);
        anim3.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tabBar.getLl3().setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator anim4 = ObjectAnimator.ofFloat(tabBar.getLl4(), "y",
                tabBar.getLl4().getHeight(), 0);
        anim4.setDuration(400);
        anim4.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tabBar.getLl4().setVisibility(View.VISIBLE);
            }
        });

        // Starts the five tab animations one after another, 150 ms apart
        disposables.add(Observable.intervalRange(0, 5, 150, 150, TimeUnit.MILLISECONDS)
                .compose(RxHelper.io_main())
                .subscribe(time -> playTabAnimation(anim0, anim1, anim2, anim3, anim4, time)));
    }

    /**
     * intervalRange emits 0 to 4, the first after 150 ms and then every 150 ms, so tab 0 starts at
     * 150 ms and tab 4 at 750 ms and ends near 1150 ms; values outside 0 to 4 are ignored.
     */
    private static void playTabAnimation(ObjectAnimator anim0, ObjectAnimator anim1, ObjectAnimator anim2,
                                         ObjectAnimator anim3, ObjectAnimator anim4, Long time) throws Throwable {
        switch (time.intValue()) {
            case 0:
                anim0.setInterpolator(new FastOutSlowInInterpolator());
                anim0.start();
                break;
            case 1:
                anim1.setInterpolator(new FastOutSlowInInterpolator());
                anim1.start();
                break;
            case 2:
                anim2.setInterpolator(new FastOutSlowInInterpolator());
                anim2.start();
                break;
            case 3:
                anim3.setInterpolator(new FastOutSlowInInterpolator());
                anim3.start();
                break;
            case 4:
                anim4.setInterpolator(new FastOutSlowInInterpolator());
                anim4.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 136 re-shows the update dialog, and only if an
        // update helper was created.
        if (resultCode == RESULT_OK && requestCode == 136) {
            if (apkDownloadUtils != null) {
                apkDownloadUtils.showUpdateDialogIfAlive();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast, a press at 1.5 s finishes, but a press at 2.5 s
        // shows the toast again.
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            XToastUtil.showNormalToast(getString(R.string.press_again_exit_text));
            // The Timer runs on its own thread and clears the flag after 2000 ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2 * 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.bg_color_blue)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        // Registration here is paired with the unregister call in onDestroy, so token events reach
        // this activity only while it is alive.
        EventBusUtils2.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils2.unregister(this);
        // RequestManager.closeAll runs when the main screen is destroyed, after the event bus
        // unregistration.
        RequestManager.closeAll();
    }

    /**
     * Runs on the main thread: it clears the stored user data, closes all activities and starts
     * LoginActivity with the application context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalidEvent(TokenInvalidEvent event) {
        UserPrefs.clear();
        closeAllAct();
        Context appContext = MyApplication.getContext();
        startActWithIntent(new Intent(appContext, LoginActivity.class));
    }
}
