/*
 * Collects a feedback text with optional photos and uploads them in one multipart request. The
 * photo callbacks add each valid photo to both the image box and selectedFiles, and a delete
 * removes the same position from both, so the two lists stay index-aligned. On submit the trimmed
 * text must be non-empty. submitFeedback then turns each file into a files form part and closes
 * the screen on success.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;
import api.MultipartBodies;

import observer.ApiObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackActivity extends GBaseActivity {

    private TitleBar titleBar;
    private EditText etText;
    private ZzImageBox imageBox;
    private TextView btnSubmit;

    /**
     * Files to upload, kept in the same order as the images shown in imageBox.
     */
    private List<File> selectedFiles;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {
        // Must exist before any photo is chosen, because the chooser callbacks append to it.
        selectedFiles = new ArrayList<>();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        imageBox.setOnImageClickListener(new ZzImageBox.OnImageBoxListener() {
            @Override
            public void onAddClick() {
                choosePhotoFrom(200);
            }

            @Override
            public void onDeleteClick(ImageView imageView, int position, String path, Bundle extraData) {
                super.onDeleteClick(imageView, position, path, extraData);
                // Removing the same position from both lists keeps them aligned; for example,
                // deleting position 1 of three photos leaves the first and third photos in both.
                imageBox.removeImage(position);
                selectedFiles.remove(position);
            }

            @Override
            public void onImageClick(int position, String path, ImageView imageView, Bundle extraData) {
                XPhotoPreview.with(FeedbackActivity.this)
                        .sources(imageBox.getAllImages())
                        .defaultShowPosition(position)
                        .show(imageBox);
            }
        });
        btnSubmit.setOnClickListener(v -> {
            // The text is trimmed, so text made only of spaces counts as empty and is rejected.
            String text = etText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                XToastUtil.showNormalToast(getString(R.string.feedback_content_not_empty));
                return;
            }
            submitFeedback(text, selectedFiles);
        });
    }

    private void submitFeedback(String feedback, List<File> filesList) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        // Each file becomes a part named files that carries its own file name, so three photos
        // give three parts.
        for (File file : filesList) {
            RequestBody fileBody = MultipartBodies.toFileBody(file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), fileBody);
            parts.add(part);
        }

        // With no photos, the parts argument is null rather than an empty list.
        ApiClient.getApi().postFeedback(MultipartBodies.toTextBody(feedback), parts.size() == 0 ? null : parts)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.submit_failed)) {
                    @Override
                    public void dispose(int code, Object obj) {
                        // On failure the screen stays open so the user can retry.
                        if (code < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.submit_feedback_success));
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.submit_now)));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        etText = findViewById(R.id.et_text);
        imageBox = findViewById(R.id.zib_photo);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    public void onPhotoChosen(Uri uri) {
        // An invalid uri is dropped before either list changes, so both lists keep the same
        // length.
        if (!uri.isValid()) {
            return;
        }
        imageBox.addImage(uri.toString());
        selectedFiles.add(new File(uri.getPath()));
    }

    @Override
    public void onPhotoTaken(Uri uri) {
        // Same rule as onPhotoChosen: both lists grow together or not at all.
        if (!uri.isValid()) {
            return;
        }
        imageBox.addImage(uri.toString());
        selectedFiles.add(new File(uri.getPath()));
    }
}
