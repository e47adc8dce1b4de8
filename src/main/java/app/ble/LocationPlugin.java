/*
 * Serves location requests and location permission queries from Flutter with the AMap location
 * client. startLocation callers wait in pendingResults: the client is created lazily and started
 * once after permission is granted, and each fix or error answers and clears that whole set.
 * Permission queries use the single pendingResult slot instead, answered by replySuccess or
 * replyErrorForPending, and the settings-screen path finishes in onActivityResult. closeLocation
 * releases the client and both waiting places, and it also runs when the activity is destroyed or
 * detached.
 */
package app.ble;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.belnoria.base.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

public class LocationPlugin extends MethodChannel {

    /**
     * Set on attach and nulled on ON_DESTROY or detach; startLocation and the permission methods
     * check it for null before use.
     */
    public ActivityPluginBinding activityBinding;
    /**
     * The one waiting permission-query caller. A new query replaces it, and replySuccess or
     * replyErrorForPending answers it and then nulls it.
     */
    public MethodChannel.Result pendingResult;

    /**
     * Re-added on later attaches while set. It is cleared on ON_DESTROY, so the next attach
     * creates a new one.
     */
    public ActivityResultListener activityResultListener;
    /**
     * Tracks whether the client is running, so repeated startLocation calls don't start it twice;
     * stopLocation and closeLocation reset it.
     */
    public boolean locationStarted;

    public LocationPlugin(BinaryMessenger registrar) {
        super(registrar, "flutter.belnoria.com/location");
        registerMethodHandler();
    }

    private void registerMethodHandler() {
        setMethodCallHandler((call, result) -> handleMethodCall(call, result));
    }

    /**
     * Answers the slot and also removes that Result from pendingResults; with no waiting caller it
     * only clears the slot.
     */
    public final void replySuccess(Object message) {
        if (null != pendingResult) {
            pendingResult.success(message);
            pendingResults.remove(pendingResult);
        }
        pendingResult = null;
    }

    /**
     * With no activity, every waiting startLocation caller fails at once. The client is created on
     * first use, and if creation failed the field stays null and the callers fail too. The
     * permission request is asynchronous, so the newly added caller stays in pendingResults until
     * a denial or a fix answers it.
     */
    public final void startLocation() {
        Activity activity = activityBinding == null ? null : activityBinding.getActivity();
        if (activity == null) {
            replyError("not attach to activity");
            return;
        }

        if (locationClient == null) {
            createLocationClient(activity);
        }

        if (locationClient == null) {
            replyError("location open failed");
            return;
        }

        XXPermissions.with(activity).permission(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean neverAskAgain) {
                notifyErrorAndStop(LocationPlugin.this, "no location permission");
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                startLocationUpdates(LocationPlugin.this);
            }
        });
    }

    /**
     * The permission callback reaches the instance through these static forwarders: a denial fails
     * all waiting callers, and a grant starts updates.
     */
    public static void notifyErrorAndStop(LocationPlugin locationPlugin, java.lang.String locationStoppedByPolicy) {
        locationPlugin.replyError(locationStoppedByPolicy);
    }

    public static void startLocationUpdates(LocationPlugin locationPlugin) {
        locationPlugin.startLocationClient();
    }

    /**
     * The client starts only once. If it is already running, the new caller just waits for the
     * next fix, which the 2000 ms interval in buildLocationOption sets.
     */
    public final void startLocationClient() {
        if (locationClient != null) {
            if (!locationStarted) {
                locationClient.startLocation();
                locationStarted = true;
            }
        } else {
            replyError("location open failed");
        }
    }

    /**
     * Stops the client only if it was started, then fails every waiting startLocation caller,
     * since no fix will come for them. handleMethodCall replies true to the stop call itself.
     */
    public final void stopLocation() {
        if (null != locationClient && locationStarted) {
            locationClient.stopLocation();
        }
        locationStarted = false;
        replyError("call stop location method");
    }

    /**
     * Destroys the client so the next startLocation builds a new one, and drops both the slot and
     * the set without replying to them.
     */
    public final void closeLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
        pendingResult = null;
        pendingResults.clear();
        locationStarted = false;
    }

    public AMapLocationClient locationClient = null;

    /**
     * Continuous high-accuracy updates every 2000 ms with address lookup, a 30-second HTTP
     * timeout, Wi-Fi scanning and caching on, and GPS-first and sensors off. The protocol is set
     * through a static call on the option class, not on this instance.
     */
    public final AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30_000);
        option.setInterval(2_000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * The privacy flags are set before the constructor, which can throw. On failure locationClient
     * stays null, and startLocation reports it. Each update is routed to onLocationChanged.
     */
    public final void createLocationClient(Context context) {
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return;
        }
        locationClient.setLocationOption(buildLocationOption());
        locationClient.setLocationListener(aMapLocation -> onLocationChanged(aMapLocation));
    }

    /**
     * Replies to the slot with true only when both coarse and fine location are granted, or with
     * null when there is no live activity. It runs when the settings screen returns.
     */
    public final void checkLocationPermission() {
        Activity activity = activityBinding == null ? null : activityBinding.getActivity();
        if (activity == null || activity.isDestroyed()) {
            replySuccess(null);
        } else {
            replySuccess(XXPermissions.isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION));
        }
    }

    /**
     * A missing or destroyed activity answers the slot with an error; otherwise the slot gets
     * whether both location permissions are permanently denied.
     */
    public final void checkPermanentDeniedPermission() {
        Activity activity = activityBinding == null ? null : activityBinding.getActivity();
        if (activity == null || activity.isDestroyed()) {
            replyErrorForPending("not attach to activity");
            return;
        }

        replySuccess(XXPermissions.isPermanentDenied(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * closeLocation and stopLocation reply true at once. startLocation joins the set, so
     * concurrent callers all get the same next fix. The two permission calls take the slot and
     * replace any earlier caller there.
     */
    public final void handleMethodCall(MethodCall methodCall, Result result) {
        switch (methodCall.method) {
            case "closeLocation":
                closeLocation();
                result.success(true);
                break;
            case "isPermanentDeniedLocationPermission":
                pendingResult = result;
                checkPermanentDeniedPermission();
                break;
            case "openSetLocationPermission":
                pendingResult = result;
                requestLocationPermission();
                break;
            case "startLocation":
                pendingResults.add(result);
                startLocation();
                break;
            case "stopLocation":
                stopLocation();
                result.success(true);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    // 定位回调
    public final void onLocationChanged(AMapLocation aMapLocation) {
        // A null or failed fix fails every waiting caller. Each fix answers and clears the whole set, so
        // each startLocation receives exactly one fix. Later fixes arrive with nobody to answer
        // while the client keeps running.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            replyError("location failed");
        } else {
            Map map = new HashMap<>();
            map.put("address", aMapLocation.getAddress());
            map.put("longitude", aMapLocation.getLongitude());
            map.put("latitude", aMapLocation.getLatitude());
            replyLocationSuccess(map);
        }
    }

    /**
     * Releases the client and the waiting callers, removes the result listener and drops the
     * binding. Because the listener is nulled, a later onDetachedFromActivity skips the removal
     * call on the null binding.
     */
    public final void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            closeLocation();
            if (activityResultListener != null) {
                activityBinding.removeActivityResultListener(activityResultListener);
                activityResultListener = null;
            }
            activityBinding = null;
        }
    }

    /**
     * The activity leaves: the same release as at its ON_DESTROY, which a host that is not a
     * ComponentActivity (a FlutterActivity) never reports to the lifecycle observer.
     */
    public void onDetachedFromActivity() {
        onLifecycleEvent(null, Lifecycle.Event.ON_DESTROY);
    }

    // 337 is the request code used when opening the permission settings screen
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 337) {
            checkLocationPermission();
            return true;
        }
        return false;
    }

    /**
     * A host already DESTROYED is below INITIALIZED, so the method returns early without the
     * observer or the result listener. An existing listener is re-added; otherwise a new one is
     * created and kept.
     */
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Activity activity = binding.getActivity();
        activityBinding = binding;
        if (activity instanceof ComponentActivity) {
            Lifecycle lifecycle = ((ComponentActivity) activity).getLifecycle();
            if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                return;
            }

            lifecycle.addObserver((LifecycleEventObserver) (source, event) -> onLifecycleEvent(source, event));
        }

        if (null != activityResultListener) {
            binding.addActivityResultListener(activityResultListener);
            return;
        }

        binding.addActivityResultListener(activityResultListener = (requestCode, resultCode, intent) -> onActivityResult(requestCode, resultCode, intent));
    }

    /**
     * Opens the permission settings screen for both location permissions with request code 337.
     * The answer comes later from onActivityResult and checkLocationPermission, which reply to the
     * slot that handleMethodCall set.
     */
    public final void requestLocationPermission() {
        Activity activity = activityBinding == null ? null : activityBinding.getActivity();
        if (activity == null) {
            replyErrorForPending("not attach to activity");
            return;
        }

        List<String> pList = new ArrayList<>();
        pList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        pList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        XXPermissions.startPermissionActivity(activity, pList, 337);
    }

    /**
     * Every startLocation caller waiting for a fix or an error. Being a set, it holds the same
     * Result only once.
     */
    public final java.util.HashSet pendingResults = new java.util.HashSet();

    /**
     * All waiting callers receive error code "0". The set is then emptied; a permission query in
     * the single slot keeps waiting for its own answer.
     */
    public final void replyError(String message) {
        Iterator iterator = pendingResults.iterator();

        while(iterator.hasNext()) {
            Result it = (Result)iterator.next();
            it.error("0", message, null);
        }

        pendingResults.clear();
    }

    /**
     * Sends the same map to every waiting caller, then empties the set.
     */
    public final void replyLocationSuccess(Object message) {
        Iterator iterator = pendingResults.iterator();

        while(iterator.hasNext()) {
            Result it = (Result)iterator.next();
            it.success(message);
        }

        pendingResults.clear();
    }

    /**
     * Sends error code "0" to the slot caller only, and removes that Result from the startLocation
     * set.
     */
    public final void replyErrorForPending(String message) {
        if (pendingResult != null) {
            pendingResult.error("0", message, null);
            pendingResults.remove(pendingResult);
        }
        pendingResult = null;
    }
}
