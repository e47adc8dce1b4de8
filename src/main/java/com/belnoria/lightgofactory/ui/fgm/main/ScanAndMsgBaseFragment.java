/*
 * Base for main-tab fragments whose title bar starts a QR scan on the left and, on the right,
 * opens the message list and shows an unread badge. initView finds the title bar and hides the
 * badge with a maximum of 99, and initEvent binds both clicks, so subclasses call super on both
 * before using titleBar. The unread count is fetched on lazy load and again when the message list,
 * opened with request 17, returns RESULT_OK. refreshBadge then shows the badge only when it is
 * enabled and the count is non-zero.
 */
package com.belnoria.lightgofactory.ui.fgm.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScanBase;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.lightgofactory.common.utils.scan.ScanParseUtils;
import com.belnoria.lightgofactory.data.api.entity.QtyUnreadMsgEntity;
import com.belnoria.lightgofactory.ui.act.message.MessageListActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import scan.ScanOptionsBuilder;
import scan.ScanResult;

public abstract class ScanAndMsgBaseFragment extends GBaseFragment {

    protected TitleBar titleBar;
    private boolean badgeEnabled = true;

    private void onScanClick(View view) {
        startScan();
    }

    private void onMessageClick(View view) {
        Intent intent = new Intent(getActivity(), MessageListActivity.class);
        startActWithIntentForResult(intent, 17);
    }

    /**
     * Hands each scan result, together with this fragment, to ScanParseUtils.
     */
    private void onScanResult(ScanResult result) {
        ScanParseUtils.scan(this, result);
    }

    /**
     * Codes below 1 are ignored. A null body keeps the old number but still refreshes the badge's
     * visibility. The request tag includes the subclass name, so each fragment built on this base
     * gets its own tag.
     */
    protected void loadUnreadCount() {
        ApiClient.getApi().getUnreadMsgQty()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<QtyUnreadMsgEntity>(ScanAndMsgBaseFragment.this) {
                    @Override
                    public void dispose(int code, QtyUnreadMsgEntity qtyUnreadMsgEntity) {
                        if (code < 1) {
                            return;
                        }
                        MarkView mvRight = titleBar.getMvRight();
                        if (qtyUnreadMsgEntity != null) {
                            mvRight.setMarkNumber(qtyUnreadMsgEntity.getUnReadQty()).update();
                        }
                        refreshBadge();
                    }
                }.setRequestTag("getHasNewMessage:" + getClass().getSimpleName())
                        .setRequestCancelStrategy(1));
    }

    protected void bindTitleClicks() {
        titleBar.getLlLeft().setOnClickListener(this::onScanClick);
        titleBar.getLlRight().setOnClickListener(this::onMessageClick);
    }

    @Override
    public void initEvent() {
        bindTitleClicks();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = rootView.findViewById(R.id.title_bar);
        initTitleBar();
    }

    protected void initTitleBar() {
        titleBar.getMvRight()
                .setVisibility(View.INVISIBLE);
        titleBar.getMvRight().setMax(99L);
    }

    protected boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    /**
     * Hidden when disabled or when the count is 0; otherwise an invisible badge is made visible,
     * and a badge already shown is updated in place.
     */
    protected void refreshBadge() {
        MarkView mvRight = titleBar.getMvRight();
        if (isBadgeEnabled() && mvRight.getMarkNumber() != 0L) {
            if (mvRight.getVisibility() == View.INVISIBLE) {
                mvRight.setVisibility(View.VISIBLE);
            } else {
                mvRight.update();
            }
        } else {
            mvRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            loadUnreadCount();
        }
    }

    @Override
    protected void onLazyLoadData() {
        super.onLazyLoadData();
        loadUnreadCount();
    }


    protected void startScan() {
        ScanHelper.startScan(context, ScanOptionsBuilder.create()
                .setTitle(getString(R.string.qrcode_sacn))
                .setScanType(HmsScanBase.QRCODE_SCAN_TYPE), this::onScanResult);
    }

    /**
     * The new value takes effect at the next refreshBadge call.
     */
    protected void setBadgeEnabled(boolean badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
    }
}
