/*
 * Shows the update dialog from ApkDownloadUtils.create in a bare host activity and reads its
 * texts, then runs a real download against a MockWebServer. The first test fakes a finished
 * download by writing a 12-byte APK under the name built from the version and storing 12 under
 * sp_key_of_apk_size. It then expects the dialog to offer installing instead of downloading. The
 * second test lets the download run on its own thread, pumping the main looper until the installer
 * is started or a toast appears.
 */
package com.belnoria.lightgofactory.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import config.StoragePaths;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import util.SharedPrefUtil;

/**
 * An update offers its download, or its installation once the APK is downloaded whole.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadUtilsTest {

    /**
     * A GBaseActivity with no real layout and empty init hooks, used only to host the dialog.
     */
    public static class HostActivity extends GBaseActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the base class's setup runs under
            // AppTheme.
            setTheme(com.belnoria.lightgofactory.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void setContentView(int layoutResID) {
            // Layout id 0 names no resource, so the layout call is answered with an empty
            // FrameLayout instead of inflating one.
            setContentView(new FrameLayout(this));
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

    /**
     * Collects every TextView's text depth first; Button extends TextView, so button labels are
     * included.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> showUpdate(HostActivity activity) {
        CheckAppUpdateEntity entity = new CheckAppUpdateEntity();
        entity.setVersionName("2.0");
        entity.setVersionNote("Faster charts");
        // The URL is relative because this dialog is only shown, never downloaded from.
        entity.setApkUrl("/apk/app.apk");
        ApkDownloadUtils.create(activity, entity);
        // The latest dialog is the one create just showed, so the second call reads the second
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void offersTheDownloadThenTheInstall() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<String> texts = showUpdate(activity);
        assertTrue(texts.toString(), texts.contains("New version v2.0"));
        assertTrue(texts.contains("Faster charts"));
        assertTrue(texts.contains("Download now"));

        // The file name comes from version name 2.0, and its 12 bytes agree with the size 12
        // stored below.
        File apk = new File(StoragePaths.apkDir, "GgcCloud_2.0.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[12]);
        }
        SharedPrefUtil.putLong("sp_key_of_apk_size", 12);
        texts = showUpdate(activity);
        assertTrue(texts.toString(), texts.contains("New version v2.0 (downloaded)"));
        assertTrue(texts.contains("Install now"));
    }

    @Test
    public void aDownloadedUpdateGoesToTheInstaller() throws Exception {
        MockWebServer server = new MockWebServer();
        // Chunked, so the size is known only once the whole file is saved.
        server.enqueue(new MockResponse().setChunkedBody("APK-BYTES", 4));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Grants the storage permission and gives the active network Wi-Fi transport, setting
            // the conditions the download runs under.
            shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
            // Replaces any size stored earlier, such as the 12 in the other test, with -1.
            SharedPrefUtil.putLong("sp_key_of_apk_size", -1L);

            HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
            CheckAppUpdateEntity entity = new CheckAppUpdateEntity();
            entity.setVersionName("3.0");
            entity.setApkUrl(server.url("/apk/app.apk").toString());
            ApkDownloadUtils.create(activity, entity);
            // ServerScreenTest.find locates the view in the dialog showing the given text;
            // clicking it starts the download.
            ServerScreenTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download now").performClick();

            // Waits for the download on its own thread, then its answer on the main looper.
            Intent install = null;
            // Runs up to 1000 rounds of 10 ms, about 10 s; a toast ends the wait early, and its
            // text goes into the failure message.
            for (int i = 0; i < 1000 && install == null && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            Toast toast = ShadowToast.getLatestToast();
            assertNotNull("no installer; toast: " + (toast == null ? null : ((TextView) toast.getView()).getText()), install);
            // The installer intent carries the APK MIME type.
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The body APK-BYTES is 9 bytes, sent in chunks of 4, 4 and 1, so the size stored
            // after the download is 9.
            assertEquals(9L, SharedPrefUtil.getLong("sp_key_of_apk_size", -1L));
        } finally {
            server.shutdown();
        }
    }
}
