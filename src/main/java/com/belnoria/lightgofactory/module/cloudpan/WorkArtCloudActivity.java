/*
 * Hosts a single WorkArtCloudPanFragment that shows one folder of a company's cloud pan. It is
 * built from the intent's folder, company and password extras, and the title bar shows the company
 * name. The right title button opens a popup menu whose only entry asks the fragment to show its
 * new-folder dialog. Back presses go to the fragment first, and the activity closes only when the
 * fragment does not consume them.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import util.AutoSizeUtils;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

@SuppressLint("InflateParams")
public class WorkArtCloudActivity extends GBaseActivity {

    private TitleBar titleBar;
    /**
     * Assigned in initData, either reused or newly created. The back handling and the popup menu
     * depend on it.
     */
    private WorkArtCloudPanFragment panFragment;

    private PopupWindow moreMenu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_art_cloud_pan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView view, MarkView markView, TextView tvTitle) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView view, MarkView markView, TextView tvTitle) {
                showMoreMenu(view);
            }

            @Override
            public void onTitleClick(TextView tvTitle) {
            }
        });
    }

    @Override
    public void initData() {
        String companyName = getIntent().getStringExtra("selected_company_name");
        titleBar.getTvTitle().setText(companyName);
        String folderId = getIntent().getStringExtra("folder_id");
        String folderName = getIntent().getStringExtra("folder_name");
        String companyId = getIntent().getStringExtra("selected_company_id");
        String inputPass = getIntent().getStringExtra("input_work_pan_pass");

        // If the container already holds the fragment, for example after the fragment manager
        // restores state, it is reused rather than adding a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof WorkArtCloudPanFragment) {
            panFragment = (WorkArtCloudPanFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        panFragment = WorkArtCloudPanFragment.newInstanceFull(2,
                folderId, folderName, companyId, companyName, inputPass);
        transaction.add(R.id.content_container, panFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it consumed the back press itself.
        if (!panFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void onNewFolderClick(View view) {
        panFragment.showNewFolderDialog();
        // The popup is closed after the dialog is requested so the menu does not stay over it.
        moreMenu.dismiss();
    }

    private void showMoreMenu(ImageView view) {
        // Built once and then reused. Being focusable and having a background drawable lets a
        // touch outside the popup dismiss it.
        if (moreMenu == null) {
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.pop_window_file_system_more_fun, null);
            AutoSizeUtils.getInstance().adaptView(contentView);
            LinearLayout llDocument = contentView.findViewById(R.id.ll_new_create_folder);
            moreMenu = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llDocument.setOnClickListener(this::onNewFolderClick);
            moreMenu.setContentView(contentView);
            moreMenu.setFocusable(true);
            moreMenu.setBackgroundDrawable(new ColorDrawable());
        }
        // Anchored directly below the right title icon, with no offset.
        moreMenu.showAsDropDown(view, 0, 0);
    }
}
