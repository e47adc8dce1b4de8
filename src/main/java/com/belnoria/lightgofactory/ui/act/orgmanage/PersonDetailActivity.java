/*
 * Shows one person's details, loaded by account, and lets users with role "1" or "2" edit or
 * delete that person. initData reads the "pid" and "isEditMode" extras and starts the detail
 * request. The response fills the views and stores userId and gender, which saving, deleting and
 * the gender radio preselection depend on. The title bar's right button opens a popup: its edit
 * entry makes the fields editable, and its delete entry asks for confirmation first. Saving checks
 * name and email before sending the update, and a successful save or delete sets RESULT_OK and
 * closes the screen.
 */
package com.belnoria.lightgofactory.ui.act.orgmanage;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import util.DensityUtil;

import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.PasswordValidator;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.PersonDetailEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.views.ExtendEditText;

import api.ApiClient;
import observer.ApiObserver;

import java.text.ParseException;
import java.util.Date;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class PersonDetailActivity extends GBaseActivity {

    private TitleBar titleBar;
    private TextView usernameFlag;
    private ExtendEditText usernameInput;
    private TextView phoneFlag;
    private TextView phoneLabel;
    private TextView phoneText;
    private RadioGroup genderGroup;
    private TextView genderText;
    private EditText emailInput;
    private EditText phoneInput;
    private TextView loginNumLabel;
    private TextView loginCount;
    private TextView lastLoginLabel;
    private TextView lastLoginText;
    private TextView lastDoneLabel;
    private TextView lastDoneText;
    private Button saveButton;

    /**
     * The account passed in as "pid"; used only to request the detail.
     */
    private String personId;
    /**
     * Server-side id taken from the loaded detail. It stays null until the response arrives, and
     * both the update and the delete send it.
     */
    private String userId;
    /**
     * Starts from the "isEditMode" extra and becomes true when the menu's edit entry is picked.
     */
    private boolean editMode = false;
    private PopupWindow menuPopup;
    /**
     * Holds "0" or "1" from the loaded detail, or null if none has been bound. setEditable uses it
     * to preselect the radio button.
     */
    private String gender;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        usernameFlag = (TextView) findViewById(R.id.tv_username_flag);
        usernameInput = (ExtendEditText) findViewById(R.id.et_username);
        phoneFlag = (TextView) findViewById(R.id.tv_login_phone_flag);
        phoneLabel = (TextView) findViewById(R.id.tv_login_phone_text);
        phoneText = (TextView) findViewById(R.id.tv_login_phone);
        genderGroup = (RadioGroup) findViewById(R.id.rg_sex);
        genderText = (TextView) findViewById(R.id.tv_sex);
        emailInput = (EditText) findViewById(R.id.et_email);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        loginNumLabel = (TextView) findViewById(R.id.tv_login_num_text);
        loginCount = (TextView) findViewById(R.id.tv_login_num);
        lastLoginLabel = (TextView) findViewById(R.id.tv_last_login_time_text);
        lastLoginText = (TextView) findViewById(R.id.tv_last_login_time);
        lastDoneLabel = (TextView) findViewById(R.id.tv_last_done_time_text);
        lastDoneText = (TextView) findViewById(R.id.tv_last_done_time);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initData() {
        personId = getIntent().getStringExtra("pid");
        editMode = getIntent().getBooleanExtra("isEditMode", false);

        // This is the role that OrgSearchActivity's loadUserRole stored. Other roles get no menu
        // and so cannot edit or delete.
        if ("1".equals(UserPrefs.getUserRole()) || "2".equals(UserPrefs.getUserRole())) {
            titleBar.getLlRight().setVisibility(View.VISIBLE);
        } else {
            titleBar.getLlRight().setVisibility(View.GONE);
        }

        loadPersonDetail(personId);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        titleBar.getLlRight().setOnClickListener(v -> showMenuPopup());
        saveButton.setOnClickListener(v -> validateAndSave());
        // If this runs before the detail response arrives, gender is still null and no radio
        // button is preselected for an edit-mode start.
        setEditable(editMode);
    }

    private void loadPersonDetail(String personId) {
        ApiClient.getApi().getPersonDetail(personId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<PersonDetailEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, PersonDetailEntity entity) {
                        // A code below 1 leaves the fields empty, and a null entity is skipped the
                        // same way.
                        if (code < 1) {
                            return;
                        }

                        if (entity != null) {
                            try {
                                applyDetail(PersonDetailActivity.this, entity);
                            } catch (ParseException e) {
                                // A ParseException is only printed, which keeps whatever fields
                                // were bound before it was thrown.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void validateAndSave() {
        // Name is the only required field. Phone may be empty and is not checked.
        String realName = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_name));
            return;
        }

        String telephone = phoneInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();

        // An empty email passes; a non-empty one must pass isValidEmail.
        if (!PasswordValidator.isValidEmail(email) && !TextUtils.isEmpty(email)) {
            XToastUtil.showNormalToast(getString(R.string.email_format_wrong));
            return;
        }

        // A local value read from the radio group, separate from the field: "1" for man, "0" for
        // woman, and null when neither is checked.
        String gender = null;
        if (genderGroup.getCheckedRadioButtonId() == R.id.rb_man) {
            gender = "1";
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_woman) {
            gender = "0";
        }

        savePerson(userId, realName, gender, telephone, email);
    }

    private void savePerson(String userId, String realName, String gender, String telephone, String email) {
        ApiClient.getApi().updatePersonDetail(userId, realName, gender, telephone, email)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object o) {
                        super.dispose(code, o);

                        if (code < 1) return;

                        XToastUtil.showNormalToast(getString(R.string.submit_success));
                        // Lets the caller (OrgSearchActivity or UserManageFragment) see that data
                        // changed so it can mark or reload its list.
                        setResult(RESULT_OK);
                        closeAct();
                    }
                });

    }

    private void showMenuPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow = layoutInflater.inflate(R.layout.pop_menu_person_detail, null);
        DensityUtil.scaleView(popupWindow);

        LinearLayout editLayout = popupWindow.findViewById(R.id.ll_edit);
        LinearLayout deleteLayout = popupWindow.findViewById(R.id.ll_delete);

        // A new popup is built on each tap and replaces the previous reference in menuPopup.
        menuPopup = new PopupWindow(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        editLayout.setOnClickListener(v -> onEditClick(v));
        deleteLayout.setOnClickListener(v -> onDeleteClick(v));

        menuPopup.setContentView(popupWindow);
        menuPopup.setFocusable(true);
        // A background drawable together with setFocusable lets a touch outside the popup dismiss
        // it.
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.showAsDropDown(titleBar.getIvRight());
    }

    private void onEditClick(View v) {
        menuPopup.dismiss();
        editMode = true;
        setEditable(true);
        // The menu button is hidden once editing starts. The screen leaves edit mode only by
        // closing, for example after a save.
        titleBar.getLlRight().setVisibility(View.GONE);
    }

    private void onDeleteClick(View v) {
        menuPopup.dismiss();
        confirmDelete();
    }

    /**
     * Switches the inputs, the required-field markers, the save button and the gender display
     * together. While editing, read-only labels and values turn to ccc; with false, labels go back
     * to 333 and values to 666.
     */
    private void setEditable(boolean editable) {
        emailInput.setEnabled(editable);
        phoneInput.setEnabled(editable);
        usernameInput.setEnabled(editable);

        emailInput.setHint(editable ? getString(R.string.please_input) : "");
        phoneInput.setHint(editable ? getString(R.string.please_input) : "");
        usernameInput.setHint(editable ? getString(R.string.please_input) : "");

        phoneFlag.setVisibility(editable ? View.VISIBLE : View.GONE);
        usernameFlag.setVisibility(editable ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(editable ? View.VISIBLE : View.GONE);

        loginNumLabel.setTextColor(editable ? ResourceUtil.getColor(R.color.text_color_ccc) : ResourceUtil.getColor(R.color.text_color_333));
        lastLoginLabel.setTextColor(editable ? ResourceUtil.getColor(R.color.text_color_ccc) : ResourceUtil.getColor(R.color.text_color_333));
        lastDoneLabel.setTextColor(editable ? ResourceUtil.getColor(R.color.text_color_ccc) : ResourceUtil.getColor(R.color.text_color_333));
        phoneLabel.setTextColor(editable ? ResourceUtil.getColor(R.color.text_color_ccc) : ResourceUtil.getColor(R.color.text_color_333));
        loginCount.setTextColor(editable ? ResourceUtil.getColor(R.color.text_color_ccc) : ResourceUtil.getColor(R.color.text_color_666));
        lastLoginText.setTextColor(editable ? ResourceUtil.getColor(R.color.text_color_ccc) : ResourceUtil.getColor(R.color.text_color_666));
        lastDoneText.setTextColor(editable ? ResourceUtil.getColor(R.color.text_color_ccc) : ResourceUtil.getColor(R.color.text_color_666));
        phoneText.setTextColor(editable ? ResourceUtil.getColor(R.color.text_color_ccc) : ResourceUtil.getColor(R.color.text_color_666));

        // The text view shows gender when read-only, and the radio group replaces it while
        // editing.
        genderText.setVisibility(editable ? View.GONE : View.VISIBLE);
        genderGroup.setVisibility(editable ? View.VISIBLE : View.GONE);

        // The key listener is set only when entering edit mode; passing false does not remove it.
        if (editable) {
            if ("0".equals(gender)) {
                genderGroup.check(R.id.rb_woman);
            } else if ("1".equals(gender)) {
                genderGroup.check(R.id.rb_man);
            }
            // Only ASCII letters, digits, '@', '.', '_', '-' and '+' can be typed into the email field.
            emailInput.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@._-+"));
        }
    }

    private void confirmDelete() {
        // The right button starts the delete, and the left one is left empty.
        showTwoBtnTextDialog(getString(R.string.confirm_delete_chosen_person_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
            @Override
            public void onRightClick(TextView v) {
                performDelete(PersonDetailActivity.this);
            }

            @Override
            public void onLeftClick(TextView v) {

            }
        });

    }

    /**
     * Static entry point that forwards to bindPersonDetail on the given activity, so a
     * ParseException reaches the caller's catch.
     */
    static void applyDetail(PersonDetailActivity activity, PersonDetailEntity response) throws ParseException {
        activity.bindPersonDetail(response);
    }

    private void bindPersonDetail(PersonDetailEntity d) throws ParseException {
        // userId is stored first, so save and delete have the server id even if a later step
        // throws.
        userId = d.getUserId();
        usernameInput.setText(d.getRealName());
        phoneText.setText(d.getAccount());
        emailInput.setText(d.getEmail());
        phoneInput.setText(d.getTelephone());
        loginCount.setText(d.getLogOnCount());
        // Both timestamps become Date values, shown as year-month-day hour:minute.
        Date lastTime = new Date(d.getLastVisit());
        Date lastDoToTime = new Date(d.getLastOperateTime());

        lastLoginText.setText(DateUtil.format(lastTime, "yyyy-MM-dd HH:mm"));
        lastDoneText.setText(DateUtil.format(lastDoToTime, "yyyy-MM-dd HH:mm"));

        // Any gender value other than "0" or "1" leaves the text and the gender field unchanged.
        if ("0".equals(d.getGender())) {
            genderText.setText(getString(R.string.woman_text));
            gender = "0";
        } else if ("1".equals(d.getGender())) {
            genderText.setText(getString(R.string.man_text));
            gender = "1";
        }
    }

    /**
     * Static entry point used by the confirm dialog; it forwards to requestDelete.
     */
    static void performDelete(PersonDetailActivity activity) {
        activity.requestDelete();
    }

    private void requestDelete() {
        // Sends the logged-in user's id from UserPrefs along with the shown person's userId.
        ApiClient.getApi().deleteUser(UserPrefs.getUserId(), userId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object o) {
                        super.dispose(code, o);

                        if (code < 1) return;

                        // On success the caller gets RESULT_OK, the same as after a save.
                        XToastUtil.showNormalToast(getString(R.string.delete_ok));
                        setResult(RESULT_OK);
                        PersonDetailActivity.this.closeAct();
                    }
                });
    }


}
