/*
 * Shows one machine alarm: its name, start and end time, duration and content, taken from the
 * Parcelable extra "machineAlarmData". initView finds the text views, initData fills them, and the
 * title bar's left button closes the screen.
 */
package com.belnoria.lightgofactory.ui.act.function;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.macalarm.entity.ListMachineAlertResult;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

public class GF_AlarmDetailActivity extends GBaseActivity
{
    private TitleBar titleBar;
    private TextView nameText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView durationText;
    private TextView contentText;

    @Override
    public void initData() {
        // The extra must have been put under this exact key as a ListMachineAlertResult.
        ListMachineAlertResult machineAlarmData = getIntent().getParcelableExtra("machineAlarmData");

        // With no extra, every field keeps the text from its layout.
        if (machineAlarmData != null) {
            nameText.setText(machineAlarmData.getName());
            startTimeText.setText(machineAlarmData.getAlarmStartTime());
            endTimeText.setText(machineAlarmData.getAlarmEndTime());
            durationText.setText(machineAlarmData.getTimeOfUse());
            contentText.setText(machineAlarmData.getAlarmContent());
        }
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView titleTextView) {

            }

            @Override
            public void onLeftClick(ImageView ivLeft, MarkView markViewLeft, TextView tvLeft) {
                    // Only the left title button does something; it closes the screen.
                    closeAct();
            }

            @Override
            public void onRightClick(ImageView ivRight, MarkView markViewRight, TextView tvRight) {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_alarm_details;
    }

    /**
     * Must run before initData, which writes to these views.
     */
    private void findViews() {
        titleBar = findViewById(R.id.title_bar);
        nameText = findViewById(R.id.tv_machine_name);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        durationText = findViewById(R.id.tv_duration);
        contentText = findViewById(R.id.tv_content);
    }
}
