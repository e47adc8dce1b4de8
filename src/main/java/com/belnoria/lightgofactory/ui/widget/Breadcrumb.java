package com.belnoria.lightgofactory.ui.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.breadcrumb.CustomHorizontalScrollView;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder path of the cloud drive as a row of names (layout_breadcrumb): the last name is the
 * folder shown, a tap on an earlier one goes back to it. The listener hears of every change of
 * folder except the first name added after a reset, which only sets the start.
 */
public class Breadcrumb {

    public interface FolderChangeListener {
        void onFolderChanged(String folderId, String folderName);
    }

    private final CustomHorizontalScrollView scrollView;
    private final LinearLayout spanLayout;
    private final List<String> folderIds = new ArrayList<>();
    private final List<String> folderNames = new ArrayList<>();
    private FolderChangeListener folderChangeListener;

    public Breadcrumb(View root) {
        scrollView = root.findViewById(R.id.hsv_breadcrumb);
        spanLayout = root.findViewById(R.id.ll_breadcrumb);
    }

    public void setFolderChangeListener(FolderChangeListener folderChangeListener) {
        this.folderChangeListener = folderChangeListener;
    }

    /**
     * Drops every name.
     */
    public void reset() {
        folderIds.clear();
        folderNames.clear();
        showSpans();
    }

    /**
     * Goes into the folder: its name is added at the end.
     */
    public void addFolderSpan(String folderId, String folderName) {
        folderIds.add(folderId);
        folderNames.add(folderName);
        showSpans();
        if (folderIds.size() > 1) {
            notifyFolderChanged();
        }
    }

    /**
     * Goes up one folder.
     *
     * @return the id of the folder now shown, or null when the path was at its start (nothing done)
     */
    public String back() {
        if (folderIds.size() <= 1) {
            return null;
        }
        goTo(folderIds.size() - 2);
        return folderIds.get(folderIds.size() - 1);
    }

    private void goTo(int index) {
        while (folderIds.size() > index + 1) {
            folderIds.remove(folderIds.size() - 1);
            folderNames.remove(folderNames.size() - 1);
        }
        showSpans();
        notifyFolderChanged();
    }

    private void notifyFolderChanged() {
        if (folderChangeListener != null) {
            int last = folderIds.size() - 1;
            folderChangeListener.onFolderChanged(folderIds.get(last), folderNames.get(last));
        }
    }

    private void showSpans() {
        spanLayout.removeAllViews();
        int last = folderNames.size() - 1;
        for (int i = 0; i <= last; i++) {
            TextView span = new TextView(spanLayout.getContext());
            span.setText(i == 0 ? folderNames.get(i) : " > " + folderNames.get(i));
            if (i < last) {
                int index = i;
                span.setTextColor(ResourceUtil.getColor(R.color.text_color_blue));
                span.setOnClickListener(v -> goTo(index));
            } else {
                span.setTextColor(ResourceUtil.getColor(R.color.text_color_333));
            }
            spanLayout.addView(span);
        }
        scrollView.postScrollToEnd();
    }
}
