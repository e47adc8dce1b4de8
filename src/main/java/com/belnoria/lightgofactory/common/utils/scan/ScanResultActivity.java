/*
 * Shows the raw text of a scan that no other handler claimed, with every http or https URL in it
 * made into a clickable, underlined blue link. Tapping a link opens it through an ACTION_VIEW
 * intent.
 */
package com.belnoria.lightgofactory.common.utils.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import app.util.LinkSpannable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

public class ScanResultActivity extends GBaseActivity {

    private TitleBar titleBar;
    private TextView resultText;

    /**
     * The view argument is not read; the URL is parsed as given.
     */
    private void openUrl(View view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActWithIntent(intent);
    }

    private void showLinkedText(String content) {
        String regex = "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        List<LinkRange> rangeList = new ArrayList<>();
        if (matcher.find()) {
            int begin = matcher.start();
            int end = matcher.end();
            LinkRange range = new LinkRange(begin, end);
            rangeList.add(range);
            // Each new search starts one character past the previous match's end; the length check
            // keeps that start inside the text.
            while ((end + 1) <= content.length() && matcher.find(end + 1)) {
                begin = matcher.start();
                end = matcher.end();
                range = new LinkRange(begin, end);
                rangeList.add(range);
            }
            // The builder gets the text with one trailing space added; the ranges still point into
            // the original text.
            LinkSpannable.SpanBuilder builder = LinkSpannable.SpanBuilder.builder(content + " ");
            for (LinkRange linkRange : rangeList) {
                builder.addSpan(linkRange.start, linkRange.end)
                        .setColor2(ResourceUtil.getColor(R.color.text_color_blue))
                        .setUnderline2(true)
                        .setClickable2(true)
                        .setOnClickListener2((view, uri) -> openUrl(view, uri));
            }
            builder.apply(resultText);
        } else {
            resultText.setText(content);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    public void initData() {
        // resultText must already be bound by initView; empty or missing text just clears the
        // view.
        String scanResult = getIntent().getStringExtra("scanResult");
        if (TextUtils.isEmpty(scanResult)) {
            resultText.setText(null);
            return;
        }
        showLinkedText(scanResult);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        resultText = findViewById(R.id.tv_scan_result);
    }

    /**
     * start and end come from Matcher.start() and Matcher.end(), so start is inclusive and end
     * exclusive.
     */
    private static class LinkRange {
        int start;
        int end;

        public LinkRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
