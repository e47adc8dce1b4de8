/*
 * Shows the values of a device's current work, or of a saved backup, as grids of text cells built
 * in code, and runs an upload of that work to the server. buildTables adds each table's icon and
 * row labels to fixedRoot and matching value rows to normalLayout, smartLayout or
 * horizontalScrollRoot, keeping the value cells in holder objects. loadCurrentProcess fetches a
 * CurrentProcessCFYResult, and bindProcessResult writes its strings into those cells, so the
 * tables must exist first. During an upload, getDataFlowStatus is polled every five seconds and
 * its codes drive five lights in a popup until "7" finishes or "5" or "6" aborts.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import api.ApiClient;

import observer.ApiObserver;

import util.AutoSizeUtils;
import util.DensityUtil;
import util.ScreenUtil;
import util.SharedPrefUtil;

import com.belnoria.base.DateUtil;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.CurrentProcessCFYResult;
import com.belnoria.lightgofactory.data.api.entity.ServerBackupBoxDataFlowStatusEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 当前工作信息
 */
@SuppressLint("SetTextI18n")
public class CFYCurWorkArtActivity extends GBaseActivity {

    /**
     * Comes from the "deviceId" intent extra and is sent with every server request here: loading,
     * status polling, the upload flag and backups.
     */
    private String deviceId; //设备Id
    /**
     * Shown in the title and appended by the naming dialog's device-name chip; when null, the
     * title falls back to the plain current-work label.
     */
    private String deviceName; // 设备名称
    /**
     * Non-null only when a saved backup is shown. In that case the upload button and the title
     * bar's right action are hidden, and the value is passed to getCurrentProcessCFY alongside
     * deviceId.
     */
    private String backupId; //备份id
    /**
     * Shown when the result is not in smart mode. It holds the three-row close and open mold
     * tables.
     */
    private LinearLayout normalLayout;// 普通模式布局
    /**
     * Shown in smart mode. It holds the four-row smart close and smart open tables, which is why
     * the two mold pressure labels in the fixed column are shown together with it.
     */
    private LinearLayout smartLayout;// 智能模式布局

    /**
     * Cells of a close or open mold table. positions and speeds have six entries each, but the two
     * builders fill them in opposite column orders; startPosition is set only in the close table.
     */
    class MoldViews {
        TextView startPosition;
        TextView[] positions;
        TextView[] speeds;
        /**
         * Fixed-column row label that stays hidden in normal mode. bindProcessResult shows it in
         * smart mode, so each mold table's fixed column gains a row to face the four smart rows
         * instead of three.
         */
        TextView pressureLabel;

        /**
         * Tapping the table's icon cell shows the table's name as a toast; every holder class
         * repeats this same binding.
         */
        void bindIcon(ImageView icon, String name) {
            icon.setOnClickListener(v -> XToastUtil.showNormalToast(name));
        }
    }

    /**
     * Cells of the eject table: six positions, six speeds and one pressure cell on its own row.
     * positions[5] is created invisible, so its text is set but not seen.
     */
    class ShootOutViews {
        TextView[] positions;
        TextView[] speeds;
        TextView pressure;

        void bindIcon(ImageView icon, String name) {
            icon.setOnClickListener(v -> XToastUtil.showNormalToast(name));
        }
    }

    /**
     * Cells of the temperature table: eight set and eight current temperatures. The current cells
     * and currentTempLabel are shown or hidden together, following isShowDetailTempInfo.
     */
    class TemperatureViews {
        TextView currentTempLabel;
        TextView[] setTemps;
        TextView[] currentTemps;

        void bindIcon(ImageView icon, String name) {
            icon.setOnClickListener(view -> XToastUtil.showNormalToast(name));
        }
    }

    /**
     * Cells shared by the die entry and die retreat tables, with three each for positions, speeds
     * and pressures. pressureLabel (left) and pressureRow (right) are always toggled together, so
     * both sides keep the same number of visible rows.
     */
    class DieViews {
        TextView[] positions;
        TextView[] speeds;
        TextView pressureLabel;
        LinearLayout pressureRow;
        TextView[] pressures;

        void bindIcon(ImageView icon, String name) {
            icon.setOnClickListener(v -> XToastUtil.showNormalToast(name));
        }
    }

    /**
     * Cells of the pressure preserving table: four times and four pressures, where index 0 is the
     * rightmost column. It also has single cells for switch mode, switch time, switch position and
     * cool time.
     */
    class PressurePreservingViews {
        TextView[] times;
        TextView[] pressures;
        TextView switchMode;
        TextView switchTime;
        TextView switchPosition;
        TextView coolTime;

        void bindIcon(ImageView icon, String name) {
            icon.setOnClickListener(v -> XToastUtil.showNormalToast(name));
        }
    }

    /**
     * Cells of the material table: three each of positions, pressures, speeds and back pressures,
     * plus the retreat position, time and speed on the last row.
     */
    class StorageMaterialViews {
        TextView[] positions;
        TextView[] pressures;
        TextView[] speeds;
        TextView[] backPressures;
        TextView retreatPosition;
        TextView retreatTime;
        TextView retreatSpeed;

        void bindIcon(ImageView icon, String name) {
            icon.setOnClickListener(v -> XToastUtil.showNormalToast(name));
        }
    }

    /**
     * One holder per table, assigned by the build methods that initView reaches through
     * buildTables. bindProcessResult dereferences all of them without null checks, so a result
     * must not be bound before initView.
     */
    private MoldViews closeMoldViews;
    private MoldViews openMoldViews;
    private ShootOutViews shootOutViews;
    private DieViews dieEntryViews;
    private DieViews dieRetreatViews;
    private PressurePreservingViews pressurePreservingViews;
    private StorageMaterialViews storageMaterialViews;
    private TemperatureViews temperatureViews;

    /**
     * Cells of a smart-mode table, with array sizes that differ per instance. Closing has four
     * positions, two pressures and three speeds; opening has two, one and two.
     */
    class SmartModelViews {
        TextView[] positions;
        TextView[] pressures;
        TextView[] speeds;
    }

    private SmartModelViews smartCloseViews;
    private SmartModelViews smartOpenViews;

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    /**
     * Left column that receives each table's icon and row labels. Its visible cell count must
     * match the visible row count on the right, so any row added or hidden there needs the same
     * change here.
     */
    private LinearLayout fixedRoot;
    /**
     * Receives the rows of every table except the close, open and smart mold tables, which go to
     * normalLayout and smartLayout.
     */
    private LinearLayout horizontalScrollRoot;
    private ImageView uploadButton;
    /**
     * Backup naming dialog. At most one exists, because showUploadDialog dismisses and nulls any
     * earlier one before building a new one.
     */
    private Dialog uploadDialog;
    /**
     * Starts true and is replaced by isCanBackups from each non-null loaded result. While it is
     * false, the title bar's right action shows a hint instead of the naming dialog.
     */
    private boolean canBackups = true;
    /**
     * Set when the popup is closed on purpose, either by its cancel button or by an abort status,
     * so the dismiss listener skips the background hint. showRefreshPopup resets it on every show.
     */
    private boolean cancelled;
    /**
     * True from the moment an upload is confirmed, or a running one is found on entry, until it
     * finishes, aborts or is cancelled. While it is true, the upload button only reopens the
     * popup.
     */
    private boolean uploadInProgress;
    /**
     * Set only when status "7" arrives. It is cleared when the start check begins a new upload,
     * and it also keeps the dismiss listener silent after a finish.
     */
    private boolean uploadFinished;
    /**
     * Last status code drawn on the lights, or null when nothing is drawn. updateStatusLights uses
     * it to skip repeats, and showRefreshPopup uses it to restore the lights when the popup opens
     * again.
     */
    private String flowStatus;
    /**
     * Five-second interval subscription. disposePolling disposes it without clearing the field,
     * and startPolling replaces it only when it is null or already disposed.
     */
    private Disposable pollingDisposable;
    /**
     * Built once, on first show, and reused afterwards. The five light fields below are looked up
     * from its view at that time.
     */
    private AlertDialog refreshPopup;
    private ImageView connectServerLight;
    private ImageView wakeDeviceLight;
    private ImageView encryptionLight;
    private ImageView sendDataLight;
    private ImageView receiveAnalysisLight;
    /**
     * The one running spin. startRotateAnimation cancels it before starting another, so only the
     * current step's light turns.
     */
    private RotateAnimation rotateAnimation;

    /**
     * 上传流程
     */
    private void updateStatusLights(String horizontal) {
        // The lights belong to the popup, so a status that arrives while the popup is hidden or
        // not yet built is neither drawn nor recorded. showRefreshPopup replays flowStatus when
        // the popup opens.
        if (refreshPopup == null || !refreshPopup.isShowing()) {
            return;
        }

        // Polls usually return the same status again and again; skipping a repeat keeps the
        // current light's spin from restarting every five seconds.
        if (flowStatus != null && flowStatus.equals(horizontal)) {
            return;
        }

        // Recorded before the switch, so a code with no case here, such as "5" or "7", is still
        // stored but leaves the lights unchanged.
        flowStatus = horizontal;
        // Each step case shows the lights up to its step and hides the later ones. Earlier lights
        // get R.mipmap.gou, and the current light gets R.mipmap.deng and the spin. For example,
        // "2" shows three lights: two with gou, and encryptionLight with deng, spinning.
        switch (horizontal) {
            case "0": // 开始连服务器
                connectServerLight.setVisibility(View.VISIBLE);
                wakeDeviceLight.setVisibility(View.INVISIBLE);
                encryptionLight.setVisibility(View.INVISIBLE);
                sendDataLight.setVisibility(View.INVISIBLE);
                receiveAnalysisLight.setVisibility(View.INVISIBLE);
                connectServerLight.setImageResource(R.mipmap.deng);
                startRotateAnimation(connectServerLight);
                break;
            case "1": // 唤醒设备
                connectServerLight.setVisibility(View.VISIBLE);
                wakeDeviceLight.setVisibility(View.VISIBLE);
                encryptionLight.setVisibility(View.INVISIBLE);
                sendDataLight.setVisibility(View.INVISIBLE);
                receiveAnalysisLight.setVisibility(View.INVISIBLE);
                connectServerLight.setImageResource(R.mipmap.gou);
                wakeDeviceLight.setImageResource(R.mipmap.deng);
                startRotateAnimation(wakeDeviceLight);
                break;
            case "2": // 加密数据
                connectServerLight.setVisibility(View.VISIBLE);
                wakeDeviceLight.setVisibility(View.VISIBLE);
                encryptionLight.setVisibility(View.VISIBLE);
                sendDataLight.setVisibility(View.INVISIBLE);
                receiveAnalysisLight.setVisibility(View.INVISIBLE);
                connectServerLight.setImageResource(R.mipmap.gou);
                wakeDeviceLight.setImageResource(R.mipmap.gou);
                encryptionLight.setImageResource(R.mipmap.deng);
                startRotateAnimation(encryptionLight);
                break;
            case "3": // 发送数据
                connectServerLight.setVisibility(View.VISIBLE);
                wakeDeviceLight.setVisibility(View.VISIBLE);
                encryptionLight.setVisibility(View.VISIBLE);
                sendDataLight.setVisibility(View.VISIBLE);
                receiveAnalysisLight.setVisibility(View.INVISIBLE);
                connectServerLight.setImageResource(R.mipmap.gou);
                wakeDeviceLight.setImageResource(R.mipmap.gou);
                encryptionLight.setImageResource(R.mipmap.gou);
                sendDataLight.setImageResource(R.mipmap.deng);
                startRotateAnimation(sendDataLight);
                break;
            case "4": // 接收解析数据
                connectServerLight.setVisibility(View.VISIBLE);
                wakeDeviceLight.setVisibility(View.VISIBLE);
                encryptionLight.setVisibility(View.VISIBLE);
                sendDataLight.setVisibility(View.VISIBLE);
                receiveAnalysisLight.setVisibility(View.VISIBLE);
                connectServerLight.setImageResource(R.mipmap.gou);
                wakeDeviceLight.setImageResource(R.mipmap.gou);
                encryptionLight.setImageResource(R.mipmap.gou);
                sendDataLight.setImageResource(R.mipmap.gou);
                receiveAnalysisLight.setImageResource(R.mipmap.deng);
                startRotateAnimation(receiveAnalysisLight);
                break;
            default:
                break;
        }
    }

    /**
     * 确认可以使用当前工作
     */
    private void confirmCurWorkUse() {
        // The key includes the user name, so each user is asked once; after the flag is stored,
        // later entries go straight to loading.
        String key = "sp_key_of_confirm_user_cur_work" + UserPrefs.getUserName();
        boolean confirmUse = SharedPrefUtil.getBoolean(key);
        if (confirmUse) {
            // Already confirmed, so the data loads with the blocking wait message, then the code
            // checks whether an upload is already running for this device so its popup can be
            // reopened.
            loadCurrentProcess(true);
            requestFlowStatus(true, false);
        } else {
            // The tables stay hidden until the user agrees, so no values show before consent.
            refreshLayout.setVisibility(View.GONE);
            showTwoBtnTextDialog(
                    null,
                    getString(R.string.confirm_use_cur_work_hint),
                    getString(R.string.refuse_text),
                    getString(R.string.agree_text),
                    false, new TwoBtnTextDialog.OnTwoBtnClickListener() {
                        @Override
                        public void onLeftClick(TextView id) {
                            // Refusing leaves the flag unset and closes the screen, so the
                            // question comes back on the next entry.
                            closeAct();
                        }

                        @Override
                        public void onRightClick(TextView id) {
                            // Unlike the already-confirmed branch, agreeing only stores the flag
                            // and loads the data; it does not call requestFlowStatus.
                            SharedPrefUtil.putBoolean("sp_key_of_confirm_user_cur_work" + UserPrefs.getUserName(), true);
                            refreshLayout.setVisibility(View.VISIBLE);
                            loadCurrentProcess(true);
                        }
                    });
        }
    }

    /**
     * Empties every cell in the array. It is used wherever a section of the result is missing, so
     * values from an earlier load are not left on screen.
     */
    private void clearTexts(TextView[] textViews) {
        for (TextView textView : textViews) {
            textView.setText("");
        }
    }

    /**
     * Clears the field after cancelling, so a second call with nothing running does nothing.
     */
    private void cancelRotateAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    /**
     * Leaves pollingDisposable set. Because startPolling tests isDisposed, a disposed subscription
     * is replaced the next time polling starts.
     */
    private void disposePolling() {
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
        }
    }

    /**
     * 闭模表格
     */
    private void buildCloseMoldTable() {
        // Every table uses a base cell width of scale(200). Spacer cells of half that width shift
        // a row by half a column.
        final int width = DensityUtil.scale(200);
        closeMoldViews = new MoldViews();
        // Headers for the seven columns of the first row; the leading empty string sits above the
        // startPosition cell.
        String[] items = {
                "",
                getString(R.string.one_position_label),
                getString(R.string.two_position_label),
                getString(R.string.three_position_label),
                getString(R.string.four_position_label),
                getString(R.string.five_position_label),
                getString(R.string.end_position_label)};

        // left root
        for (int i = 0; i < 4; i++) {
            // The fixed column gets four cells: icon, position label, hidden pressure label and
            // speed label. In normal mode three are visible, facing the three rows added below.
            if (0 == i) {
                ImageView ivTableLeft0 = createImageCell(width);
                ivTableLeft0.setImageResource(R.mipmap.gm);
                fixedRoot.addView(ivTableLeft0);
                closeMoldViews.bindIcon(ivTableLeft0, getString(R.string.cur_work_he_mo));
            } else {
                TextView textView = createTextCell(width);
                if (1 == i) {
                    textView.setText(getString(R.string.position_label));
                } else if (2 == i) {
                    textView.setText(getString(R.string.pressure_label));
                    textView.setVisibility(View.GONE);
                    closeMoldViews.pressureLabel = textView;
                } else if (3 == i) {
                    textView.setText(getString(R.string.speed_label));
                }
                fixedRoot.addView(textView);
            }
        }

        // h root
        closeMoldViews.positions = new TextView[6];
        closeMoldViews.speeds = new TextView[6];
        for (int i = 0; i < 3; i++) {
            // Each row has a fixed scaled height of 100, the same as the fixed-column cells, so
            // rows line up with their labels.
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            normalLayout.addView(hLine);

            for (int j = 0; j < 7; j++) {
                if (0 == i) {
                    // first line
                    TextView textView;
                    if (0 == j) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_title_m, width);
                    }
                    textView.setText(items[j]);
                    hLine.addView(textView);
                } else if (1 == i) {
                    TextView textView;
                    // Row 1 holds seven cells: j=0 is startPosition, and j=1..6 are
                    // positions[0..5]. The two end cells get the darker background, and
                    // positions[j - 1] maps j=6 to index 5.
                    if (j == 0 || j == 6) {
                        textView = createCell(R.drawable.mokuai_shenlan, width);
                        if (j == 0) {
                            closeMoldViews.startPosition = textView;
                        } else {
                            closeMoldViews.positions[j - 1] = textView;
                        }
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        closeMoldViews.positions[j - 1] = textView;
                    }
                    hLine.addView(textView);
                } else {
                    // The speed row starts with a half-width spacer and ends with a cell plus
                    // another half spacer. Each speed therefore sits halfway between two position
                    // cells, and the row still spans 0.5 + 6 + 0.5 = 7 widths.
                    if (0 == j) {
                        hLine.addView(createCell(0, width / 2));
                    } else if (6 == j) {
                        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        closeMoldViews.speeds[j - 1] = textView;
                        hLine.addView(createCell(0, width / 2));
                    } else {
                        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        closeMoldViews.speeds[j - 1] = textView;
                    }
                }
            }
        }
    }

    /**
     * Label cell for the fixed column: gray border background, scaled text size 37, no padding,
     * the given width and a scaled height of 100.
     */
    private TextView createTextCell(int width) {
        int height = 100;
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.scale(37));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_rect_gray_shape);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                width, DensityUtil.scale(height)));
        return textView;
    }

    /**
     * The width wraps its cells, so a row is as wide as the sum of its cells. Builders keep most
     * rows at seven base widths (temperature rows are eight) so columns line up across tables.
     */
    private LinearLayout createRowLayout() {
        LinearLayout layout = new LinearLayout(context);
        int height = 100;
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.scale(height)));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    /**
     * Value or header cell for the right-hand rows. A backgroundRes of 0 sets no background, which
     * the builders use for blank spacers; horizontal padding is scale(20).
     */
    private TextView createCell(int backgroundRes, int width) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.scale(37));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(backgroundRes);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                width, DensityUtil.scale(100)));
        textView.setPadding(DensityUtil.scale(20), 0, DensityUtil.scale(20), 0);
        return textView;
    }

    /**
     * Icon cell at the top of a table's fixed column; the caller sets the image and the tap toast.
     */
    private ImageView createImageCell(int width) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.border_rect_gray_shape);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                width, DensityUtil.scale(100)));
        return imageView;
    }

    /**
     * 开模
     */
    private void buildOpenMoldTable() {
        final int width = DensityUtil.scale(200);
        openMoldViews = new MoldViews();
        // Headers run from the end position down to position one, plus a blank on the right, so
        // this table reads right to left compared with the close table.
        String[] items = {
                getString(R.string.end_position_label),
                getString(R.string.five_position_label),
                getString(R.string.four_position_label),
                getString(R.string.three_position_label),
                getString(R.string.two_position_label),
                getString(R.string.one_position_label),
                ""
        };

        for (int i = 0; i < 4; i++) {
            if (0 == i) {
                // first
                ImageView imageView = createImageCell(width);
                imageView.setImageResource(R.mipmap.km);
                fixedRoot.addView(imageView);
                openMoldViews.bindIcon(imageView, getString(R.string.cur_work_kai_mo));
            } else {
                TextView textView = createTextCell(width);
                if (1 == i) {
                    textView.setText(getString(R.string.position_label));
                } else if (2 == i) {
                    textView.setText(getString(R.string.pressure_label));
                    textView.setVisibility(View.GONE);
                    openMoldViews.pressureLabel = textView;
                } else if (3 == i) {
                    textView.setText(getString(R.string.speed_label));
                }
                fixedRoot.addView(textView);
            }
        }

        // h root
        openMoldViews.positions = new TextView[6];
        openMoldViews.speeds = new TextView[6];
        for (int i = 0; i < 3; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            normalLayout.addView(hLine);
            for (int j = 0; j < 7; j++) {
                if (0 == i) {
                    // first
                    TextView textView;
                    // The blank header and the blank position cell sit at j=6, the right end,
                    // mirroring the close table.
                    if (6 == j) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_title_m, width);
                    }
                    textView.setText(items[j]);
                    hLine.addView(textView);
                } else if (1 == i) {
                    TextView textView;
                    if (6 == j) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        // The index 5 - j reverses the columns: j=0, under the end header, is
                        // positions[5], and j=5, under position one, is positions[0]. Index 0
                        // therefore always holds position one.
                        openMoldViews.positions[openMoldViews.positions.length - 1 - j] = textView;
                    }
                    hLine.addView(textView);
                } else {
                    if (0 == j) {
                        hLine.addView(createCell(0, width / 2));
                    } else if (6 == j) {
                        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        // The rightmost speed cell is speeds[0], and 6 - j maps j=1..5 to
                        // speeds[5] down to speeds[1]. For example, j=1 fills speeds[5], which
                        // sits half a column right of positions[5].
                        openMoldViews.speeds[0] = textView;
                        hLine.addView(createCell(0, width / 2));
                    } else {
                        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        openMoldViews.speeds[openMoldViews.speeds.length - j] = textView;
                    }
                }
            }
        }

    }

    /**
     * 射出
     */
    private void buildEjectTable() {
        final int width = DensityUtil.scale(200);
        shootOutViews = new ShootOutViews();
        // Headers six down to one plus a blank right column, laid out like the open mold table but
        // added to horizontalScrollRoot.
        String[] items = {
                getString(R.string.six_position_label),
                getString(R.string.five_position_label),
                getString(R.string.four_position_label),
                getString(R.string.three_position_label),
                getString(R.string.two_position_label),
                getString(R.string.one_position_label),
                ""
        };

        // All four fixed cells stay visible here. They face the three rows below plus the separate
        // pressure row.
        for (int i = 0; i < 4; i++) {
            if (0 == i) {
                // first
                ImageView imageView = createImageCell(width);
                imageView.setImageResource(R.mipmap.sc);
                fixedRoot.addView(imageView);
                shootOutViews.bindIcon(imageView, getString(R.string.cur_work_she_chu));
            } else {
                TextView textView = createTextCell(width);
                if (1 == i) {
                    textView.setText(getString(R.string.position_label));
                } else if (2 == i) {
                    textView.setText(getString(R.string.speed_label));
                } else {
                    textView.setText(getString(R.string.pressure_label));
                }
                fixedRoot.addView(textView);
            }
        }

        // h root
        shootOutViews.positions = new TextView[6];
        shootOutViews.speeds = new TextView[6];
        for (int i = 0; i < 3; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            horizontalScrollRoot.addView(hLine);
            for (int j = 0; j < 7; j++) {
                if (0 == i) {
                    // first
                    TextView textView;
                    if (6 == j) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_title_m, width);
                    }
                    textView.setText(items[j]);
                    hLine.addView(textView);
                } else if (1 == i) {
                    TextView textView;
                    // j=0, under the six header, is positions[5] and is created invisible; j=1..5
                    // fill positions[4] down to positions[0] through 5 - j.
                    if (j == 0) {
                        textView = createCell(R.drawable.mokuai_shenlan, width);
                        textView.setVisibility(View.INVISIBLE);
                        shootOutViews.positions[shootOutViews.positions.length - 1 - j] = textView;
                    } else if (6 == j) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        shootOutViews.positions[shootOutViews.positions.length - 1 - j] = textView;
                    }
                    hLine.addView(textView);
                } else {
                    if (0 == j) {
                        hLine.addView(createCell(0, width / 2));
                    } else if (6 == j) {
                        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        // As in the open table, the rightmost speed is speeds[0], and j=1..5 give
                        // speeds[5] down to speeds[1].
                        shootOutViews.speeds[0] = textView;
                        hLine.addView(createCell(0, width / 2));
                    } else {
                        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        shootOutViews.speeds[shootOutViews.speeds.length - j] = textView;
                    }
                }
            }
        }

        // pressure
        LinearLayout hLine = createRowLayout();
        hLine.setGravity(Gravity.CENTER_VERTICAL);
        horizontalScrollRoot.addView(hLine);

        // A spacer of 5.5 widths places the single pressure cell over 5.5 to 6.5 widths, the same
        // span as speeds[0]. The trailing half spacer keeps the row at seven widths.
        hLine.addView(createCell(0, (int) (width * 5.5)));

        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
        hLine.addView(textView);
        shootOutViews.pressure = textView;

        hLine.addView(createCell(0, width / 2));
    }

    /**
     * 智能闭模 压力，速度，位置
     */
    private void buildSmartCloseTable() {
        // This table adds nothing to the fixed column. It relies on the close mold table's icon
        // and labels, whose pressure label is shown in smart mode, so four fixed cells face these
        // four rows.
        final int width = DensityUtil.scale(200);
        smartCloseViews = new SmartModelViews();
        String[] items = {
                "",
                getString(R.string.cur_work_he_mo),
                getString(R.string.low_pressure_label),
                getString(R.string.high_pressure_label)
        };

        // h root
        smartCloseViews.positions = new TextView[4];
        smartCloseViews.pressures = new TextView[2];
        smartCloseViews.speeds = new TextView[3];
        for (int i = 0; i < 4; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            smartLayout.addView(hLine);

            for (int j = 0; j < 4; j++) {
                TextView textView;
                if (0 == i) {
                    // first line
                    if (0 == j) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_title_m, width);
                    }
                    textView.setText(items[j]);
                    hLine.addView(textView);
                } else if (1 == i) {
                    // At j=0, a half spacer comes before positions[0], so the four position cells
                    // sit half a column right of the headers; positions[3] gets the darker
                    // background.
                    if (0 == j) {
                        hLine.addView(createCell(0, width / 2));
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        smartCloseViews.positions[j] = textView;
                    } else if (3 == j) {
                        textView = createCell(R.drawable.mokuai_shenlan, width);
                        hLine.addView(textView);
                        smartCloseViews.positions[j] = textView;
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        smartCloseViews.positions[j] = textView;
                    }
                } else if (2 == i) {
                    // Only the two right columns hold pressures: j=2 is pressures[0] under the
                    // low-pressure header, and j=3 is pressures[1] under high pressure.
                    if (j < 2) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        smartCloseViews.pressures[j - 2] = textView;
                    }
                    hLine.addView(textView);
                } else {
                    // After one blank cell, j=1..3 fill speeds[0..2], aligned with the three
                    // headers.
                    if (0 == j) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        smartCloseViews.speeds[j - 1] = textView;
                    }
                    hLine.addView(textView);
                }
            }
        }
    }

    /**
     * 智能开模 压力，速度，位置
     */
    private void buildSmartOpenTable() {
        // Like the smart close table, it reuses the open mold table's fixed-column cells, so it
        // must also keep exactly four rows.
        final int width = DensityUtil.scale(200);
        smartOpenViews = new SmartModelViews();
        String[] items = {"", "", getString(R.string.cur_work_kai_mo), getString(R.string.cur_work_po_mo)};

        // h root
        smartOpenViews.positions = new TextView[2];
        smartOpenViews.pressures = new TextView[1];
        smartOpenViews.speeds = new TextView[2];
        for (int i = 0; i < 4; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            smartLayout.addView(hLine);

            for (int j = 0; j < 4; j++) {
                TextView textView;
                if (0 == i) {
                    // first line
                    if (j < 2) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_title_m, width);
                    }
                    textView.setText(items[j]);
                    hLine.addView(textView);
                } else if (1 == i) {
                    if (0 == j) {
                        // A 1.5-width spacer and a one-width blank push both position cells half a
                        // column right of their headers; j - 2 maps j=2 and j=3 to indices 0 and
                        // 1.
                        textView = createCell(0, (int) (1.5F * width));
                        hLine.addView(textView);
                    } else if (1 == j) {
                        textView = createCell(0, width);
                        hLine.addView(textView);
                    } else if (3 == j) {
                        textView = createCell(R.drawable.mokuai_shenlan, width);
                        hLine.addView(textView);
                        smartOpenViews.positions[j - 2] = textView;
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        smartOpenViews.positions[j - 2] = textView;
                    }
                } else if (2 == i) {
                    // The single pressure cell sits under the last header, at j=3.
                    if (j < 3) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        smartOpenViews.pressures[0] = textView;
                    }
                    hLine.addView(textView);
                } else {
                    // Speeds fill the last two columns, so j=2 and j=3 become speeds[0] and
                    // speeds[1] under the two headers.
                    if (j < 2) {
                        textView = createCell(0, width);
                    } else {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        smartOpenViews.speeds[j - 2] = textView;
                    }
                    hLine.addView(textView);
                }
            }
        }
    }

    /**
     * 储料
     */
    private void buildMaterialTable() {
        final int width = DensityUtil.scale(200);
        storageMaterialViews = new StorageMaterialViews();
        // Only three headers, for the first three columns; the other four header cells are blank.
        String[] items = {
                getString(R.string.one_position_label),
                getString(R.string.two_position_label),
                getString(R.string.three_position_label)
        };

        // Six fixed cells, an icon plus five labels, for the six rows added below.
        for (int i = 0; i < 6; i++) {
            if (0 == i) {
                // first
                ImageView imageView = createImageCell(width);
                imageView.setImageResource(R.mipmap.cl);
                fixedRoot.addView(imageView);
                storageMaterialViews.bindIcon(imageView, getString(R.string.cur_work_chu_liao));
            } else {
                TextView textView = createTextCell(width);
                if (1 == i) {
                    textView.setText(getString(R.string.position_label));
                } else if (2 == i) {
                    textView.setText(getString(R.string.speed_label));
                } else if (3 == i) {
                    textView.setText(getString(R.string.pressure_label));
                } else if (4 == i) {
                    textView.setText(getString(R.string.back_pressure_label));
                } else if (5 == i) {
                    textView.setText(getString(R.string.shoot_back_label));
                }
                fixedRoot.addView(textView);
            }
        }

        // h root
        storageMaterialViews.positions = new TextView[3];
        storageMaterialViews.pressures = new TextView[3];
        storageMaterialViews.speeds = new TextView[3];
        storageMaterialViews.backPressures = new TextView[3];
        for (int i = 0; i < 6; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            horizontalScrollRoot.addView(hLine);
            for (int j = 0; j < 7; j++) {
                TextView textView = null;
                if (0 == i) {
                    // first line
                    if (j < 3) {
                        textView = createCell(R.drawable.mokuai_title_m, width);
                        textView.setText(items[j]);
                    } else {
                        textView = createCell(0, width);
                    }
                    hLine.addView(textView);
                } else if (1 == i) {
                    // Position row: a half spacer, positions[0..2] at j=1..3, then blanks of one,
                    // one and one-and-a-half widths. That totals seven widths, with the positions
                    // half a column right of the headers.
                    if (0 == j) {
                        hLine.addView(createCell(0, width / 2));
                    } else if (6 == j) {
                        hLine.addView(createCell(0, width));
                        hLine.addView(createCell(0, width / 2));
                    } else if (j < 4) {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        storageMaterialViews.positions[j - 1] = textView;
                    } else {
                        hLine.addView(createCell(0, width));
                    }
                } else if (5 == i) {
                    // The last row mixes labels and values: position label, retreatPosition, time
                    // label, retreatTime, an invisible placeholder holding "0.0", speed label and
                    // retreatSpeed.
                    switch (j) {
                        case 0:
                            textView = createCell(R.drawable.mokuai_title_m, width);
                            textView.setText(getString(R.string.position_label));
                            break;
                        case 1:
                            textView = createCell(R.drawable.mokuai_qianlan, width);
                            storageMaterialViews.retreatPosition = textView;
                            break;
                        case 2:
                            textView = createCell(R.drawable.mokuai_title_m, width);
                            textView.setText(getString(R.string.time_label));
                            break;
                        case 3:
                            textView = createCell(R.drawable.mokuai_qianlan, width);
                            storageMaterialViews.retreatTime = textView;
                            break;
                        case 4:
                            textView = createCell(R.drawable.mokuai_shenlan, width);
                            textView.setVisibility(View.INVISIBLE);
                            textView.setText("0.0");
                            break;
                        case 5:
                            textView = createCell(R.drawable.mokuai_title_m, width);
                            textView.setText(getString(R.string.speed_label));
                            break;
                        case 6:
                            textView = createCell(R.drawable.mokuai_qianlan, width);
                            storageMaterialViews.retreatSpeed = textView;
                            break;
                        default:
                            textView = createCell(0, width);
                            break;
                    }
                    hLine.addView(textView);
                } else {
                    // Rows 2, 3 and 4 fill speeds, pressures and backPressures for the first three
                    // columns, aligned with the headers.
                    if (j < 3) {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        if (2 == i) {
                            storageMaterialViews.speeds[j] = textView;
                        } else if (3 == i) {
                            storageMaterialViews.pressures[j] = textView;
                        } else {
                            storageMaterialViews.backPressures[j] = textView;
                        }
                    } else {
                        textView = createCell(0, width);
                    }
                    hLine.addView(textView);
                }
            }
        }
    }

    /**
     * 温度
     */
    private void buildTemperatureTable() {
        final int width = DensityUtil.scale(200);
        temperatureViews = new TemperatureViews();

        // Eight headers make temperature rows eight widths long, one more than the other tables in
        // horizontalScrollRoot.
        String[] items = {
                getString(R.string.one_position_label),
                getString(R.string.two_position_label),
                getString(R.string.three_position_label),
                getString(R.string.four_position_label),
                getString(R.string.five_position_label),
                getString(R.string.six_position_label),
                getString(R.string.seven_position_label),
                getString(R.string.eight_position_label)
        };

        // The current-temperature label starts hidden. bindProcessResult shows it together with
        // the current cells when isShowDetailTempInfo is true.
        for (int i = 0; i < 3; i++) {
            if (0 == i) {
                // first
                ImageView imageView = createImageCell(width);
                imageView.setImageResource(R.mipmap.wd);
                fixedRoot.addView(imageView);
                temperatureViews.bindIcon(imageView, getString(R.string.cur_work_wen_du));
            } else {
                TextView textView = createTextCell(width);
                if (1 == i) {
                    textView.setText(getString(R.string.set_temperature_label));
                } else if (2 == i) {
                    textView.setText(getString(R.string.current_temperature_label));
                    textView.setVisibility(View.GONE);
                    temperatureViews.currentTempLabel = textView;
                }
                fixedRoot.addView(textView);
            }
        }

        // h root
        temperatureViews.setTemps = new TextView[8];
        temperatureViews.currentTemps = new TextView[8];
        for (int i = 0; i < 3; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            horizontalScrollRoot.addView(hLine);
            for (int j = 0; j < 8; j++) {
                TextView textView;
                if (0 == i) {
                    // first line
                    textView = createCell(R.drawable.mokuai_title_m, width);
                    textView.setText(items[j]);
                } else if (1 == i) {
                    textView = createCell(R.drawable.mokuai_qianlan, width);
                    temperatureViews.setTemps[j] = textView;
                } else {
                    // Each current cell is hidden on its own; bindProcessResult later toggles them
                    // one by one in a loop.
                    textView = createCell(R.drawable.mokuai_shenlan, width);
                    textView.setVisibility(View.GONE);
                    temperatureViews.currentTemps[j] = textView;
                }
                hLine.addView(textView);
            }
        }
    }

    /**
     * 退模进
     */
    private void buildDieEntryTable() {
        // In die entry, the positions sit half a column right of the headers while speeds and
        // pressures align with them, the reverse of die retreat.
        final int width = DensityUtil.scale(200);
        dieEntryViews = new DieViews();
        String[] items = {
                getString(R.string.one_position_label),
                getString(R.string.two_position_label),
                getString(R.string.end_position_label)
        };

        for (int i = 0; i < 4; i++) {
            if (0 == i) {
                // first
                ImageView imageView = createImageCell(width);
                imageView.setImageResource(R.mipmap.sj);
                fixedRoot.addView(imageView);
                dieEntryViews.bindIcon(imageView, getString(R.string.cur_work_tuo_mo_jin));
            } else {
                TextView textView = createTextCell(width);
                if (1 == i) {
                    textView.setText(getString(R.string.position_label));
                } else if (2 == i) {
                    textView.setText(getString(R.string.speed_label));
                } else if (3 == i) {
                    textView.setText(getString(R.string.pressure_label));
                    textView.setVisibility(View.GONE);
                    dieEntryViews.pressureLabel = textView;
                }
                fixedRoot.addView(textView);
            }
        }

        // h root
        dieEntryViews.positions = new TextView[3];
        dieEntryViews.speeds = new TextView[3];
        dieEntryViews.pressures = new TextView[3];
        for (int i = 0; i < 4; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            horizontalScrollRoot.addView(hLine);
            // The pressure row starts hidden along with its fixed-column label. bindProcessResult
            // shows both only when the result type is "1".
            if (3 == i) {
                dieEntryViews.pressureRow = hLine;
                hLine.setVisibility(View.GONE);
            }
            for (int j = 0; j < 7; j++) {
                TextView textView;
                if (0 == i) {
                    // first line
                    if (j < 3) {
                        textView = createCell(R.drawable.mokuai_title_m, width);
                        textView.setText(items[j]);
                    } else {
                        textView = createCell(0, width);
                    }
                    hLine.addView(textView);
                } else if (1 == i) {
                    // j=0 is a half spacer, j=1..3 fill positions[0..2] and the rest are blanks,
                    // giving 0.5 + 3 + 2 + 1.5 = 7 widths.
                    if (0 == j) {
                        hLine.addView(createCell(0, width / 2));
                    } else if (6 == j) {
                        hLine.addView(createCell(0, width));
                        hLine.addView(createCell(0, width / 2));
                    } else if (j < 4) {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        dieEntryViews.positions[j - 1] = textView;
                    } else {
                        hLine.addView(createCell(0, width));
                    }
                } else {
                    // For the first three columns, row 2 fills speeds[j] and row 3 fills
                    // pressures[j].
                    if (j < 3) {
                        textView = createCell(R.drawable.mokuai_qianlan, width);
                        if (2 == i) {
                            dieEntryViews.speeds[j] = textView;
                        } else {
                            dieEntryViews.pressures[j] = textView;
                        }
                    } else {
                        textView = createCell(0, width);
                    }
                    hLine.addView(textView);
                }
            }
        }
    }

    /**
     * 退模退
     */
    private void buildDieRetreatTable() {
        final int width = DensityUtil.scale(200);
        dieRetreatViews = new DieViews();
        // Headers run from end to one, so index 0 of each array is the rightmost of the three
        // columns.
        String[] items = {
                getString(R.string.end_position_label),
                getString(R.string.two_position_label),
                getString(R.string.one_position_label)
        };

        for (int i = 0; i < 4; i++) {
            if (0 == i) {
                // first
                ImageView imageView = createImageCell(width);
                imageView.setImageResource(R.mipmap.tmt);
                fixedRoot.addView(imageView);
                dieRetreatViews.bindIcon(imageView, getString(R.string.cur_work_tuo_mo_tui));
            } else {
                TextView textView = createTextCell(width);
                if (1 == i) {
                    textView.setText(getString(R.string.position_label));
                } else if (2 == i) {
                    textView.setText(getString(R.string.speed_label));
                } else if (3 == i) {
                    textView.setText(getString(R.string.pressure_label));
                    textView.setVisibility(View.GONE);
                    dieRetreatViews.pressureLabel = textView;
                }
                fixedRoot.addView(textView);
            }
        }

        // h root
        dieRetreatViews.positions = new TextView[3];
        dieRetreatViews.speeds = new TextView[3];
        dieRetreatViews.pressures = new TextView[3];
        for (int i = 0; i < 4; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            horizontalScrollRoot.addView(hLine);
            if (3 == i) {
                dieRetreatViews.pressureRow = hLine;
                hLine.setVisibility(View.GONE);
            }
            for (int j = 0; j < 7; j++) {
                if (0 == i) {
                    // first line
                    TextView textView;
                    if (j < 3) {
                        textView = createCell(R.drawable.mokuai_title_m, width);
                        textView.setText(items[j]);
                    } else {
                        textView = createCell(0, width);
                    }
                    hLine.addView(textView);
                } else if (1 == i) {
                    // Positions align with the headers and are reversed: j=0, under end, is
                    // positions[2], and j=2, under one, is positions[0].
                    if (j < 3) {
                        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        dieRetreatViews.positions[dieRetreatViews.positions.length - 1 - j] = textView;
                    } else {
                        TextView textView = createCell(0, width);
                        hLine.addView(textView);
                    }
                } else {
                    if (0 == j) {
                        hLine.addView(createCell(0, width / 2));
                    } else if (6 == j) {
                        hLine.addView(createCell(0, width));
                        hLine.addView(createCell(0, width / 2));
                    } else if (j < 4) {
                        TextView textView = createCell(R.drawable.mokuai_qianlan, width);
                        hLine.addView(textView);
                        // These rows start with a half spacer, and length - j maps j=1..3 to
                        // indices 2..0, so speeds[0] sits half a column right of position one. All
                        // three arrays have length 3, so reading positions.length gives the same
                        // index for speeds and pressures.
                        if (2 == i) {
                            dieRetreatViews.speeds[dieRetreatViews.positions.length - j] = textView;
                        } else {
                            dieRetreatViews.pressures[dieRetreatViews.positions.length - j] = textView;
                        }
                    } else {
                        hLine.addView(createCell(0, width));
                    }
                }
            }
        }
    }

    /**
     * 初始化表格
     */
    private void buildTables() {
        // Each builder appends its fixed-column cells and its rows in the same step, so this call
        // order sets the vertical order of the tables and keeps left and right in step. Mold
        // tables go to normalLayout, smart ones to smartLayout, and the rest to
        // horizontalScrollRoot.
        buildCloseMoldTable();
        buildOpenMoldTable();
        buildSmartCloseTable();
        buildSmartOpenTable();
        buildDieEntryTable();
        buildDieRetreatTable();
        buildEjectTable();
        buildPressurePreservingTable();
        buildMaterialTable();
        buildTemperatureTable();
    }

    /**
     * 绑定结果
     */
    private void bindProcessResult(CurrentProcessCFYResult data) {
        // 智能，普通
        boolean smartMode = data != null && data.isSmartMode();
        // A null result counts as normal mode. Smart mode swaps the three-row layout for the
        // four-row one and shows both mold pressure labels, giving the fixed column its extra row
        // per table.
        if (!smartMode) {
            normalLayout.setVisibility(View.VISIBLE);
            smartLayout.setVisibility(View.GONE);
            closeMoldViews.pressureLabel.setVisibility(View.GONE);
            openMoldViews.pressureLabel.setVisibility(View.GONE);
        } else {
            normalLayout.setVisibility(View.GONE);
            smartLayout.setVisibility(View.VISIBLE);
            closeMoldViews.pressureLabel.setVisibility(View.VISIBLE);
            openMoldViews.pressureLabel.setVisibility(View.VISIBLE);
        }

        // With no result, every cell is emptied and every optional row and label is hidden, then
        // the method returns before any getter is called on data.
        if (data == null) {
            {    // 闭模
                // 位置
                clearTexts(closeMoldViews.positions);
                // 速度
                clearTexts(closeMoldViews.speeds);
                // 起始位置
                closeMoldViews.startPosition.setText("");

                // 开模
                // 位置
                clearTexts(openMoldViews.positions);
                // 速度
                clearTexts(openMoldViews.speeds);

                // 智能闭模
                clearTexts(smartCloseViews.positions);
                clearTexts(smartCloseViews.pressures);
                clearTexts(smartCloseViews.speeds);

                // 智能开模
                clearTexts(smartOpenViews.positions);
                clearTexts(smartOpenViews.pressures);
                clearTexts(smartOpenViews.speeds);

                // 退模退
                clearTexts(dieRetreatViews.positions);
                clearTexts(dieRetreatViews.speeds);
                clearTexts(dieRetreatViews.pressures);
                dieRetreatViews.pressureLabel.setVisibility(View.GONE);
                dieRetreatViews.pressureRow.setVisibility(View.GONE);

                // 退模进
                clearTexts(dieEntryViews.positions);
                clearTexts(dieEntryViews.speeds);
                clearTexts(dieEntryViews.pressures);
                dieEntryViews.pressureLabel.setVisibility(View.GONE);
                dieEntryViews.pressureRow.setVisibility(View.GONE);

                // 射出
                clearTexts(shootOutViews.positions);
                clearTexts(shootOutViews.speeds);
                shootOutViews.pressure.setText("");

                // 保压
                clearTexts(pressurePreservingViews.times);
                clearTexts(pressurePreservingViews.pressures);
                pressurePreservingViews.switchMode.setText("");
                pressurePreservingViews.switchPosition.setText("");
                pressurePreservingViews.switchTime.setText("");
                pressurePreservingViews.coolTime.setText("");

                // 储料
                clearTexts(storageMaterialViews.positions);
                clearTexts(storageMaterialViews.pressures);
                clearTexts(storageMaterialViews.speeds);
                clearTexts(storageMaterialViews.backPressures);
                storageMaterialViews.retreatSpeed.setText("");
                storageMaterialViews.retreatTime.setText("");
                storageMaterialViews.retreatPosition.setText("");

                // 温度
                clearTexts(temperatureViews.setTemps);
                clearTexts(temperatureViews.currentTemps);
                temperatureViews.currentTempLabel.setVisibility(View.GONE);
                for (TextView textView : temperatureViews.currentTemps) {
                    textView.setVisibility(View.GONE);
                }
            }
            return;
        }
        // Only type "1" shows the die pressure rows; any other type, including null, hides them
        // together with their labels.
        if ("1".equals(data.getType())) {
            // 退模进 退模退 显示 压力
            dieRetreatViews.pressureLabel.setVisibility(View.VISIBLE);
            dieRetreatViews.pressureRow.setVisibility(View.VISIBLE);
            dieEntryViews.pressureLabel.setVisibility(View.VISIBLE);
            dieEntryViews.pressureRow.setVisibility(View.VISIBLE);
        } else {
            // 退模进 退模退 隐藏 压力
            dieRetreatViews.pressureLabel.setVisibility(View.GONE);
            dieRetreatViews.pressureRow.setVisibility(View.GONE);
            dieEntryViews.pressureLabel.setVisibility(View.GONE);
            dieEntryViews.pressureRow.setVisibility(View.GONE);
        }
        // 温度
        temperatureViews.currentTempLabel.setVisibility(data.isShowDetailTempInfo() ? View.VISIBLE : View.GONE);
        for (TextView textView : temperatureViews.currentTemps) {
            textView.setVisibility(data.isShowDetailTempInfo() ? View.VISIBLE : View.GONE);
        }

        {
            // 闭模
            CurrentProcessCFYResult.CombinedModelEntity combinedModelEntity = data.getCombinedModel();
            // Each section is handled on its own: a missing section clears only its own cells, so
            // a partial result leaves no stale values from an earlier load.
            if (combinedModelEntity == null) {
                // 闭模
                // 位置
                clearTexts(closeMoldViews.positions);
                // 速度
                clearTexts(closeMoldViews.speeds);
            } else {
                // 闭模
                closeMoldViews.positions[0].setText(combinedModelEntity.getPosition1());
                closeMoldViews.positions[1].setText(combinedModelEntity.getPosition2());
                closeMoldViews.positions[2].setText(combinedModelEntity.getPosition3());
                closeMoldViews.positions[3].setText(combinedModelEntity.getPosition4());
                closeMoldViews.positions[4].setText(combinedModelEntity.getPosition5());
                closeMoldViews.positions[5].setText(combinedModelEntity.getPosition6());

                closeMoldViews.speeds[0].setText(combinedModelEntity.getSpeed1());
                closeMoldViews.speeds[1].setText(combinedModelEntity.getSpeed2());
                closeMoldViews.speeds[2].setText(combinedModelEntity.getSpeed3());
                closeMoldViews.speeds[3].setText(combinedModelEntity.getSpeed4());
                closeMoldViews.speeds[4].setText(combinedModelEntity.getSpeed5());
                closeMoldViews.speeds[5].setText(combinedModelEntity.getSpeed6());
            }

            // 开模
            CurrentProcessCFYResult.OpenMoldEntity openMoldEntity = data.getOpenMold();
            // A missing open section also clears the close table's startPosition, because that
            // cell is filled from the open section.
            if (openMoldEntity == null) {
                // 开模
                // 位置
                clearTexts(openMoldViews.positions);
                // 速度
                clearTexts(openMoldViews.speeds);
                // 闭模起始位置
                closeMoldViews.startPosition.setText("");
            } else {
                openMoldViews.positions[0].setText(openMoldEntity.getPosition1());
                openMoldViews.positions[1].setText(openMoldEntity.getPosition2());
                openMoldViews.positions[2].setText(openMoldEntity.getPosition3());
                openMoldViews.positions[3].setText(openMoldEntity.getPosition4());
                openMoldViews.positions[4].setText(openMoldEntity.getPosition5());
                openMoldViews.positions[5].setText(openMoldEntity.getPosition6());

                openMoldViews.speeds[0].setText(openMoldEntity.getSpeed1());
                openMoldViews.speeds[1].setText(openMoldEntity.getSpeed2());
                openMoldViews.speeds[2].setText(openMoldEntity.getSpeed3());
                openMoldViews.speeds[3].setText(openMoldEntity.getSpeed4());
                openMoldViews.speeds[4].setText(openMoldEntity.getSpeed5());
                openMoldViews.speeds[5].setText(openMoldEntity.getSpeed6());

                // The close table's start cell repeats the open table's position 6. For example, a
                // getPosition6 of "350" shows both in openMoldViews.positions[5] and in
                // closeMoldViews.startPosition.
                closeMoldViews.startPosition.setText(openMoldEntity.getPosition6());
            }

            // 智能闭模
            CurrentProcessCFYResult.SmartCloseModelEntity smartCloseModel = data.getSmartCloseModel();
            if (smartCloseModel == null) {
                clearTexts(smartCloseViews.positions);
                clearTexts(smartCloseViews.pressures);
                clearTexts(smartCloseViews.speeds);
            } else {
                smartCloseViews.positions[0].setText(smartCloseModel.getPosition1());
                smartCloseViews.positions[1].setText(smartCloseModel.getPosition2());
                smartCloseViews.positions[2].setText(smartCloseModel.getPosition3());
                smartCloseViews.positions[3].setText(smartCloseModel.getPosition4());

                smartCloseViews.pressures[0].setText(smartCloseModel.getPressure1());
                smartCloseViews.pressures[1].setText(smartCloseModel.getPressure2());

                smartCloseViews.speeds[0].setText(smartCloseModel.getSpeed1());
                smartCloseViews.speeds[1].setText(smartCloseModel.getSpeed2());
                smartCloseViews.speeds[2].setText(smartCloseModel.getSpeed3());
            }

            // 智能开模
            CurrentProcessCFYResult.SmartOpenModelEntity smartOpenModel = data.getSmartOpenModel();
            if (smartOpenModel == null) {
                clearTexts(smartOpenViews.positions);
                clearTexts(smartOpenViews.pressures);
                clearTexts(smartOpenViews.speeds);
            } else {
                smartOpenViews.positions[0].setText(smartOpenModel.getPosition1());
                smartOpenViews.positions[1].setText(smartOpenModel.getPosition2());
                smartOpenViews.pressures[0].setText(smartOpenModel.getPressure1());
                smartOpenViews.speeds[0].setText(smartOpenModel.getSpeed1());
                smartOpenViews.speeds[1].setText(smartOpenModel.getSpeed2());
            }

            // 退模退
            CurrentProcessCFYResult.DieRetreatEntity dieRetreat = data.getDieRetreat();
            if (dieRetreat == null) {
                clearTexts(dieRetreatViews.positions);
                clearTexts(dieRetreatViews.speeds);
                clearTexts(dieRetreatViews.pressures);
            } else {
                dieRetreatViews.positions[0].setText(dieRetreat.getPosition1());
                dieRetreatViews.positions[1].setText(dieRetreat.getPosition2());
                dieRetreatViews.positions[2].setText(dieRetreat.getPosition3());

                dieRetreatViews.speeds[0].setText(dieRetreat.getSpeed1());
                dieRetreatViews.speeds[1].setText(dieRetreat.getSpeed2());
                dieRetreatViews.speeds[2].setText(dieRetreat.getSpeed3());

                dieRetreatViews.pressures[0].setText(dieRetreat.getPressure1());
                dieRetreatViews.pressures[1].setText(dieRetreat.getPressure2());
                dieRetreatViews.pressures[2].setText(dieRetreat.getPressure3());
            }

            // 退模进
            CurrentProcessCFYResult.DieEntryEntity dieEntry = data.getDieEntry();
            if (dieEntry == null) {
                clearTexts(dieEntryViews.positions);
                clearTexts(dieEntryViews.speeds);
                clearTexts(dieEntryViews.pressures);
            } else {
                dieEntryViews.positions[0].setText(dieEntry.getPosition1());
                dieEntryViews.positions[1].setText(dieEntry.getPosition2());
                dieEntryViews.positions[2].setText(dieEntry.getPosition3());

                dieEntryViews.speeds[0].setText(dieEntry.getSpeed1());
                dieEntryViews.speeds[1].setText(dieEntry.getSpeed2());
                dieEntryViews.speeds[2].setText(dieEntry.getSpeed3());

                dieEntryViews.pressures[0].setText(dieEntry.getPressure1());
                dieEntryViews.pressures[1].setText(dieEntry.getPressure2());
                dieEntryViews.pressures[2].setText(dieEntry.getPressure3());
            }

            // 射出
            CurrentProcessCFYResult.ShootOutEntity shootOut = data.getShootOut();
            if (shootOut == null) {
                clearTexts(shootOutViews.positions);
                clearTexts(shootOutViews.speeds);
                shootOutViews.pressure.setText("");
            } else {
                // positions[5] receives getPosition6, but buildEjectTable made that cell
                // invisible, so the value is stored without showing.
                shootOutViews.positions[0].setText(shootOut.getPosition1());
                shootOutViews.positions[1].setText(shootOut.getPosition2());
                shootOutViews.positions[2].setText(shootOut.getPosition3());
                shootOutViews.positions[3].setText(shootOut.getPosition4());
                shootOutViews.positions[4].setText(shootOut.getPosition5());
                shootOutViews.positions[5].setText(shootOut.getPosition6());

                shootOutViews.speeds[0].setText(shootOut.getSpeed1());
                shootOutViews.speeds[1].setText(shootOut.getSpeed2());
                shootOutViews.speeds[2].setText(shootOut.getSpeed3());
                shootOutViews.speeds[3].setText(shootOut.getSpeed4());
                shootOutViews.speeds[4].setText(shootOut.getSpeed5());
                shootOutViews.speeds[5].setText(shootOut.getSpeed6());

                shootOutViews.pressure.setText(shootOut.getPressure());
            }

            // 保压
            CurrentProcessCFYResult.PressurePreservingEntity pressurePreserving = data.getPressurePreserving();
            if (pressurePreserving == null) {
                clearTexts(pressurePreservingViews.times);
                clearTexts(pressurePreservingViews.pressures);
                pressurePreservingViews.switchMode.setText("");
                pressurePreservingViews.switchPosition.setText("");
                pressurePreservingViews.switchTime.setText("");
                pressurePreservingViews.coolTime.setText("");
            } else {
                // pressures[0] and times[0] are drawn in the rightmost column, under the
                // position-one header, because buildPressurePreservingTable reverses the indexes.
                pressurePreservingViews.pressures[0].setText(pressurePreserving.getPressure1());
                pressurePreservingViews.pressures[1].setText(pressurePreserving.getPressure2());
                pressurePreservingViews.pressures[2].setText(pressurePreserving.getPressure3());
                pressurePreservingViews.pressures[3].setText(pressurePreserving.getPressure4());
                pressurePreservingViews.times[0].setText(pressurePreserving.getTime1());
                pressurePreservingViews.times[1].setText(pressurePreserving.getTime2());
                pressurePreservingViews.times[2].setText(pressurePreserving.getTime3());
                pressurePreservingViews.times[3].setText(pressurePreserving.getTime4());

                pressurePreservingViews.switchMode.setText(pressurePreserving.getChangeStyle());
                pressurePreservingViews.switchPosition.setText(pressurePreserving.getChangePosition());
                pressurePreservingViews.switchTime.setText(pressurePreserving.getChangeTime());
                pressurePreservingViews.coolTime.setText(pressurePreserving.getProductColdTime());
            }

            // 储料
            CurrentProcessCFYResult.StorageMaterialEntity storageMaterial = data.getStorageMaterial();
            if (storageMaterial == null) {
                clearTexts(storageMaterialViews.positions);
                clearTexts(storageMaterialViews.pressures);
                clearTexts(storageMaterialViews.speeds);
                clearTexts(storageMaterialViews.backPressures);
                storageMaterialViews.retreatSpeed.setText("");
                storageMaterialViews.retreatTime.setText("");
                storageMaterialViews.retreatPosition.setText("");
            } else {
                storageMaterialViews.positions[0].setText(storageMaterial.getPosition1());
                storageMaterialViews.positions[1].setText(storageMaterial.getPosition2());
                storageMaterialViews.positions[2].setText(storageMaterial.getPosition3());

                storageMaterialViews.speeds[0].setText(storageMaterial.getSpeed1());
                storageMaterialViews.speeds[1].setText(storageMaterial.getSpeed2());
                storageMaterialViews.speeds[2].setText(storageMaterial.getSpeed3());

                storageMaterialViews.pressures[0].setText(storageMaterial.getPressure1());
                storageMaterialViews.pressures[1].setText(storageMaterial.getPressure2());
                storageMaterialViews.pressures[2].setText(storageMaterial.getPressure3());

                storageMaterialViews.backPressures[0].setText(storageMaterial.getBackpressure1());
                storageMaterialViews.backPressures[1].setText(storageMaterial.getBackpressure2());
                storageMaterialViews.backPressures[2].setText(storageMaterial.getBackpressure3());

                storageMaterialViews.retreatSpeed.setText(storageMaterial.getRetreatSpeed());
                storageMaterialViews.retreatPosition.setText(storageMaterial.getRetreatPosition());
                storageMaterialViews.retreatTime.setText(storageMaterial.getRetreatTime());
            }

            // 温度
            CurrentProcessCFYResult.TemperatureEntity temperature = data.getTemperature();
            // Current temperatures are filled whether or not isShowDetailTempInfo is true; only
            // their visibility depends on it.
            if (temperature == null) {
                clearTexts(temperatureViews.setTemps);
                clearTexts(temperatureViews.currentTemps);
            } else {
                temperatureViews.setTemps[0].setText(temperature.getSetTemp1());
                temperatureViews.setTemps[1].setText(temperature.getSetTemp2());
                temperatureViews.setTemps[2].setText(temperature.getSetTemp3());
                temperatureViews.setTemps[3].setText(temperature.getSetTemp4());
                temperatureViews.setTemps[4].setText(temperature.getSetTemp5());
                temperatureViews.setTemps[5].setText(temperature.getSetTemp6());
                temperatureViews.setTemps[6].setText(temperature.getSetTemp7());
                temperatureViews.setTemps[7].setText(temperature.getSetTemp8());

                temperatureViews.currentTemps[0].setText(temperature.getCurTemp1());
                temperatureViews.currentTemps[1].setText(temperature.getCurTemp2());
                temperatureViews.currentTemps[2].setText(temperature.getCurTemp3());
                temperatureViews.currentTemps[3].setText(temperature.getCurTemp4());
                temperatureViews.currentTemps[4].setText(temperature.getCurTemp5());
                temperatureViews.currentTemps[5].setText(temperature.getCurTemp6());
                temperatureViews.currentTemps[6].setText(temperature.getCurTemp7());
                temperatureViews.currentTemps[7].setText(temperature.getCurTemp8());
            }
        }
    }

    /**
     * @param upload 是否检查进行中的上传
     * @param poll   是否为开始轮询时的检查
     */
    private void requestFlowStatus(boolean upload, boolean poll) {
        //noinspection ResultOfMethodCallIgnored
        ApiClient.getApi().getDataFlowStatus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<ServerBackupBoxDataFlowStatusEntity>(this) {
                    // The flags decide how the reply is read. With upload=true it is the entry
                    // check: any status other than "0", "5", "6" or "7" marks an upload in
                    // progress and opens the popup. With poll=true it is the start check made by
                    // startPolling. With neither flag it is a poll tick, which handles abort,
                    // finish or light updates.
                    @Override
                    public void dispose(int code, ServerBackupBoxDataFlowStatusEntity result) {
                        // A code below 1 or an empty body is ignored, so flags, polling and lights
                        // stay as they were.
                        if (code < 1 || result == null) {
                            return;
                        }

                        if (upload) {
                            if ("0".equals(result.getFlowStatus())
                                    || "5".equals(result.getFlowStatus())
                                    || "6".equals(result.getFlowStatus())
                                    || "7".equals(result.getFlowStatus())) {
                                return;
                            }
                            uploadInProgress = true;
                            // Stored before showing the popup, so showRefreshPopup replays this
                            // step onto the lights instead of starting at "0".
                            flowStatus = result.getFlowStatus();
                            showRefreshPopup();
                        } else if (poll && ("0".equals(result.getFlowStatus())
                                || "7".equals(result.getFlowStatus())
                                || "5".equals(result.getFlowStatus())
                                || "6".equals(result.getFlowStatus()))) {
                            // 不上传
                            uploadFinished = false;
                            // The idle statuses mean nothing is running, so the start flag "0" is
                            // sent. The success reply in sendUploadFlag then moves the lights from
                            // "0" to "1".
                            sendUploadFlag(false);
                            // 开启服务连接
                            updateStatusLights("0");
                        } else if ("5".equals(result.getFlowStatus())
                                || "6".equals(result.getFlowStatus())) {
                            // "5" and "6" abort the upload. cancelled is set before the dismiss so
                            // the listener shows no background hint, polling stops, and flowStatus
                            // is cleared so the next popup starts fresh. Each code shows its own
                            // toast, and when poll is true the branch above has already taken
                            // these codes.
                            cancelled = true;
                            uploadInProgress = false;
                            flowStatus = null;
                            disposePolling();
                            if (refreshPopup != null && refreshPopup.isShowing()) {
                                refreshPopup.dismiss();
                            }
                            if ("5".equals(result.getFlowStatus())) {
                                XToastUtil.showNormalToast(getString(R.string.device_disconnect_can_not_upload_cur_work));
                            } else {
                                XToastUtil.showNormalToast(getString(R.string.request_overtime_retry));
                            }
                        } else {
                            // An empty or null status is skipped. "7" ends the upload, and any
                            // other value, "0" to "4" or an unknown one, is passed to the lights.
                            if (!TextUtils.isEmpty(result.getFlowStatus())) {
                                if ("7".equals(result.getFlowStatus())) {
                                    // 上传结束
                                    uploadFinished = true;
                                    uploadInProgress = false;
                                    flowStatus = null;
                                    disposePolling();
                                    if (refreshPopup != null && refreshPopup.isShowing()) {
                                        refreshPopup.dismiss();
                                    }
                                    XToastUtil.showNormalToast(getString(R.string.upload_cur_work_finish));
                                    loadCurrentProcess(true);
                                } else {
                                    // 更新
                                    updateStatusLights(result.getFlowStatus());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies every id looked up in initView and showRefreshPopup's light views
        // come from a separate popup layout.
        return R.layout.activity_cfy_cur_work_art;
    }

    @Override
    public void initData() {
        // All four extras are optional strings; a null backupId means the device's live current
        // work is shown.
        deviceId = getIntent().getStringExtra("deviceId");
        backupId = getIntent().getStringExtra("backupId");
        deviceName = getIntent().getStringExtra("deviceName");
        String fileName = getIntent().getStringExtra("backupFileName");

        // Viewing a backup hides both the title bar's right action and the upload button, since
        // both act on deviceId's current work; the backup file name becomes the title.
        if (backupId != null) {
            // 备份 文件名作为标题
            titleBar.getLlRight().setVisibility(View.GONE);
            titleBar.getTvTitle().setText(fileName);
            uploadButton.setVisibility(View.GONE);
        } else {
            // 设备当前工作
            uploadButton.setVisibility(View.VISIBLE);
            if (deviceName != null) {
                // For example, a deviceName of "M1" gives "M1" followed by the R.string.of text
                // and the current-work label.
                titleBar.getTvTitle().setText(deviceName + getString(R.string.of) + getString(R.string.cur_work_art));
            } else {
                titleBar.getTvTitle().setText(getString(R.string.cur_work_art));
            }
        }

        // Runs last, after the title and buttons are set, and starts either the first load or the
        // consent dialog.
        confirmCurWorkUse();
    }

    @Override
    public void initEvent() {
        // The right action opens the naming dialog only while canBackups is true, a value the
        // latest non-null load decides.
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView textView) {

            }

            @Override
            public void onLeftClick(ImageView imageView, MarkView markView, TextView textView) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView imageView, MarkView markView, TextView textView) {
                if (!canBackups) {
                    XToastUtil.showNormalToast(getString(R.string.could_not_backups_hint));
                } else {
                    showUploadDialog();
                }
            }
        });
        // Pull-to-refresh reloads without the wait message, handing the refresh layout to
        // ApiObserver as its loading view.
        refreshLayout.setOnRefreshListener(layout -> onRefresh());
        uploadButton.setOnClickListener(v -> {
            // A running upload is never started again from the button. It only reopens the popup,
            // which replays the last status and makes sure polling runs.
            if (uploadInProgress) {
                showRefreshPopup();
            } else {
                showTwoBtnTextDialog(
                        getString(R.string.confirm_upload_cur_work_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                            @Override
                            public void onRightClick(TextView id) {
                                // Set before showing the popup. startPolling, called by
                                // showRefreshPopup, then sends the start check that asks the
                                // server to begin.
                                uploadInProgress = true;
                                showRefreshPopup();
                            }

                            @Override
                            public void onLeftClick(TextView id) {

                            }
                        });
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views are looked up here, so initView must run before initData and initEvent, which use
        // titleBar, uploadButton and refreshLayout. buildTables also creates the holders that
        // bindProcessResult needs.
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        // Only pull-to-refresh is used; loading more is turned off.
        refreshLayout.setEnableLoadMore(false);
        fixedRoot = findViewById(R.id.ll_fix_root);
        horizontalScrollRoot = findViewById(R.id.ll_h_scroll_root);
        uploadButton = findViewById(R.id.iv_upload);
        normalLayout = findViewById(R.id.ll_normal);
        smartLayout = findViewById(R.id.ll_smart);
        buildTables();
    }

    private void onRefresh() {
        // false means the refresh layout, not the wait message, is the loading view.
        loadCurrentProcess(false);
    }

    private void appendDeviceName(EditText etContent, View view) {
        // Adds "_" only when the field already has non-blank text. For example, "A" becomes
        // "A_M1", and an empty field becomes "M1".
        if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
            etContent.append("_");
        }
        etContent.append(deviceName);
    }

    private static void appendUploadDate(EditText etContent, View view) {
        // Same separator rule as appendDeviceName, appending today's date as formatted by
        // DateUtil.getDateString.
        if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
            etContent.append("_");
        }
        etContent.append(DateUtil.getDateString(new Date()));
    }

    private static void appendPersonName(EditText etContent, View view) {
        // Same separator rule, appending the signed-in user name from UserPrefs.
        if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
            etContent.append("_");
        }
        etContent.append(UserPrefs.getUserName());
    }

    private void onUploadConfirmed(EditText etContent, View view) {
        // Closes the dialog first, then saves with the trimmed field text as the backup name. An
        // empty name is passed on unchanged.
        dismissUploadDialog();
        backupWork(etContent.getText().toString().trim());
    }

    private void onUploadDialogCancel(View view) {
        dismissUploadDialog();
    }

    private void onRefreshPopupCancel(View v) {
        // Marks the close as intentional so the dismiss listener skips its hint, then stops
        // polling and sends the stop flag "1". The flag's success reply clears flowStatus.
        cancelled = true;
        uploadInProgress = false;
        refreshPopup.dismiss();
        disposePolling();
        sendUploadFlag(true);
    }

    private void onRefreshPopupDismiss(DialogInterface dialog) {
        // Runs on every dismiss, including back press or outside touch, because the popup is
        // cancelable. In those cases polling keeps running and the toast tells the user the upload
        // continues in the background.
        cancelRotateAnimation();
        if (!cancelled && !uploadFinished) {
            XToastUtil.showNormalToast(getString(R.string.switch_to_back_hint));
        }
    }

    private void onPollTick(Long aLong) throws Throwable {
        // Called on each tick of Observable.interval, which emits on RxJava's computation
        // scheduler by default; it only starts a plain status request.
        requestFlowStatus(false, false);
    }

    /**
     * 加载当前工作结果
     */
    private void loadCurrentProcess(boolean displayLoading) {
        //noinspection ResultOfMethodCallIgnored
        ApiClient.getApi().getCurrentProcessCFY(deviceId, backupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<CurrentProcessCFYResult>(this, getString(R.string.response_error)) {

                    @Override
                    public void dispose(int code, CurrentProcessCFYResult result) {
                        // A code below 1 keeps the old cells. A null result with a good code
                        // clears every cell through bindProcessResult, while canBackups keeps its
                        // last value.
                        if (code < 1) {
                            return;
                        }

                        if (result != null) {
                            canBackups = result.isCanBackups();
                        }

                        bindProcessResult(result);
                    }
                }.setLoadingView(displayLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    /**
     * stop=true sends "1" and stop=false sends "0". Only a successful reply changes anything: a
     * stop clears flowStatus, and a start moves the lights to "1".
     */
    private void sendUploadFlag(boolean stop) {
        //noinspection ResultOfMethodCallIgnored
        ApiClient.getApi().setUploadStatus(deviceId, stop ? "1" : "0").compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }
                        if (stop) {
                            flowStatus = null;
                        } else {
                            updateStatusLights("1");
                        }
                    }
                });
    }

    /**
     * 显示上传进度
     */
    private void showRefreshPopup() {
        // Reset on every show, so a later dismiss by back press gets the background hint again.
        cancelled = false;
        // Built only once; later calls reuse the dialog, its listeners and its five light views.
        if (refreshPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_cur_work_refresh, null);
            DensityUtil.scaleView(view);
            connectServerLight = view.findViewById(R.id.iv_start_connect_server);
            wakeDeviceLight = view.findViewById(R.id.iv_start_wake_device_send_data);
            encryptionLight = view.findViewById(R.id.iv_start_encryption);
            sendDataLight = view.findViewById(R.id.iv_start_send_data);
            receiveAnalysisLight = view.findViewById(R.id.iv_start_receive_analysis_data);
            View cancelView = view.findViewById(R.id.tv_cancel);
            cancelView.setOnClickListener(v -> onRefreshPopupCancel(v));
            refreshPopup = new AlertDialog.Builder(context, R.style.transparentWindow)
                    .setCancelable(true)
                    .setView(view)
                    .create();
            refreshPopup.setOnDismissListener(dialog -> onRefreshPopupDismiss(dialog));
        }


        Window window = refreshPopup.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 80 percent of ScreenUtil.getScreenWidth and is reapplied on each show; for
            // example, 1080 becomes 864.
            lp.width = (int) (ScreenUtil.getScreenWidth() * 0.8F);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        refreshPopup.show();

        // flowStatus is cleared before the replay because updateStatusLights skips a status equal
        // to the stored one; without this, a reopened popup would keep stale lights. With no
        // stored status, the lights start at "0".
        if (flowStatus != null) {
            String status = flowStatus;
            flowStatus = null;
            updateStatusLights(status);
        } else {
            updateStatusLights("0");
        }

        // Called on every show, so the start check is sent even when an interval is already
        // running.
        startPolling();
    }

    private void startRotateAnimation(ImageView animLight) {
        // Cancelling first means only one light spins. The animation turns 0 to 360 degrees around
        // the view's centre at a linear rate, one second per turn, repeating without end (count
        // -1).
        cancelRotateAnimation();
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000L);
        animLight.startAnimation(rotateAnimation);
    }

    private void startPolling() {
        // The start check runs each time, so reopening the popup while the server reports "0",
        // "5", "6" or "7" starts a new upload. The interval is created only if none is active; its
        // first tick comes after five seconds, then every five.
        requestFlowStatus(false, true);
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            return;
        }
        //noinspection ResultOfMethodCallIgnored
        pollingDisposable = Observable.interval(5L, 5L, TimeUnit.SECONDS)
                .subscribe(this::onPollTick, Logger::printStackTrace);
    }

    /**
     * Saves the device's current work on the server under curWorkName. On success, RESULT_OK is
     * set for the calling screen and a toast confirms; the backup_failed text is given to
     * ApiObserver for failures.
     */
    private void backupWork(String curWorkName) {
        //noinspection ResultOfMethodCallIgnored
        ApiClient.getApi().backupCurrentProcess(curWorkName, deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.backup_failed)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code >= 1) {
                            setResult(Activity.RESULT_OK);
                            XToastUtil.showNormalToast(getString(R.string.save_success));
                        }
                    }
                }.setLoadingView(getString(R.string.backup_now)));
    }

    /**
     * 绘制保压表格
     */
    public void buildPressurePreservingTable() {
        // Headers run four to one, so index 0 of pressures and times is the rightmost column.
        final int w = DensityUtil.scale(200);
        pressurePreservingViews = new PressurePreservingViews();
        String[] itemArray = new String[]{
                getString(R.string.four_position_label),
                getString(R.string.three_position_label),
                getString(R.string.two_position_label),
                getString(R.string.one_position_label)
        };

        // 表头
        for (int i = 0; i < 5; i++) {
            // Five fixed cells (icon, two labels and two blank labels) face five rows on the
            // right: headers, pressures, times, the switch row and the cool-time row.
            if (i == 0) {
                ImageView imageView = createImageCell(w);
                imageView.setImageResource(R.mipmap.by);
                fixedRoot.addView(imageView);
                pressurePreservingViews.bindIcon(imageView, getString(R.string.cur_work_bao_ya));
            } else {
                TextView textView = createTextCell(w);
                if (i == 1) {
                    textView.setText(getString(R.string.pressure_keep_label));
                } else if (i == 2) {
                    textView.setText(getString(R.string.pressure_keep_time_label));
                }
                fixedRoot.addView(textView);
            }
        }

        // 表内容
        pressurePreservingViews.times = new TextView[4];
        pressurePreservingViews.pressures = new TextView[4];
        for (int i = 0; i < 3; i++) {
            LinearLayout hLine = createRowLayout();
            hLine.setGravity(Gravity.CENTER_VERTICAL);
            horizontalScrollRoot.addView(hLine);

            for (int j = 0; j < 7; j++) {
                TextView textView;
                if (i == 0) {
                    // 表头
                    if (j < 4) {
                        textView = createCell(R.drawable.mokuai_title_m, w);
                        textView.setText(itemArray[j]);
                    } else {
                        textView = createCell(0, w);
                    }
                } else if (j < 4) {
                    textView = createCell(R.drawable.mokuai_qianlan, w);
                    if (i == 1) {
                        // 3 - j reverses the columns: j=0, under the four header, is index 3, and
                        // j=3, under one, is index 0.
                        pressurePreservingViews.pressures[3 - j] = textView;
                    } else {
                        pressurePreservingViews.times[3 - j] = textView;
                    }
                } else {
                    textView = createCell(0, w);
                }
                hLine.addView(textView);
            }
        }

        // 表二
        LinearLayout hLine = createRowLayout();
        hLine.setGravity(Gravity.CENTER_VERTICAL);
        horizontalScrollRoot.addView(hLine);

        // The switch row's widths add up to 1 + 1 + 1.5 + 1 + 1.5 + 1 = 7 base widths, the common
        // row length.
        TextView textView = createCell(R.drawable.mokuai_title_m, w);
        textView.setText(getString(R.string.switch_mode_label));
        hLine.addView(textView);

        textView = createCell(R.drawable.mokuai_qianlan, w);
        hLine.addView(textView);
        pressurePreservingViews.switchMode = textView;


        textView = createCell(R.drawable.mokuai_title_m, (int) (1.5F * w));
        textView.setText(getString(R.string.vp_switch_time_label));
        hLine.addView(textView);

        textView = createCell(R.drawable.mokuai_qianlan, w);
        hLine.addView(textView);
        pressurePreservingViews.switchTime = textView;

        textView = createCell(R.drawable.mokuai_title_m, (int) (1.5F * w));
        textView.setText(getString(R.string.vp_switch_position_label));
        hLine.addView(textView);

        textView = createCell(R.drawable.mokuai_qianlan, w);
        hLine.addView(textView);
        pressurePreservingViews.switchPosition = textView;


        // 表三
        hLine = createRowLayout();
        hLine.setGravity(Gravity.CENTER_VERTICAL);
        horizontalScrollRoot.addView(hLine);

        textView = createCell(R.drawable.mokuai_title_m, (int) (1.5F * w));
        textView.setText(getString(R.string.product_cool_time_label));
        hLine.addView(textView);

        textView = createCell(R.drawable.mokuai_qianlan, w);
        hLine.addView(textView);
        pressurePreservingViews.coolTime = textView;

        // 1.5 + 1 + 4.5 = 7 widths, padding the cool-time row to the common length.
        textView = createCell(0, (int) (4.5F * w));
        hLine.addView(textView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the status interval so its ticks stop sending requests once the screen is
        // destroyed.
        disposePolling();
    }

    public void dismissUploadDialog() {
        // Safe to call at any time; clearing the field means a new dialog is built on each show.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    public void showUploadDialog() {
        dismissUploadDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_work_art_upload_dialog, null);
        AutoSizeUtils.getInstance().adaptView(view);
        final EditText etContent = view.findViewById(R.id.et_file_name);
        TextView deviceNameTextView = view.findViewById(R.id.tv_device_name);
        TextView uploadDateTextView = view.findViewById(R.id.tv_upload_date);
        TextView uploadPeopleTextView = view.findViewById(R.id.tv_person);

        // All three chips append to the same field, so tapping them in order builds a name such as
        // device name, date and user joined by "_".
        deviceNameTextView.setOnClickListener(view1 -> appendDeviceName(etContent, view1));
        uploadDateTextView.setOnClickListener(view1 -> appendUploadDate(etContent, view1));
        uploadPeopleTextView.setOnClickListener(view1 -> appendPersonName(etContent, view1));

        uploadDialog = new Dialog(context, R.style.transparentWindow);
        uploadDialog.setTitle(null);

        // Confirming closes the dialog and starts the backup with the typed name.
        view.findViewById(R.id.tv_ok).setOnClickListener(e -> onUploadConfirmed(etContent, e));

        view.findViewById(R.id.tv_cancel).setOnClickListener(e -> onUploadDialogCancel(e));

        Window window = uploadDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            uploadDialog.onWindowAttributesChanged(layoutParams);
        }
        // Outside touches do nothing; only the two buttons close the dialog.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setContentView(view);
        uploadDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar, and portrait shows it again. Android calls this only when
        // the activity handles orientation changes itself; otherwise the activity is recreated and
        // initView runs again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }
}
