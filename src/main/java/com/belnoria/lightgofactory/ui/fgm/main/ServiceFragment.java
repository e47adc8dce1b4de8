/*
 * Service tab that adds four entry rows, for repair, paperless, community and use guide, each
 * opening its own activity, below the base's scan and message title bar.
 */
package com.belnoria.lightgofactory.ui.fgm.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.service.CommunityActivity;
import com.belnoria.lightgofactory.ui.act.service.UseGuideActivity;
import com.belnoria.nopaper.act.NoPaperActivity;
import com.belnoria.repair.RepairActivity;

public class ServiceFragment extends ScanAndMsgBaseFragment {
    private LinearLayout llReportFix;
    private LinearLayout llNopaper;
    private LinearLayout llCommunity;
    private LinearLayout llUseGuide;

    @Override
    public int getLayoutId() {
        return R.layout.fgm_service;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // super runs first so the title bar is found before the four entry rows.
        super.initView(savedInstanceState);
        llReportFix = findViewById(R.id.ll_report_fix);
        llNopaper = findViewById(R.id.ll_nopaper);
        llCommunity = findViewById(R.id.ll_community);
        llUseGuide = findViewById(R.id.ll_use_guide);
    }

    private void openRepair(View view) {
        startAct(RepairActivity.class);
    }

    private void openNoPaper(View view) {
        startAct(NoPaperActivity.class);
    }

    private void openCommunity(View view) {
        startAct(CommunityActivity.class);
    }

    private void openUseGuide(View view) {
        startAct(UseGuideActivity.class);
    }

    @Override
    public void initEvent() {
        // super binds the title bar clicks; the rows can be bound here because initView has
        // already found them.
        super.initEvent();
        llReportFix.setOnClickListener(this::openRepair);
        llNopaper.setOnClickListener(this::openNoPaper);
        llCommunity.setOnClickListener(this::openCommunity);
        llUseGuide.setOnClickListener(this::openUseGuide);
    }

}
