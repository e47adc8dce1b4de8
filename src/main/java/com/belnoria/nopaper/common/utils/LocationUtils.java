/*
 * Wraps the AMap location client so a caller receives continuous location updates through a
 * LocationListener. The static startLocation builds an instance and then starts it. Building
 * records the privacy flags, creates the client with fixed options and routes each update to the
 * listener along with the instance. With a FragmentActivity context the client is destroyed on
 * that activity's ON_DESTROY; otherwise the caller must call destroyLocation. Every instance
 * method checks locationClient for null, so after a failed setup or a destroy they do nothing.
 */
package com.belnoria.nopaper.common.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.nopaper.R;

public class LocationUtils {

    private LocationUtils(Context context, LocationListener listener) {
        if (context instanceof FragmentActivity) {
            Lifecycle lifecycle = ((FragmentActivity) context).getLifecycle();
            // isAtLeast(INITIALIZED) is false only in DESTROYED. Returning here leaves both
            // listener and client null, so the returned instance never reports anything.
            if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                return;
            }
            // The observer is added before the client exists; this is harmless because
            // destroyLocation tolerates a null client.
            lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyLocation();
                }
            });
        }
        // The listener is stored before initGaoDeSDK, so it is in place before the client can
        // deliver updates.
        this.listener = listener;
        initGaoDeSDK(context);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // With setOnceLocation(false) and a 2000 ms interval, updates repeat every two seconds
        // until stopLocation or destroyLocation is called.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 可选，设置定位模式为高精度
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 可选，设置是否gps优先
        mOption.setGpsFirst(false);
        // 可选，设置网络请求超时时间（毫秒）
        mOption.setHttpTimeOut(30000);
        // 可选，设置定位间隔（毫秒）
        mOption.setInterval(2000);
        // 可选，设置是否返回逆地理地址信息
        mOption.setNeedAddress(true);
        // 可选，设置是否单次定位
        mOption.setOnceLocation(false);
        // 可选，设置是否等待wifi刷新
        mOption.setOnceLocationLatest(false);
        // 可选， 设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 设置是否使用传感器
        mOption.setSensorEnable(false);
        // 设置是否开启wifi扫描
        mOption.setWifiScan(true);
        // 可选，设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        // 可选，设置逆地理信息的语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    /**
     * Stays null when construction fails or after destroyLocation, and every public method checks
     * for that.
     */
    private AMapLocationClient locationClient = null;

    /**
     * 初始化高德SDK
     *
     * @param context 上下文
     */
    private void initGaoDeSDK(Context context) {
        // 设置是否展示高德SDK的隐私合规弹窗
        AMapLocationClient.updatePrivacyShow(context, true, true);
        // 设置用户是否同意隐私合规
        AMapLocationClient.updatePrivacyAgree(context, true);
        // The privacy calls run before the client is constructed. If construction throws, the
        // error toast is shown and the option and listener steps are skipped.
        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
            XToastUtil.showErrorToast(context.getString(R.string.ht_get_location_failed));
            return;
        }
        locationClient.setLocationOption(getDefaultOption());
        // Passing this instance to the listener lets the callback itself call stopLocation or
        // destroyLocation.
        locationClient.setLocationListener(aMapLocation -> listener.onLocationChange(LocationUtils.this, aMapLocation));
    }


    private LocationListener listener;

    public interface LocationListener {

        void onLocationChange(LocationUtils client, AMapLocation mapLocation);
    }


    /**
     * The constructor is private, so this factory is the only way to get an instance, and it
     * always calls startLocation before returning.
     */
    public static LocationUtils startLocation(Context context, LocationListener listener) {
        LocationUtils locationUtils = new LocationUtils(context, listener);
        locationUtils.startLocation();
        return locationUtils;
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            // Nulling the client makes any later start or stop a no-op and makes a second destroy,
            // such as the ON_DESTROY one, harmless; an instance cannot be restarted after this.
            locationClient = null;
        }
    }


    /**
     * 停止定位
     */
    public void stopLocation() {
        // Unlike destroyLocation, this keeps the client, so startLocation can resume updates.
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }
}
