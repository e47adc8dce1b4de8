/*
 * Hosts a drawing board for a handwritten signature. The clear row empties the board, and the
 * finish row saves it and returns the saved path to the caller with RESULT_OK under
 * SIGN_IMAGE_PATH.
 */
package com.belnoria.nopaper.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.nopaper.R;
import com.belnoria.nopaper.common.widget.DrawBoardView;

public class NoPaperWriteActivity extends XBaseActivity {

    /**
     * NoPaperSignActivity reads the returned path under this key.
     */
    public static final String SIGN_IMAGE_PATH = "path";

    private DrawBoardView mDrawBoardView;
    private LinearLayout mLlFinish;
    private LinearLayout mLlEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_no_paper_write;
    }

    @Override
    public void initEvent() {
        mLlEmpty.setOnClickListener(view -> mDrawBoardView.clear());
        mLlFinish.setOnClickListener(view -> {
            String path = mDrawBoardView.save();
            // When save returns null, no result is set and the screen stays open.
            if (path != null) {
                Intent intent = new Intent();
                intent.putExtra(SIGN_IMAGE_PATH, path);
                setResult(RESULT_OK, intent);
                closeAct();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mDrawBoardView = findViewById(R.id.draw_board_view);
        mLlFinish = findViewById(R.id.ll_finish);
        mLlEmpty = findViewById(R.id.ll_empty);
    }

    @Override
    public void initData() {

    }
}
