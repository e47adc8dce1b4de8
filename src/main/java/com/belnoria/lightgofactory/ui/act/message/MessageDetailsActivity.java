/*
 * Shows a single message. initView binds the title bar and three text views, then initData takes
 * the "msgId" extra and requests that message's details. The response callback passes the entity
 * to fillDetails, which writes into the views bound in initView, so those views must be bound
 * before a response arrives.
 */
package com.belnoria.lightgofactory.ui.act.message;

import android.os.Bundle;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.GetMessageDetailsEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxSchedulers;

public class MessageDetailsActivity extends GBaseActivity {
    private TitleBar titleBar;
    private TextView titleTextView;
    private TextView timeTextView;
    private TextView contentTextView;

    /**
     * A null entity shows the title and content placeholders and leaves the time text as the
     * layout set it. Otherwise each field goes through ResourceUtil.emptyToDefault with its
     * placeholder as the fallback, and the time falls back to an empty string.
     */
    private void fillDetails(GetMessageDetailsEntity detailsEntity) {
        if (detailsEntity == null) {
            titleTextView.setText(getString(R.string.no_msg_title));
            contentTextView.setText(getString(R.string.empty_msg));
            return;
        }

        titleTextView.setText(ResourceUtil.emptyToDefault(detailsEntity.getMessageTitle(),
                getString(R.string.no_msg_title)));
        contentTextView.setText(ResourceUtil.emptyToDefault(detailsEntity.getMessageContents(),
                getString(R.string.empty_msg)));
        timeTextView.setText(ResourceUtil.emptyToDefault(detailsEntity.getMessageCreationTime(), ""));
    }

    private void loadMessageDetails(String id) {
        ApiClient.getApi()
                .getMessageDetails(id)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ApiObserver<GetMessageDetailsEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, GetMessageDetailsEntity o) {
                        // Any code below 1 ends the callback without touching the screen.
                        if (code < 1) {
                            return;
                        }
                        fillDetails(o);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public void initData() {
        // getStringExtra yields null when the extra is absent, and that null is passed to the
        // request unchanged.
        loadMessageDetails(getIntent().getStringExtra("msgId"));
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);

        titleTextView = findViewById(R.id.tv_title2);
        timeTextView = findViewById(R.id.tv_time);
        contentTextView = findViewById(R.id.tv_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_details;
    }

}
