/*
 * Shows a single feature page whose title, picture and video button are set from intent extras
 * supplied by the caller. From here the user can open UpgradeDescActivity, or start
 * VideoPlayerActivity with a fixed advertising video address and a localized caption.
 */
package com.belnoria.lightgofactory.ui.act.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.service.videoplayer.VideoPlayerActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

public class VipFunctionActivity extends GBaseActivity {

    private TitleBar titleBar;
    private AppCompatImageView picImage;
    private AppCompatImageView playVideoImage;
    private TextView upgradeNowText;

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        upgradeNowText = findViewById(R.id.tv_upgrade_now);
        LinearLayout upgradeLayout = findViewById(R.id.ll_upgrade);
        picImage = findViewById(R.id.iv_pic);
        playVideoImage = findViewById(R.id.iv_play_video);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_function;
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        boolean showVideo = getIntent().getBooleanExtra("show_video", false);
        // -1 means no picture was supplied. In that case the image from the layout is left as it
        // is.
        int drawableId = getIntent().getIntExtra("drawable_id", -1);
        if(drawableId!=-1){
            picImage.setImageResource(drawableId);
        }
        // The play button is shown only when the caller passes show_video as true, because the
        // default is false.
        playVideoImage.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        titleBar.getTvTitle().setText(title);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        upgradeNowText.setOnClickListener(v -> startAct(UpgradeDescActivity.class));

        playVideoImage.setOnClickListener(v -> {
                    Intent intent = new Intent(VipFunctionActivity.this, VideoPlayerActivity.class);
                    // The video address and caption go to the player under the keys community_url
                    // and community_url_title.
                    intent.putExtra("community_url", "https://media.example/videos/advertising_video.mp4");
                    intent.putExtra("community_url_title", getString(R.string.xiaozhuge_video_desc_label));
                    startActWithIntent(intent);
                }
        );
    }

}
