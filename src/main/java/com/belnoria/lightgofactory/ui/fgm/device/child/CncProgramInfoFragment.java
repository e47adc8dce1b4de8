/*
 * Fetches the most recent program record for one device and shows its program name, line number
 * and file content in three text views. The id goes from newInstance through the arguments into
 * initData, the views are found in initView, and onLazyLoadData makes the request. Only
 * onLazyLoadData calls requestData, and no refresh listener is registered, so there is no
 * user-triggered reload here.
 */
package com.belnoria.lightgofactory.ui.fgm.device.child;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetCncProgramRecentEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 描述：Cnc程序信息fragment
 */
public class CncProgramInfoFragment extends GBaseFragment {
    private TextView programNameView;
    private TextView lineNumberView;
    private TextView contentView;

    private String deviceId;

    /**
     * deviceId is kept in the arguments, read back in initData, and passed to getCncProgramRecent
     * as it stands, even when null.
     */
    public static CncProgramInfoFragment newInstance(String deviceId) {
        CncProgramInfoFragment f = new CncProgramInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        f.setArguments(bundle);
        return f;
    }

    /**
     * setLoadingView is never called on this observer, so no dialog or refresh layout is tied to
     * the request.
     */
    private void requestData() {
        ApiClient
                .getApi()
                .getCncProgramRecent(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(
                        new ApiObserver<GetCncProgramRecentEntity>(this, getString(R.string.response_error)) {
                            @Override
                            public void dispose(int type, GetCncProgramRecentEntity entity) {
                                // A type below 1 or a null entity leaves all three text views
                                // unchanged.
                                if (type < 1) {
                                    return;
                                }

                                if (entity != null) {
                                    // Empty or null fields are written as "", so every view is set
                                    // whenever an entity arrives, and any earlier text is cleared.
                                    programNameView.setText(TextUtils.isEmpty(entity.getProgramName()) ? "" : entity.getProgramName());
                                    lineNumberView.setText(TextUtils.isEmpty(entity.getLineNumber()) ? "" : entity.getLineNumber());
                                    contentView.setText(TextUtils.isEmpty(entity.getFileContent()) ? "" : entity.getFileContent());
                                }
                            }
                        }
                );
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }
    }

    /**
     * Left empty: this screen registers no listeners.
     */
    @Override
    public void initEvent() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        programNameView = findViewById(R.id.tv_program_name);
        lineNumberView = findViewById(R.id.tv_program_line_number);
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    public void onLazyLoadData() {
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_cnc_program_info;
    }
}
