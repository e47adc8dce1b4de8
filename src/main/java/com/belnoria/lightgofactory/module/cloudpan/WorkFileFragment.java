/*
 * Shows an information page with two actions: a text that opens UpgradeDescActivity and an icon
 * that plays a fixed video in VideoPlayerActivity. newInstance stores the company id, company name
 * and cloud-pan password as arguments, but this class never reads them back. initView finds both
 * views, and initEvent attaches their click handlers, so initView has to run first.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.function.UpgradeDescActivity;
import com.belnoria.lightgofactory.ui.act.service.videoplayer.VideoPlayerActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

public class WorkFileFragment extends GBaseFragment {
    private TextView upgradeNowText;
    private AppCompatImageView playVideoIcon;

    /**
     * The company id and password keys match those that WorkArtRecentUploadFragment.onLazyLoadData
     * reads. The company name key has no reader in this class.
     */
    public static WorkFileFragment newInstance(String companyId, String companyName, String workPanPass) {
        Bundle arg = new Bundle();
        arg.putString("selected_company_id", companyId);
        arg.putString("selected_company_name", companyName);
        arg.putString("input_work_pan_pass", workPanPass);
        WorkFileFragment fragment = new WorkFileFragment();
        fragment.setArguments(arg);
        return fragment;
    }


    private void openUpgradeDesc(View view) {
        startAct(UpgradeDescActivity.class);
    }

    private void playVideo(View view) {
        // The video address and a localized title are passed to the player as extras.
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("community_url", "https://media.example/videos/promo_video.mp4");
        intent.putExtra("community_url_title",getString(R.string.xiaozhuge_video_desc_label));
        startActWithIntent(intent);

    }


    /**
     * The page fetches no data, so this method stays empty.
     */
    @Override
    public void initData() {

    }


    @Override
    public void initEvent() {
        upgradeNowText.setOnClickListener(this::openUpgradeDesc);
        playVideoIcon.setOnClickListener(this::playVideo);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        upgradeNowText = findViewById(R.id.tv_upgrade_now);
        playVideoIcon = findViewById(R.id.iv_play_video);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_work_file;
    }


}
