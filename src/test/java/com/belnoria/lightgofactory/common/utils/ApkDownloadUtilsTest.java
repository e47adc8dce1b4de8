package com.belnoria.lightgofactory.common.utils;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import config.StoragePaths;
import util.SharedPrefUtil;

/**
 * An update offers its download, or its installation once the APK is downloaded whole.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadUtilsTest {

    public static class HostActivity extends GBaseActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.belnoria.lightgofactory.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void setContentView(int layoutResID) {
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
        entity.setApkUrl("/apk/app.apk");
        ApkDownloadUtils.create(activity, entity);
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
}
