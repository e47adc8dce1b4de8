/*
 * Shows a CNC device's details in two pager pages, a details page and a stop-record page, under an
 * indicator, plus a popup menu opened from the title bar's right button. The device id and name
 * come from intent extras. loadDetails fetches the device details, and bindDetails keeps the
 * follow flag and the two machine numbers that the popup actions read. The follow item calls the
 * add or cancel API, updates the popup's icon and text, posts a DeviceFocusChangeEvent and reloads
 * the details. The manual item opens a web page for a machine number; when neither number is
 * known, it offers a monitor-details screen started for result code 1, whose result
 * onActivityResult either passes on to the first page or answers by finishing this screen with
 * RESULT_OK.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.base.widget.toast.XToastUtil;
import util.AutoSizeUtils;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.GetManualLinkEntity;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.data.event.DeviceFocusChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.machinemanage.MonitorDeviceDetailsActivity;
import com.belnoria.lightgofactory.ui.fgm.device.DeviceDetailsCncFragment;
import com.belnoria.lightgofactory.ui.fgm.device.StopRecordFragment;
import com.belnoria.lightgofactory.ui.widget.NoTouchExceptionViewPager;

import api.ApiClient;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import launcher.DeviceLauncher;
import adapter.TabPagerAdapter;

public class DeviceDetailsCncActivity extends GBaseActivity {

    private TitleBar  titleBar;
    private Indicator indicator;

    private NoTouchExceptionViewPager viewPager;

    private String deviceId;
    private String deviceName;
    /**
     * Index 0 is the details fragment and index 1 the stop-record fragment. The page titles and
     * the result forwarding in onActivityResult both depend on this order.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Set only by bindDetails. chooseUseNote uses machineNo first and falls back to handMachineNo.
     */
    private String machineNo;
    private String handMachineNo;

    private PopupWindow moreMenu;

    /**
     * Follow state from the latest details load or follow call. It decides whether
     * onAttentionClick adds or cancels, and which icon and text the popup shows.
     */
    private boolean attention;

    /**
     * Created only when showMoreMenu first builds the popup. The follow calls that update it are
     * only reachable from that popup, so it is set by the time they run.
     */
    private ImageView focusIcon;

    private TextView focusText;

    /**
     * On success, the observer's own dispose runs first. The server message, when present, is
     * shown as a toast, then local state and the popup switch to followed. The event tells other
     * listeners the follow set changed, and the reload refreshes the stored details.
     */
    private void addFocus() {
        ApiClient.getApi()
                .addFocus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this,
                        getString(R.string.add_focus_failed)) {
                    @Override
                    public void dispose(int res, Response<Object> response) {
                        super.dispose(res, response);
                        // A res below 1 stops here, so nothing local changes.
                        if (res < 1) {
                            return;
                        }
                        if (response != null) {
                            String msg = response.getMsg();
                            if (msg != null) {
                                XToastUtil.showNormalToast(msg);
                            }
                        }
                        attention = true;
                        focusIcon.setImageResource(R.mipmap.ic_shouchang);
                        focusText.setText(getString(R.string.cancel_focus_text));
                        EventBusUtils2.post(DeviceFocusChangeEvent.getInstance());
                        loadDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }

    /**
     * Mirror of addFocus: on success it clears the follow flag, restores the unfollowed icon and
     * text, posts the same event and reloads.
     */
    private void cancelFocus() {
        ApiClient.getApi()
                .cancelFocus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this,
                        getString(R.string.cancel_focus_failed)) {
                    @Override
                    public void dispose(int res, Response<Object> response) {
                        super.dispose(res, response);
                        if (res < 1) {
                            return;
                        }
                        if (response != null) {
                            String msg = response.getMsg();
                            if (msg != null) {
                                XToastUtil.showNormalToast(msg);
                            }
                        }
                        attention = false;
                        focusIcon.setImageResource(R.mipmap.ic_weishouchang);
                        focusText.setText(getString(R.string.focus_text));
                        EventBusUtils2.post(DeviceFocusChangeEvent.getInstance());
                        loadDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }

    /**
     * With no details, the right title button is hidden so the popup cannot be opened. With
     * details, the server's device name replaces the intent's name in the title.
     */
    private void bindDetails(DeviceDetailsEntity details) {
        if (details == null) {
            titleBar.getLlRight().setVisibility(View.GONE);
            return;
        }
        titleBar.getTvTitle().setText(details.getDeviceName());
        titleBar.getLlRight().setVisibility(View.VISIBLE);
        details.isMine();
        attention = details.isAttention();
        machineNo = details.getMachineNo();
        handMachineNo = details.getHandMachineNo();
    }

    /**
     * Only a res of 1 or more reaches bindDetails. Otherwise the previously stored name, flag and
     * machine numbers stay as they were.
     */
    private void loadDetails() {
        ApiClient.getApi()
                .getDeviceDetails(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(
                        new ApiObserver<DeviceDetailsEntity>(this,
                                getString(R.string.response_error), false) {
                            @Override
                            public void dispose(int res,
                                                   DeviceDetailsEntity data) {
                                if (res < 1) {
                                    return;
                                }
                                bindDetails(data);
                            }
                        }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * The same code is sent to the manual-link API and passed on as the web page title. A null
     * response opens nothing.
     */
    private void openUseNote(String code) {
        ApiClient.getApi()
                .getManualLink(code, deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetManualLinkEntity>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int res,
                                           GetManualLinkEntity data) {
                        if (res < 1 || data == null) {
                            return;
                        }
                        String link = data.getLink();
                        startActWithIntent(
                                new Intent(DeviceDetailsCncActivity.this,
                                        UseNoteWebActivity.class)
                                        .putExtra("use_note_title", code)
                                        .putExtra("use_note_url", link));
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * The popup is dismissed before launching, so it is not left showing behind the new screen.
     */
    private void onFixClick(View v) {
        moreMenu.dismiss();
        DeviceLauncher.launch(context);
    }

    /**
     * Unlike the other popup items, this one does not dismiss the menu, so on success the icon and
     * text change in place.
     */
    private void onAttentionClick(View v) {
        if (!attention) {
            addFocus();
        } else {
            cancelFocus();
        }
    }

    private void onUseNoteClick(View v) {
        moreMenu.dismiss();
        chooseUseNote();
    }

    /**
     * Example: machineNo empty and handMachineNo "H1" calls openUseNote("H1"). If both are set,
     * machineNo wins. If both are empty, a dialog is shown instead, and its right button opens the
     * monitor screen for request code 1, which onActivityResult handles. Its left button adds no
     * action.
     */
    private void chooseUseNote() {
        if (TextUtils.isEmpty(machineNo) && TextUtils.isEmpty(handMachineNo)) {
            showTwoBtnTextDialog(getString(R.string.no_use_note_hint),
                    new TwoBtnTextDialog.OnTwoBtnClickListener() {
                        @Override
                        public void onRightClick(TextView tvDialogOk) {
                            Intent intent = new Intent(
                                    DeviceDetailsCncActivity.this,
                                    MonitorDeviceDetailsActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActWithIntentForResult(intent, 1);
                        }

                        @Override
                        public void onLeftClick(TextView tvDialogCancel) {

                        }
                    });
            return;
        }
        if (TextUtils.isEmpty(machineNo)) {
            openUseNote(handMachineNo);
        } else {
            openUseNote(machineNo);
        }
    }

    /**
     * The popup, its listeners and the follow views are built only on the first call and reused
     * afterwards.
     */
    private void showMoreMenu(ImageView ivRight) {
        if (moreMenu == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.pop_window_device_details, null);

            AutoSizeUtils.getInstance().adaptView(view);
            LinearLayout llFix = view.findViewById(R.id.ll_fix);
            LinearLayout llAttention = view.findViewById(R.id.ll_attention);
            LinearLayout llDeviceUseNote = view.findViewById(R.id.ll_device_use_note);
            focusIcon = view.findViewById(R.id.iv_attention);
            focusText = view.findViewById(R.id.tv_attention);

            moreMenu = new PopupWindow(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            llFix.setOnClickListener(v -> {
                onFixClick(v);
            });
            llAttention.setOnClickListener(v -> {
                onAttentionClick(v);
            });
            llDeviceUseNote.setOnClickListener(v -> {
                onUseNoteClick(v);
            });
            moreMenu.setContentView(view);
            moreMenu.setFocusable(true);
            moreMenu.setBackgroundDrawable(new ColorDrawable());

        }
        // Refreshed on every showing, because attention may have changed through a details reload
        // since the popup was last open.
        if (attention) {
            focusIcon.setImageResource(R.mipmap.ic_shouchang);
            focusText.setText(getString(R.string.cancel_focus_text));

        } else {
            focusIcon.setImageResource(R.mipmap.ic_weishouchang);
            focusText.setText(getString(R.string.focus_text));
        }
        moreMenu.showAsDropDown(ivRight, 0, 0);
    }

    @Override
    public void initData() {
        // These extra keys differ from the ones CncParameterActivity reads. The title shows the
        // intent's name until bindDetails replaces it.
        deviceId = getIntent().getStringExtra("selected_device");
        deviceName = getIntent().getStringExtra("selected_device_name");
        titleBar.getTvTitle().setText(deviceName);

        fragments.add(DeviceDetailsCncFragment.newInstance(deviceId, deviceName));
        fragments.add(StopRecordFragment.newInstance(deviceId, deviceName));

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()) {

            @Override
            public boolean isFragmentValid(Object object) {
                return true;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Positions outside the list return null instead of throwing.
                return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the order of the fragments list. Any other position falls back to
                // the adapter's default.
                switch (position) {
                    case 0:
                        return getString(R.string.details_tab);
                    case 1:
                        return getString(R.string.stop_text);
                    default:
                        return super.getPageTitle(position);

                }
            }
        });
        indicator.setViewPager(viewPager);

        // Starts the first details fetch. Until it succeeds, the follow flag and machine numbers
        // are unset.
        loadDetails();
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onRightClick(ImageView ivRight, MarkView mvRight, TextView tvRight) {
                showMoreMenu(ivRight);
            }

            @Override
            public void onLeftClick(ImageView ivLeft, MarkView mvLeft, TextView tvLeft) {
                closeAct();
            }

            @Override
            public void onTitleClick(TextView tvTitle) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The right title button, which opens the popup, is shown only on the details
                // page.
                switch (position) {
                    case 0:
                        titleBar.getLlRight().setVisibility(View.VISIBLE);
                        break;
                    default:
                        titleBar.getLlRight().setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_details_new;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the dialog in chooseUseNote, and results other than
        // RESULT_OK are ignored. When data carries modify_tag 0 (or no tag, which defaults to 0),
        // the details reload and the result is passed to the details fragment. A null intent or
        // any other tag, for example 1, instead returns RESULT_OK to this screen's caller and
        // closes it.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int modifyTag = data.getIntExtra("modify_tag", 0);
                    if (modifyTag == 0) {
                        loadDetails();
                        Fragment fragment = fragments.get(0);
                        fragment.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                }
                setResult(RESULT_OK);
                closeAct();
            }
        }
    }
}
