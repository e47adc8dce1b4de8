/*
 * Lets a user choose a two-shift or three-shift schedule for the company whose id arrives in the
 * intent, edit each shift's start and end time, and save every time to the server. initData
 * selects two-shift mode and starts loadShiftInfo. Its callback picks the stored mode, fills the
 * ten Date fields and their "start - end" texts, and uses fixed defaults for missing or
 * unparseable values. Tapping a shift of the active mode opens one shared dialog with start and
 * end wheels; confirming writes the chosen pair and reruns validateShiftTimes, which flags
 * overlapping shifts of the checked mode so saveShiftSetting refuses to send. initView must run
 * before the other init methods, since they use the views it binds.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import util.DensityUtil;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.GetBusinessShiftInfoEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 公司班次设置
 */
public class CompanyShiftSettingActivity extends GBaseActivity {

    /**
     * Read from the intent in initData and passed unchanged to both the load request and the save
     * request.
     */
    private String companyId;// 公司id

    private TitleBar titleBar;// 标题栏
    /**
     * The two select methods always set these to opposite states. The checked one is the active
     * mode: it decides which flag validation writes, which flag saving reads, and the mode string
     * sent to the server.
     */
    private CheckBox twoShiftCheckBox, threeShiftCheckBox;// 两班制和三班制复选框按钮
    private TextView dayShiftTimeText, midShiftTimeText, nightShiftTimeText;// 白班，中班和晚班的时间文本
    private TextView dayShiftLabel, midShiftLabel, nightShiftLabel;// 白班，中班和晚班的标签文本
    /**
     * Two-shift time texts show "start - end". In onPickerConfirm, the object identity of these
     * views tells which Date pair an edit belongs to.
     */
    private TextView twoDayTimeText, twoNightTimeText;
    private TextView twoDayLabel, twoNightLabel;
    /**
     * Whole-row tap targets used to switch between the two modes; taps on the checkboxes
     * themselves are not handled here.
     */
    private RelativeLayout twoShiftLayout, threeShiftLayout;

    /**
     * True means that mode's times overlap, and saving in that mode is refused. Each flag is
     * written only when its own mode is validated.
     */
    private boolean twoShiftInvalid, threeShiftInvalid;//时间空档提示（两班和三班时间空档是否不符合规则）

    /**
     * Null until the loadShiftInfo callback fills them. Times are compared through getTime(), and
     * a start later than its end is read as a shift that runs past midnight, such as 20:00 -
     * 08:00.
     */
    private Date twoDayStartTime, twoDayEndTime, twoNightStartTime, twoNightEndTime;
    /**
     * Same layout for the three shifts of three-shift mode. Each pair is replaced as a whole by
     * the load callback or by onPickerConfirm.
     */
    private Date threeDayStartTime, threeDayEndTime, threeMidStartTime, threeMidEndTime, threeNightStartTime,
            threeNightEndTime;

    /**
     * Built on the first call to showTimeRangePicker and then reused, together with the two title
     * views and the two wheel pickers below.
     */
    private AlertDialog timePickerDialog;//选择时间弹窗
    /**
     * startPickerTitle also carries, as its tag, the time text currently being edited, which
     * onPickerConfirm reads back.
     */
    private TextView startPickerTitle, endPickerTitle;// 选择控件的标题
    private WheelOptions<String, String, String> startPicker;//选择开始时间控件
    private WheelOptions<String, String, String> endPicker;//选择结束时间控件

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_shift_setting;
    }

    /**
     * Wires the title bar, the two mode rows and the five time texts. Every listener uses views
     * bound in initView, so that method must have run first.
     */
    @Override
    public void initEvent() {
        // 设置标题点击事件
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView titleView) {

            }

            @Override
            public void onLeftClick(ImageView leftIv, MarkView leftMv, TextView leftTv) {
                // Leaves the screen without saving, so any unsaved edits are dropped.
                closeAct();
            }

            @Override
            public void onRightClick(ImageView rightIv, MarkView rightMv, TextView rightTv) {
                // The right title action is the save button.
                saveShiftSetting();
            }
        });

        // 选择三班制
        threeShiftLayout.setOnClickListener(v -> {
            // Tapping the mode that is already selected does nothing, so no repeated validation or
            // toast occurs.
            if (threeShiftCheckBox.isChecked()) {
                return;
            }

            selectThreeShiftMode();
            // Validation only runs once the load callback has filled the times, because the check
            // methods call getTime() on these fields and cannot handle null.
            if (threeDayStartTime != null) {
                // This updates only the flag of the mode just selected; the other mode's flag
                // keeps whatever value it last had.
                validateShiftTimes();
            }
        });

        // 选择二班制
        twoShiftLayout.setOnClickListener(v -> {
            if (twoShiftCheckBox.isChecked()) {
                return;
            }

            selectTwoShiftMode();
            if (twoDayStartTime != null) {
                validateShiftTimes();
            }
        });

        //选择白班时间
        dayShiftTimeText.setOnClickListener(v -> {
            // Time texts react only while their own mode is active. As a result, the validation
            // run by onPickerConfirm, which checks the checked mode, always covers the shift that
            // was edited.
            if (!threeShiftCheckBox.isChecked()) {
                return;
            }

            //标题
            String complete = getString(R.string.start_shift);
            // Dialog titles are "<shift name> - <start label>" and "<shift name> - <end label>".
            String start = complete + " - " + getString(R.string.shift_start_time);
            String end = complete + " - " + getString(R.string.shift_end_time);
            // The current Dates are passed in so the wheels open at the shift's present start and
            // end.
            showTimeRangePicker(dayShiftTimeText, start, end, threeDayStartTime, threeDayEndTime);
        });

        //选择中班时间
        midShiftTimeText.setOnClickListener(v -> {
            if (!threeShiftCheckBox.isChecked()) {
                return;
            }

            //标题
            String complete = getString(R.string.mid_shift);
            String start = complete + " - " + getString(R.string.shift_start_time);
            String end = complete + " - " + getString(R.string.shift_end_time);
            showTimeRangePicker(midShiftTimeText, start, end, threeMidStartTime, threeMidEndTime);
        });

        //选择晚班时间
        nightShiftTimeText.setOnClickListener(v -> {
            if (!threeShiftCheckBox.isChecked()) {
                return;
            }

            //标题
            String complete = getString(R.string.end_shift);
            String start = complete + " - " + getString(R.string.shift_start_time);
            String end = complete + " - " + getString(R.string.shift_end_time);
            showTimeRangePicker(nightShiftTimeText, start, end, threeNightStartTime, threeNightEndTime);
        });

        //选择白班时间
        twoDayTimeText.setOnClickListener(v -> {
            // Same guard for the two-shift texts: they are editable only while two-shift mode is
            // active.
            if (!twoShiftCheckBox.isChecked()) {
                return;
            }

            //标题
            String complete = getString(R.string.start_shift);
            String start = complete + " - " + getString(R.string.shift_start_time);
            String end = complete + " - " + getString(R.string.shift_end_time);
            // The two-shift day shift reuses the same start_shift name string as the three-shift
            // day shift.
            showTimeRangePicker(twoDayTimeText, start, end, twoDayStartTime, twoDayEndTime);
        });

        //选择夜班时间
        twoNightTimeText.setOnClickListener(v -> {
            if (!twoShiftCheckBox.isChecked()) {
                return;
            }

            //标题
            String complete = getString(R.string.end_shift);
            String start = complete + " - " + getString(R.string.shift_start_time);
            String end = complete + " - " + getString(R.string.shift_end_time);
            // The two-shift night shift reuses the end_shift name string, the same one the
            // three-shift night shift uses.
            showTimeRangePicker(twoNightTimeText, start, end, twoNightStartTime, twoNightEndTime);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binds every view field. The listeners and callbacks elsewhere assume these are non-null.
        titleBar = findViewById(R.id.title_bar);
        TextView shiftTimeSpaceErrorHint = findViewById(R.id.tv_shift_time_space_error_hint);

        twoShiftCheckBox = findViewById(R.id.cb_two_shift_mode);
        twoDayTimeText = findViewById(R.id.tv_start_shift_time2);
        twoDayLabel = findViewById(R.id.tv_start_shift2);
        twoNightTimeText = findViewById(R.id.tv_end_shift_time2);
        twoNightLabel = findViewById(R.id.tv_end_shift2);
        twoShiftLayout = findViewById(R.id.rl_two_shift_mode);

        threeShiftCheckBox = findViewById(R.id.cb_three_shift_mode);
        midShiftTimeText = findViewById(R.id.tv_mid_shift_time);
        midShiftLabel = findViewById(R.id.tv_mid_shift);
        dayShiftTimeText = findViewById(R.id.tv_start_shift_time);
        dayShiftLabel = findViewById(R.id.tv_start_shift);
        nightShiftTimeText = findViewById(R.id.tv_end_shift_time);
        nightShiftLabel = findViewById(R.id.tv_end_shift);
        threeShiftLayout = findViewById(R.id.rl_three_shift_mode);
    }

    @Override
    public void initData() {
        // If the extra is absent this is null, and it is passed to the server as-is.
        companyId = getIntent().getStringExtra("selected_company_id");

        //默认选择两班制
        twoShiftCheckBox.setChecked(true);

        // This makes the initial state two-shift with the three-shift rows dimmed. The load
        // callback then switches to whichever mode it decides on.
        selectTwoShiftMode();

        // The request is asynchronous. Until its callback runs, every Date field stays null, which
        // is why the mode listeners check for null before validating.
        loadShiftInfo();
    }

    private void loadShiftInfo() {
        // The response is handled in dispose, which either installs defaults or copies the
        // server's values into the fields and texts.
        ApiClient.getApi().getBusinessShiftInfo(companyId).compose(RxHelper.io_main()).subscribe(
                new ApiObserver<GetBusinessShiftInfoEntity>(this, getString(R.string.response_error)) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void dispose(int resultCode, GetBusinessShiftInfoEntity shiftInfo) {
                        // A result code below 1, or a success code with no entity, is treated as
                        // having no stored settings, and defaults are installed instead.
                        if (resultCode < 1 || shiftInfo == null) {
                            // The toast here appears only when the code is 1 or more but the
                            // entity is null. Lower codes get no toast from this callback.
                            if (resultCode >= 1) {
                                XToastUtil.showNormalToast(getString(R.string.response_error));
                            }

                            // The default three-shift plan covers the whole day: 00:00-08:00,
                            // 08:00-16:00 and 16:00-00:00. Each end reuses the next shift's start
                            // Date object; this class only reassigns these fields and never
                            // mutates a Date, so later edits are unaffected by the sharing.
                            threeDayStartTime = DateUtil.parse("00:00", "HH:mm");
                            threeMidStartTime = DateUtil.parse("08:00", "HH:mm");
                            threeNightStartTime = DateUtil.parse("16:00", "HH:mm");
                            threeDayEndTime = threeMidStartTime;
                            threeMidEndTime = threeNightStartTime;
                            threeNightEndTime = threeDayStartTime;

                            // The default two-shift plan is 08:00-20:00 and 20:00-08:00, with the
                            // same object reuse between ends and starts.
                            twoDayStartTime = DateUtil.parse("08:00", "HH:mm");
                            twoNightStartTime = DateUtil.parse("20:00", "HH:mm");
                            twoDayEndTime = twoNightStartTime;
                            twoNightEndTime = twoDayStartTime;

                            dayShiftTimeText.setText("00:00 - 08:00");
                            midShiftTimeText.setText("08:00 - 16:00");
                            nightShiftTimeText.setText("16:00 - 00:00");

                            twoDayTimeText.setText("08:00 - 20:00");
                            twoNightTimeText.setText("20:00 - 08:00");

                            //默认选择三班制
                            threeShiftCheckBox.setChecked(true);
                            selectThreeShiftMode();

                            //设置默认的两班制不是非法时间
                            twoShiftInvalid = false;
                            return;
                        }

                        //当前运行的班次模式
                        String shiftMode = shiftInfo.getCurrentShiftMode();
                        if ("0".equals(shiftMode)) {
                            twoShiftCheckBox.setChecked(true);
                            selectTwoShiftMode();
                        } else {
                            //选择三班制
                            threeShiftCheckBox.setChecked(true);
                            selectThreeShiftMode();
                        }

                        //三班制制时间
                        threeDayStartTime = DateUtil.parse(shiftInfo.getThreeDayStartTime(), "HH:mm");
                        threeDayEndTime = DateUtil.parse(shiftInfo.getThreeDayEndTime(), "HH:mm");
                        if (threeDayStartTime == null || threeDayEndTime == null) {
                            threeDayStartTime = DateUtil.parse("00:00", "HH:mm");
                            threeDayEndTime = DateUtil.parse("08:00", "HH:mm");

                            dayShiftTimeText.setText("00:00 - 08:00");
                        } else {
                            dayShiftTimeText.setText(shiftInfo.getThreeDayStartTime() + " - " +
                                    shiftInfo.getThreeDayEndTime());
                        }


                        // Middle shift, with the same fallback rule; its default is 08:00-16:00.
                        threeMidStartTime = DateUtil.parse(shiftInfo.getThreeMidStartTime(), "HH:mm");
                        threeMidEndTime = DateUtil.parse(shiftInfo.getThreeMidEndTime(), "HH:mm");
                        if (threeMidStartTime == null || threeMidEndTime == null) {
                            threeMidStartTime = DateUtil.parse("08:00", "HH:mm");
                            threeMidEndTime = DateUtil.parse("16:00", "HH:mm");

                            midShiftTimeText.setText("08:00 - 16:00");
                        } else {
                            midShiftTimeText.setText(shiftInfo.getThreeMidStartTime() + " - " +
                                    shiftInfo.getThreeMidEndTime());
                        }


                        // Night shift; its default 16:00-00:00 runs past midnight.
                        threeNightStartTime = DateUtil.parse(shiftInfo.getThreeNightStartTime(), "HH:mm");
                        threeNightEndTime = DateUtil.parse(shiftInfo.getThreeNightEndTime(), "HH:mm");
                        if (threeNightStartTime == null || threeNightEndTime == null) {
                            threeNightStartTime = DateUtil.parse("16:00", "HH:mm");
                            threeNightEndTime = DateUtil.parse("00:00", "HH:mm");

                            nightShiftTimeText.setText("16:00 - 00:00");
                        } else {
                            nightShiftTimeText.setText(shiftInfo.getThreeNightStartTime() + " - " +
                                    shiftInfo.getThreeNightEndTime());
                        }

                        // 两班制白班时间
                        twoDayStartTime = DateUtil.parse(shiftInfo.getTwoDayStartTime(), "HH:mm");
                        twoDayEndTime = DateUtil.parse(shiftInfo.getTwoDayEndTime(), "HH:mm");
                        if (twoDayStartTime == null || twoDayEndTime == null) {
                            twoDayStartTime = DateUtil.parse("08:00", "HH:mm");
                            twoDayEndTime = DateUtil.parse("20:00", "HH:mm");

                            twoDayTimeText.setText("08:00 - 20:00");
                        } else {
                            twoDayTimeText.setText(shiftInfo.getTwoDayStartTime() + " - " +
                                    shiftInfo.getTwoDayEndTime());
                        }

                        //两班制夜班时间
                        twoNightStartTime = DateUtil.parse(shiftInfo.getTwoNightStartTime(), "HH:mm");
                        twoNightEndTime = DateUtil.parse(shiftInfo.getTwoNightEndTime(), "HH:mm");
                        if (twoNightStartTime == null || twoNightEndTime == null) {
                            twoNightStartTime = DateUtil.parse("20:00", "HH:mm");
                            twoNightEndTime = DateUtil.parse("08:00", "HH:mm");

                            twoNightTimeText.setText("20:00 - 08:00");
                        } else {
                            twoNightTimeText.setText(shiftInfo.getTwoNightStartTime() + " - " +
                                    shiftInfo.getTwoNightEndTime());
                        }

                        // 校验时间设置数据
                        validateShiftTimes();
                    }
                }
                        .setLoadingView(getString(R.string.please_wait)));
    }

    //选择两班制模式
    private void selectTwoShiftMode() {
        // Unchecks three-shift and checks two-shift. The inactive mode's labels and times are
        // dimmed with colorBlack30, while the active labels use colorBlack80 and its times
        // colorBlack50. This method does not validate; callers do that when times exist.
        threeShiftCheckBox.setChecked(false);

        dayShiftLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));
        midShiftLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));
        nightShiftLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));

        dayShiftTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));
        midShiftTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));
        nightShiftTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));

        twoShiftCheckBox.setChecked(true);

        twoDayLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));
        twoNightLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));

        twoDayTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack50));
        twoNightTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack50));
    }

    //选择三班制模式
    private void selectThreeShiftMode() {
        // Mirror of selectTwoShiftMode: three-shift becomes checked and highlighted, and the
        // two-shift rows are dimmed. This method does not validate either.
        threeShiftCheckBox.setChecked(true);

        dayShiftLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));
        midShiftLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));
        nightShiftLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));

        dayShiftTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack50));
        midShiftTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack50));
        nightShiftTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack50));

        twoShiftCheckBox.setChecked(false);

        twoDayLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));
        twoNightLabel.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));

        twoDayTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));
        twoNightTimeText.setTextColor(ResourceUtil.getColor(R.color.colorBlack30));
    }

    //保存班次配置
    private void saveShiftSetting() {
        //校验时间（时间设置有空挡、有重叠啥的，那就不能保存）
        if (twoShiftCheckBox.isChecked() ? twoShiftInvalid : threeShiftInvalid) {
            // Only the active mode's flag is consulted, so the inactive mode's times are sent
            // below even if they overlap.
            XToastUtil.showNormalToast(getString(R.string.shift_time_space_error_hint2));
            return;
        }

        //班次模式（两班制和三班制）
        String shiftMode = threeShiftCheckBox.isChecked() ? "1" : "0";

        //两班制--白班开始结束时间
        String twoDayStartTimeStr = DateUtil.format(twoDayStartTime, "HH:mm");
        // Every time is formatted back to "HH:mm", whether it came from the server, from the
        // defaults, or from the picker.
        String twoDayEndTimeStr = DateUtil.format(twoDayEndTime, "HH:mm");

        //两班制--夜班开始结束时间
        String twoNightStartTimeStr = DateUtil.format(twoNightStartTime, "HH:mm");
        String twoNightEndTimeStr = DateUtil.format(twoNightEndTime, "HH:mm");

        //三班制--白班开始结束时间
        String threeDayStartTimeStr = DateUtil.format(threeDayStartTime, "HH:mm");
        String threeDayEndTimeStr = DateUtil.format(threeDayEndTime, "HH:mm");

        //三班制--中班开始结束时间
        String threeMidStartTimeStr = DateUtil.format(threeMidStartTime, "HH:mm");
        String threeMidEndTimeStr = DateUtil.format(threeMidEndTime, "HH:mm");

        //三班制--夜班开始结束时间
        String threeNightStartTimeStr = DateUtil.format(threeNightStartTime, "HH:mm");
        String threeNightEndTimeStr = DateUtil.format(threeNightEndTime, "HH:mm");

        // A single request carries the mode plus all ten times, in two-shift then three-shift
        // order, whichever mode is active.
        ApiClient.getApi().saveBusinessShiftInfo(companyId, shiftMode,
                twoDayStartTimeStr, twoDayEndTimeStr, twoNightStartTimeStr, twoNightEndTimeStr,
                threeDayStartTimeStr, threeDayEndTimeStr, threeMidStartTimeStr, threeMidEndTimeStr,
                threeNightStartTimeStr, threeNightEndTimeStr).compose(RxHelper.io_main()).subscribe(
                new ApiObserver<Object>(this, getString(R.string.save_failed)) {
                    @Override
                    public void dispose(int resultCode, Object result) {
                        // On a code below 1 the screen stays open with the edits kept, so the user
                        // can retry.
                        if (resultCode < 1) {
                            return;
                        }

                        XToastUtil.showNormalToast(getString(R.string.save_success));

                        // The screen closes only after a successful save.
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.save_now)));
    }

    /**
     * 校验班次时间设置（不能重叠、匹配）
     */
    private void validateShiftTimes() {
        // Only the checked mode is validated and only its flag is written. The toast repeats on
        // every failing run, for example after each picker confirmation that still leaves an
        // overlap.
        if (twoShiftCheckBox.isChecked()) {
            //两班制时间设置
            twoShiftInvalid = !checkTwoShiftTimes();
            if (twoShiftInvalid) {
                XToastUtil.showNormalToast(getString(R.string.shift_time_space_error_hint2));
            }
        } else {
            threeShiftInvalid = !checkThreeShiftTimes();
            if (threeShiftInvalid) {
                XToastUtil.showNormalToast(getString(R.string.shift_time_space_error_hint2));
            }
        }
    }

    /**
     * 检查两班制时间设置
     *
     * @return 是否有效
     */
    private boolean checkTwoShiftTimes() {
        // Start and end are compared as raw getTime() values. A start greater than its end marks a
        // shift that wraps past midnight.
        long dayStartTimeStamp = twoDayStartTime.getTime();
        long dayEndTimeStamp = twoDayEndTime.getTime();
        boolean isDayAcrossDays = dayStartTimeStamp > dayEndTimeStamp;

        long nightStartTimeStamp = twoNightStartTime.getTime();
        long nightEndTimeStamp = twoNightEndTime.getTime();
        boolean isNightAcrossDays = nightStartTimeStamp > nightEndTimeStamp;

        boolean valid = true;

        // If both shifts wrap, both contain midnight and must overlap. If only day wraps, night
        // must fit inside the gap [dayEnd, dayStart]. For example, day 20:00-08:00 with night
        // 08:00-20:00 passes, because 08:00 >= 08:00 and 20:00 <= 20:00.
        if (isDayAcrossDays) {
            if (isNightAcrossDays || !(twoNightStartTime.getTime() >= twoDayEndTime.getTime() && twoNightEndTime.getTime() <= twoDayStartTime.getTime())) {
                valid = false;
            }
        } else {
            // Only night wraps, so day must fit inside night's gap [nightEnd, nightStart]. The
            // defaults, day 08:00-20:00 and night 20:00-08:00, pass with both bounds equal.
            if (isNightAcrossDays) {
                if (!(twoDayStartTime.getTime() >= twoNightEndTime.getTime()
                        && twoDayEndTime.getTime() <= twoNightStartTime.getTime())) {
                    valid = false;
                }
            } else {
                // Neither shift runs past midnight, so the check looks for any endpoint lying
                // strictly inside the other interval, or for two identical intervals. The
                // comparisons are strict, so shifts that
                // only touch, such as 08:00-20:00 and 20:00-23:00, do not count as overlapping.
                if ((((twoDayStartTime.getTime() > twoNightStartTime.getTime()
                        && twoDayStartTime.getTime() < twoNightEndTime.getTime()))
                        || ((twoDayEndTime.getTime() > twoNightStartTime.getTime()
                        && twoDayEndTime.getTime() < twoNightEndTime.getTime()))
                        || ((twoNightStartTime.getTime() > twoDayStartTime.getTime()
                        && twoNightStartTime.getTime() < twoDayEndTime.getTime()))
                        || ((twoNightEndTime.getTime() > twoDayStartTime.getTime()
                        && twoNightEndTime.getTime() < twoDayEndTime.getTime()))
                        || (twoDayStartTime.getTime() == twoNightStartTime.getTime()
                        && twoDayEndTime.getTime() == twoNightEndTime.getTime())
                )) {
                    valid = false;
                }
            }
        }

        // 提示不符合要求的控件
        if (valid) {
            // Both texts are outlined together on failure, because the check does not tell which
            // shift caused the overlap. Both outlines are cleared again on success.
            twoDayTimeText.setBackground(null);
            twoNightTimeText.setBackground(null);
        } else {
            twoDayTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
            twoNightTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
        }

        return valid;
    }

    /**
     * 检查三班制时间设置
     *
     * @return 是否有效
     */
    private boolean checkThreeShiftTimes() {

        // 白班
        long threeDayStartT = threeDayStartTime.getTime();
        // Checks the pairs day-mid, day-night and mid-night, using the same wrap and containment
        // rules as checkTwoShiftTimes. The result is valid only if all three pairs pass.
        long threeDayEndT = threeDayEndTime.getTime();
        boolean threeDayAcrossDays = threeDayStartT > threeDayEndT;

        // 中班
        long threeMidStartT = threeMidStartTime.getTime();
        long threeMidEndT = threeMidEndTime.getTime();
        boolean threeMidAcrossDays = threeMidStartT > threeMidEndT;

        // 晚班
        long threeNightStartT = threeNightStartTime.getTime();
        long threeNightEndT = threeNightEndTime.getTime();
        boolean threeNightAcrossDays = threeNightStartT > threeNightEndT;

        boolean valid = true;

        // 重置背景图
        dayShiftTimeText.setBackground(null);
        // Every outline is reset first, so only pairs failing in this run are red. A later passing
        // pair does not clear an outline set by an earlier failing pair.
        midShiftTimeText.setBackground(null);
        nightShiftTimeText.setBackground(null);

        // --------- 以白班时间安排为基础 ----------
        if (threeDayAcrossDays) {
            // 跨天 - 中班
            if (threeMidAcrossDays) {
                // Both day and mid wrap past midnight, so both contain midnight and must overlap.
                valid = false;
                dayShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                midShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
            } else {
                // This is the same as requiring mid to lie inside [dayEnd, dayStart]. For example,
                // day 22:00-06:00 with mid 05:00-13:00 fails, because 05:00 < 06:00.
                if (threeMidStartT < threeDayEndT || threeMidEndT > threeDayStartT) {
                    valid = false;
                    dayShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    midShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }
            }

            // 跨天 - 晚班
            if (threeNightAcrossDays) {
                // The day-night pair uses the same rules as the day-mid pair above.
                valid = false;
                dayShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                nightShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
            } else {
                if (threeNightStartT < threeDayEndT || threeNightEndT > threeDayStartT) {
                    valid = false;
                    dayShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    nightShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }

            }
        } else {

            // Only mid wraps, so day must fit inside mid's gap [midEnd, midStart].
            if (threeMidAcrossDays) {
                if (!(threeDayStartT >= threeMidEndT && threeDayEndT <= threeMidStartT)) {
                    valid = false;
                    dayShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    midShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }
            } else {
                // Neither shift wraps. The pair fails if an endpoint lies strictly inside the
                // other shift or if the two shifts are identical. Touching shifts, such as
                // 00:00-08:00 and 08:00-16:00, pass.
                if (((threeDayStartT > threeMidStartT && threeDayStartT < threeMidEndT))
                        || ((threeDayEndT > threeMidStartT && threeDayEndT < threeMidEndT))
                        || ((threeMidStartT > threeDayStartT && threeMidStartT < threeDayEndT))
                        || ((threeMidEndT > threeDayStartT && threeMidEndT < threeDayEndT))
                        || (threeMidStartT == threeDayStartT && threeMidEndT == threeDayEndT)) {
                    valid = false;
                    dayShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    midShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }
            }


            // With the defaults, day 00:00-08:00 against night 16:00-00:00 passes, because 00:00
            // >= 00:00 and 08:00 <= 16:00.
            if (threeNightAcrossDays) {
                if (!(threeDayStartT >= threeNightEndT && threeDayEndT <= threeNightStartT)) {
                    valid = false;
                    dayShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    nightShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }
            } else {
                if (((threeDayStartT > threeNightStartT && threeDayStartT < threeNightEndT))
                        || ((threeDayEndT > threeNightStartT && threeDayEndT < threeNightEndT))
                        || ((threeNightStartT > threeDayStartT && threeNightStartT < threeDayEndT))
                        || ((threeNightEndT > threeDayStartT && threeNightEndT < threeDayEndT))
                        || (threeNightStartT == threeDayStartT && threeNightEndT == threeDayEndT)) {
                    valid = false;
                    dayShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    nightShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }
            }
        }

        // --------- 以中班时间安排为基础（忽略跟白班重叠的） ----------
        if (threeMidAcrossDays) {
            // Day has already been compared with both other shifts, so only mid against night
            // remains. A second shift wrapping past midnight means an overlap at midnight.
            if (threeNightAcrossDays) {
                valid = false;
                midShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                nightShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
            } else {
                if (!(threeNightStartT >= threeMidEndT && threeNightEndT <= threeMidStartT)) {
                    valid = false;
                    midShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    nightShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }
            }
        } else {
            if (threeNightAcrossDays) {
                // With the defaults, mid 08:00-16:00 against night 16:00-00:00 passes, because
                // 08:00 >= 00:00 and 16:00 <= 16:00.
                if (!(threeMidStartT >= threeNightEndT && threeMidEndT <= threeNightStartT)) {
                    valid = false;
                    midShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    nightShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }
            } else {
                // Neither shift wraps, so the strict-interior or identical test applies, as in the
                // day pairs.
                if (((threeMidStartT > threeNightStartT && threeMidStartT < threeNightEndT))
                        || ((threeMidEndT > threeNightStartT && threeMidEndT < threeNightEndT))
                        || ((threeNightStartT > threeMidStartT && threeNightStartT < threeMidEndT))
                        || ((threeNightEndT > threeMidStartT && threeNightEndT < threeMidEndT))
                        || (threeNightStartT == threeMidStartT && threeNightEndT == threeMidEndT)) {
                    valid = false;
                    midShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                    nightShiftTimeText.setBackground(ResourceUtil.getDrawable(R.drawable.foreground_rect_red_border));
                }
            }
        }

        return valid;
    }

    /**
     * 显示时间范围选择
     *
     * @param targetView  目前设置的时间控件
     * @param title1      第一个选项说明
     * @param title2      第二个选项说明
     * @param startTime1  第一个选项开始时间
     * @param endTime1    第一个选项结束时间
     */
    @SuppressLint("SetTextI18n")
    private void showTimeRangePicker(TextView targetView, String title1, String title2, Date startTime1,
                                     Date endTime1) {
        // The dialog is built only on the first call. Later calls reuse it and refresh only the
        // titles, the tag and the wheel positions.
        if (timePickerDialog == null) {
            //加载滚动控件样式
            View timeSelectView = LayoutInflater.from(context).inflate(R.layout.pickerview_options_chose_shift_start_and_end_time,
                    null);

            DensityUtil.scaleView(timeSelectView);

            LinearLayout root = timeSelectView.findViewById(R.id.ll_time_root);

            //添加开始时间的滚动选择控件
            View startPickerView = LayoutInflater.from(context).inflate(R.layout.pickerview_options_chose_shift_time_item,
                    root, false);
            startPickerTitle = startPickerView.findViewById(R.id.tv_title);
            startPicker = new WheelOptions<>(startPickerView, false);
            startPicker.setTextSizeCenter(42);
            startPicker.setTextSizeOut(42);

            //设置选项的单位
            String hour = getString(R.string.pickerview_hours);
            String minute = getString(R.string.pickerview_minutes);
            startPicker.setLabels(hour, minute, "");
            startPicker.setCyclic(true, true, true);

            //设置分割线的颜色
            startPicker.setDividerColor(ResourceUtil.getColor(R.color.picker_view_divider));

            //设置分割线的类型
            startPicker.setDividerType(WheelView.DividerType.FILL);

            // 设置间距
            startPicker.setLineSpacingMultiplier(3);

            //设置未选中项文字颜色
            startPicker.setTextColorOut(ResourceUtil.getColor(R.color.picker_view_out));

            //设置选中项文字颜色
            startPicker.setTextColorCenter(ResourceUtil.getColor(R.color.picker_view_center));

            //设置是否循环滚动
            startPicker.setCyclic(false);

            //设置显示的item数目
            startPicker.setItemsVisible(5);

            // The start wheel is added before the end wheel, so it appears first inside
            // ll_time_root.
            root.addView(startPickerView);

            //添加结束时间的滚动选择控件
            View endPickerView = LayoutInflater.from(context)
                    .inflate(R.layout.pickerview_options_chose_shift_time_item, root, false);
            endPickerTitle = endPickerView.findViewById(R.id.tv_title);
            endPicker = new WheelOptions<>(endPickerView, false);
            endPicker.setTextSizeCenter(42);
            endPicker.setTextSizeOut(42);

            //设置选项的单位
            endPicker.setLabels(hour, minute, "");
            endPicker.setCyclic(true, true, true);

            // 设置分割线的颜色
            endPicker.setDividerColor(ResourceUtil.getColor(R.color.picker_view_divider));

            //设置分割线的类型
            endPicker.setDividerType(WheelView.DividerType.FILL);

            // 设置间距
            endPicker.setLineSpacingMultiplier(3);

            //设置未选中项文字颜色
            endPicker.setTextColorOut(ResourceUtil.getColor(R.color.picker_view_out));

            //设置选中项文字颜色
            endPicker.setTextColorCenter(ResourceUtil.getColor(R.color.picker_view_center));

            //设置是否循环滚动
            endPicker.setCyclic(false);

            //设置显示的item数目
            endPicker.setItemsVisible(5);

            root.addView(endPickerView);

            //小时的显示范围
            List<String> hours = new ArrayList<>();

            //分钟的显示范围
            List<String> minutes = new ArrayList<>();

            // 小时显示范围设置
            for (int i = 0; i < 24; i++) {
                // Hour index equals hour value (0-23), so HOUR_OF_DAY can be used directly as an
                // index and the index read back as the hour.
                hours.add(String.valueOf(i));
            }

            //分钟显示范围设置
            minutes.add("0");
            minutes.add("15");
            minutes.add("30");
            minutes.add("45");

            // Both wheels share these lists. Minute indices 0 to 3 stand for 0, 15, 30 and 45,
            // which the switches below and onPickerConfirm rely on.
            startPicker.setNPicker(hours, minutes, null);
            endPicker.setNPicker(hours, minutes, null);

            // 取消按钮的点击监听器
            timeSelectView.findViewById(R.id.tv_cancel).setOnClickListener(this::onPickerCancel);
            // 确定按钮的点击监听器
            timeSelectView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
                // The lambda captures the minute list so the confirm handler can turn a wheel
                // index back into a minute value.
                onPickerConfirm(minutes, v);
            });

            // The dialog can be cancelled, which closes it without touching any field or text.
            timePickerDialog = new AlertDialog.Builder(context, R.style.transparentDialog)
                    .setCancelable(true)
                    .create();

            // Requesting no title must happen before the dialog's content is shown.
            timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            timePickerDialog.setView(timeSelectView);
        }

        // 设置第一个选项的标题
        startPickerTitle.setText(title1);

        // 设置第二个选项的标题
        endPickerTitle.setText(title2);

        // 设置目前选取的时间显示框
        startPickerTitle.setTag(targetView);

        //将得到的开始时间按小时和分钟显示在选择框里面
        Calendar calendar = Calendar.getInstance();
        // startTime1 must be non-null here, because the load callback has to have filled the
        // fields before any picker opens. Only hour and minute are read back.
        calendar.setTime(startTime1);
        int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute1 = calendar.get(Calendar.MINUTE);

        int minuteIndex1 = 0;

        // A minute outside the 15-minute steps, such as 08:10 from the server, falls to index 0,
        // so the wheel opens at 08:00.
        switch (minute1) {
            case 0:
                minuteIndex1 = 0;
                break;
            case 15:
                minuteIndex1 = 1;
                break;
            case 30:
                minuteIndex1 = 2;
                break;
            case 45:
                minuteIndex1 = 3;
                break;
            default:
                break;
        }

        // The third column is unused, so its index is fixed at 0.
        startPicker.setCurrentItems(hour1, minuteIndex1, 0);

        // 将得到的结束时间按小时和分钟显示在选择框里面

        calendar.setTime(endTime1);
        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = calendar.get(Calendar.MINUTE);

        int minuteIndex2 = 0;

        // The end time uses the same index mapping as the start time.
        switch (minute2) {
            case 0:
                minuteIndex2 = 0;
                break;
            case 15:
                minuteIndex2 = 1;
                break;
            case 30:
                minuteIndex2 = 2;
                break;
            case 45:
                minuteIndex2 = 3;
                break;
            default:
                break;
        }

        endPicker.setCurrentItems(hour2, minuteIndex2, 0);

        // The same dialog is shown again on each call, with the values set above.
        timePickerDialog.show();
    }

    /**
     * 时间选择按钮的取消点击监听器
     *
     * @param v view
     */
    private void onPickerCancel(View v) {
        // Cancelling keeps the current times, texts and flags as they were.
        timePickerDialog.dismiss();
    }

    /**
     * 时间选择按钮的确定点击监听器
     *
     * @param minute 分钟的显示范围
     * @param v      view
     */
    private void onPickerConfirm(List minute, View v) {
        //获取选择框中第一个选择项的时间值
        int[] selectTime1 = startPicker.getCurrentItems();//0代表小时，1代表分钟，2代码扩展（没有用）

        // Builds "HH:mm" from the wheel indices. For example, [7, 2, 0] gives "07" and "30", so
        // "07:30". Minute index 0 gives "0" + "0" = "00", and hours of 10 or more are not padded,
        // such as "14".
        String timeStart = (selectTime1[0] < 10 ? "0" + selectTime1[0] : selectTime1[0]) + ":" +
                (selectTime1[1] == 0 ? "0" + minute.get(selectTime1[1]) : minute.get(selectTime1[1]));

        // 获取选择框中第二个选择项的时间值
        int[] selectTime2 = endPicker.getCurrentItems();//0代表小时，1代表分钟，2代码扩展（没有用）

        String timeEnd = (selectTime2[0] < 10 ? "0" + selectTime2[0] : selectTime2[0]) + ":" +
                (selectTime2[1] == 0 ? "0" + minute.get(selectTime2[1]) : minute.get(selectTime2[1]));

        // 时间相同
        if (timeStart.equals(timeEnd)) {
            // Equal start and end are rejected while the dialog stays open, so the user can adjust
            // the wheels without reopening it.
            XToastUtil.showNormalToast(getString(R.string.shift_start_and_end_time_not_same));
            return;
        }

        timePickerDialog.dismiss();

        // This is the tag set in showTimeRangePicker, identifying which time text is being edited.
        TextView calibrationTime = (TextView) startPickerTitle.getTag();

        calibrationTime.setText(timeStart + " - " + timeEnd);

        // The tagged view is matched by identity against the five time texts. Both start and end
        // of the matching pair are replaced.
        if (calibrationTime == dayShiftTimeText) {
            threeDayStartTime = DateUtil.parse(timeStart, "HH:mm");
            threeDayEndTime = DateUtil.parse(timeEnd, "HH:mm");
        } else if (calibrationTime == midShiftTimeText) {
            threeMidStartTime = DateUtil.parse(timeStart, "HH:mm");
            threeMidEndTime = DateUtil.parse(timeEnd, "HH:mm");
        } else if (calibrationTime == nightShiftTimeText) {
            threeNightStartTime = DateUtil.parse(timeStart, "HH:mm");
            threeNightEndTime = DateUtil.parse(timeEnd, "HH:mm");
        } else if (calibrationTime == twoDayTimeText) {
            twoDayStartTime = DateUtil.parse(timeStart, "HH:mm");
            twoDayEndTime = DateUtil.parse(timeEnd, "HH:mm");
        } else if (calibrationTime == twoNightTimeText) {
            twoNightStartTime = DateUtil.parse(timeStart, "HH:mm");
            twoNightEndTime = DateUtil.parse(timeEnd, "HH:mm");
        }

        // Revalidates the checked mode. Since the tap guards only open the picker for the active
        // mode, the edited shift is always part of it.
        validateShiftTimes();
    }

}
