/*
 * Mostly static guide screen: the title bar's left button closes it and a tap on the play row
 * opens VideoPlayerActivity with a fixed video address and a localized lesson title. initData does
 * nothing, so all other content comes from the activity_use_guide layout.
 */
package com.belnoria.lightgofactory.ui.act.service;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.service.videoplayer.VideoPlayerActivity;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

public class UseGuideActivity extends GBaseActivity {

    private TitleBar titleBar;
    private LinearLayout playLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        playLayout = (LinearLayout) findViewById(R.id.ll_play);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            // 左侧按钮：关闭页面
            @Override
            public void onLeftClick(ImageView imageView, MarkView markView, TextView textView) {
                closeAct();
            }

            // Title and right-button taps do nothing on this screen.
            @Override
            public void onTitleClick(TextView textView) {
            }

            @Override
            public void onRightClick(ImageView imageView, MarkView markView, TextView textView) {
            }
        });
        // The extras are keyed community_url and community_url_title; the player reads values by
        // these exact keys, so renaming either one here stops it from receiving this lesson's
        // address or title.
        playLayout.setOnClickListener(v -> {
            Intent intent = new Intent(UseGuideActivity.this, VideoPlayerActivity.class);
            intent.putExtra("community_url", "https://media.example/videos/installdemo.mp4");
            intent.putExtra("community_url_title", getString(R.string.hardware_install_lesson));
            startActWithIntent(intent);
        });
    }
}
