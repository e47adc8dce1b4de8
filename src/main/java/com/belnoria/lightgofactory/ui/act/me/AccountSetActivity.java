/*
 * Edits the signed-in user's name, gender and avatar. initData loads the profile into the fields
 * and the avatarUri field. A picked or taken photo replaces avatarUri and updates the preview.
 * Save uploads avatarUri through AvatarHelper first when it is valid, then sends the profile;
 * otherwise it sends the profile at once. The screen commits the helper and closes only when the
 * server accepts the save.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import util.DensityUtil;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belnoria.base.oss.OSSGlide;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.UsersPersonalInfoEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.login.ResetPasswordActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import upload.AvatarHelper;
import api.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 账号设置
 */
public class AccountSetActivity extends GBaseActivity {

    private TitleBar titleBar;

    private ExtendEditText nameEdit;

    private RadioGroup genderGroup;

    private RelativeLayout choosePicLayout;

    private RelativeLayout resetPasswordLayout;

    private ImageView avatarView;

    /**
     * Replaced by loadUserInfo once the profile arrives, and by any photo the user picks. Whatever
     * it holds when Save is pressed is what gets sent.
     */
    private Uri avatarUri = Uri.fromOSS("");

    private AvatarHelper avatarHelper;

    /**
     * Ends the delayed progress started in onSaveClicked, so a failed upload does not leave it
     * pending.
     */
    private void showAvatarSaveFailed() {
        cancelDelayShowPd();
        XToastUtil.showErrorToast(getString(R.string.avatar_save_failed_hint));
    }

    /**
     * Only exactly one successful upload counts. Null, empty or more than one success is treated
     * as failure, and failureUris is not read. The uploaded key keeps the picked image's name and
     * size.
     */
    private void onAvatarsUploaded(List<String> successUris, List<String> failureUris) {
        if (successUris != null && successUris.size() == 1) {
            Uri uploaded = Uri.fromOSS(successUris.get(0));
            uploaded.setName(avatarUri.getName());
            uploaded.setSize(avatarUri.getSize());
            saveProfile(uploaded);
        } else {
            // Posted with runOnUiThread so the progress and toast work runs on the UI thread,
            // whatever thread the upload callback uses.
            runOnUiThread(this::showAvatarSaveFailed);
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        ApiClient.getApi().getUserPersonalInfo(UserPrefs.getUserId())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UsersPersonalInfoEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UsersPersonalInfoEntity bean) {
                        super.dispose(code, bean);
                        // Below 1 is a failed response. Nothing is filled in, and the fields keep
                        // their layout defaults.
                        if (code < 1) {
                            return;
                        }

                        if (bean != null) {
                            nameEdit.setText(bean.getName());
                            // Only the exact string "1" checks the man button. "0", null or any
                            // other value checks woman.
                            if ("1".equals(bean.getSexuality())) {
                                genderGroup.check(R.id.rb_man);
                            } else {
                                genderGroup.check(R.id.rb_woman);
                            }
                            UsersPersonalInfoEntity.ImageEntity imageVo = bean.getImageVo();
                            if (imageVo != null) {
                                // Name and size are kept on the uri so that a later save without a
                                // new upload can still send them.
                                avatarUri = Uri.fromOSS(imageVo.getImageKey());
                                avatarUri.setName(imageVo.getFileName());
                                avatarUri.setSize(imageVo.getFileSize());
                            } else {
                                // Clears any avatar from an earlier load or pick, so a profile
                                // without an image is not saved with a stale one.
                                avatarUri = Uri.fromOSS("");
                            }

                            // Draws the avatar as a circle decoded at 261dp square, with the
                            // default head image as placeholder.
                            OSSGlide.with(AccountSetActivity.this.mContext)
                                    .load(avatarUri)
                                    .placeholder(R.drawable.ic_touxiang_man)
                                    .bitmapTransform(new CircleCrop())
                                    .override(DensityUtil.dp2px(261), DensityUtil.dp2px(261))
                                    .into(avatarView);
                        }
                    }

                }.setLoadingView(getString(R.string.please_wait))
                );
    }

    /**
     * The parameter shadows the field. From onAvatarsUploaded it is the uploaded uri, and from
     * onSaveClicked it is the field itself.
     */
    private void saveProfile(Uri avatarUri) {
        String realName = nameEdit.getText().toString().trim();
        // Any other checked id, including no selection, sends "0".
        String sex = genderGroup.getCheckedRadioButtonId() == R.id.rb_man ? "1" : "0";

        long fileSize = avatarUri.getSize();

        String fileKey = null;
        String fileName = null;

        // For an invalid uri the key and name go as null, but its size is still sent.
        if (avatarUri.isValid()) {
            fileKey = avatarUri.getPath();
            fileName = avatarUri.getName();
        }

        ApiClient.getApi().updateUserInfo(realName, sex, fileKey, fileName, fileSize)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object data) {
                        super.dispose(code, data);
                        // Runs on both outcomes, so the progress from onSaveClicked always ends
                        // here once the save responds.
                        cancelDelayShowPd();
                        if (code < 1) {
                            return;
                        }

                        // The upload is committed only after a successful save, then the
                        // screen closes.
                        avatarHelper.commit();
                        XToastUtil.showNormalToast(getString(R.string.save_ok_text));
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                );
    }

    private void onSaveClicked() {
        // Shown before branching. Both the save observer and showAvatarSaveFailed cancel it.
        delayShowPd(getString(R.string.please_wait));
        if (!avatarUri.isValid()) {
            saveProfile(avatarUri);
            return;
        }

        List<Uri> avatarUrisList = new ArrayList<>();
        avatarUrisList.add(avatarUri);

        // Even one selected image goes in a list. The result comes back through onAvatarsUploaded,
        // which then calls saveProfile.
        avatarHelper.uploadImages("account", (s, f) -> onAvatarsUploaded(s, f), avatarUrisList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_set;
    }

    @Override
    public void initData() {
        // The helper must exist before loadUserInfo, and before any save uploads through it.
        avatarHelper = new AvatarHelper();
        loadUserInfo();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        titleBar.getLlRight().setOnClickListener(v -> onSaveClicked());
        choosePicLayout.setOnClickListener(v -> choosePhotoFrom());
        resetPasswordLayout.setOnClickListener(v -> startAct(ResetPasswordActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        nameEdit = findViewById(R.id.et_name);
        choosePicLayout = findViewById(R.id.rl_choose_pic);
        avatarView = findViewById(R.id.iv_avatar);
        genderGroup = findViewById(R.id.rg_gender);
        resetPasswordLayout = findViewById(R.id.rl_reset_pswd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having created the helper.
        avatarHelper.release();
    }

    @Override
    public void onPhotoChosen(Uri uri) {
        // Chosen and captured photos are handled the same way.
        onPhotoTaken(uri);
    }

    @Override
    public void onPhotoTaken(Uri uri) {
        // Only stored and previewed here. Nothing is uploaded until Save is pressed.
        avatarUri = uri;
        OSSGlide.with(mContext)
                .load(uri)
                .placeholder(R.drawable.ic_touxiang_man)
                .bitmapTransform(new CircleCrop())
                .override(DensityUtil.dp2px(261), DensityUtil.dp2px(261))
                .into(avatarView);
    }
}
