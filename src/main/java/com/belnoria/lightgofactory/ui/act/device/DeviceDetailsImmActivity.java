/*
 * Shows one device's details as a two-tab pager: a details fragment and a stop-record fragment,
 * both built from the device id and name in the launching intent. The views looked up in initView
 * are used by initData and initEvent, so that lookup has to happen first. initData builds the
 * pager and calls loadDetails, whose result reaches bindDetails and fills the shared fields
 * machineNo, handMachineNo and attention. The title bar's right button opens a popup menu that is
 * built once and reused. Its entries launch DeviceLauncher, toggle focus through addFocus or
 * cancelFocus (each posts DeviceFocusChangeEvent and reloads), or open the use notes through
 * showUseNote and openManualLink.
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

import util.AutoSizeUtils;
import com.belnoria.base.widget.toast.XToastUtil;

import com.belnoria.lightgofactory.R;
import com.belnoria.nopaper.common.utils.EventBusUtils;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.GetManualLinkEntity;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.data.event.DeviceFocusChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.machinemanage.MonitorDeviceDetailsActivity;
import com.belnoria.lightgofactory.ui.fgm.device.DeviceDetailsImmFragment;
import com.belnoria.lightgofactory.ui.fgm.device.StopRecordFragment;
import com.belnoria.lightgofactory.ui.widget.NoTouchExceptionViewPager;

import api.ApiClient;
import observer.ApiObserver;
import launcher.DeviceLauncher;
import adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class DeviceDetailsImmActivity extends GBaseActivity {
    private TitleBar titleBar;
    private Indicator indicator;
    private NoTouchExceptionViewPager viewPager;
    private PopupWindow popupWindow;
    /**
     * Null until bindDetails runs. showUseNote prefers machineNo and falls back to handMachineNo
     * when machineNo is empty.
     */
    private String machineNo;
    private String handMachineNo;
    private String deviceId;
    private String deviceName;
    /**
     * Belong to the popup and are assigned only when it is first built. The focus callbacks write
     * to them, and those callbacks are reached only from the popup's attention entry, so the popup
     * exists by then.
     */
    private ImageView focusIcon;
    private TextView focusText;
    /**
     * Mirrors the server's focus state for this device. It is set by bindDetails and by the focus
     * callbacks, and it decides both the popup label and which request onAttentionClick sends.
     */
    private boolean attention;
    /**
     * Index 0 is the details fragment and index 1 is the stop-record fragment. The page titles and
     * the result forwarding in onActivityResult both rely on this order.
     */
    List<Fragment> fragments = new ArrayList<>();


    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("selected_device");
        deviceName = getIntent().getStringExtra("selected_device_name");
        // The passed-in name is shown at once, and bindDetails replaces it with the server's name
        // once the details arrive.
        titleBar.getTvTitle().setText(deviceName);

        fragments.add(DeviceDetailsImmFragment.newInstance(deviceId, deviceName));
        fragments.add(StopRecordFragment.newInstance(deviceId, deviceName));
        // The adapter serves the instances already held in fragments rather than creating new
        // ones, so the page count is always the size of that list (2 here).
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public boolean isFragmentValid(Object object) {
                return true;
            }

            @Override
            public Fragment getItem(int position) {
                // Positions outside the list return null instead of throwing an
                // IndexOutOfBoundsException.
                if (position < 0 || position >= fragments.size()) {
                    return null;
                }
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page 0 gets the details title and page 1 the stop-record title. Any other
                // position falls through to the superclass title.
                switch (position) {
                    case 0:
                        return getString(R.string.details_tab);
                    case 1:
                        return getString(R.string.stop_text);
                    default:
                        break;
                }
                return super.getPageTitle(position);
            }
        });

        // Attached only after the adapter is set, so the indicator binds to a pager that already
        // has its two pages.
        indicator.setViewPager(viewPager);

        // Runs last, because its callback writes to the title bar and the title-bar views must
        // already be set.
        loadDetails();
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView tv) {

            }

            @Override
            public void onLeftClick(ImageView iv, MarkView markView, TextView tv) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView iv, MarkView markView, TextView tv) {
                // The right-hand icon is passed in as the anchor the popup drops down from.
                showPopupMenu(iv);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Shows the menu button only on the details tab (page 0) and hides it on the
                // stop-record tab.
                titleBar.getLlRight().setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_details_new;
    }

    private void showPopupMenu(ImageView iv) {
        //创建弹出式菜单
        if (popupWindow == null) {
            // Inflated once with a null parent. Later calls reuse the same window and the same
            // focusIcon and focusText views.
            View popView = LayoutInflater.from(this).inflate(R.layout.pop_window_device_details, null);
            AutoSizeUtils.getInstance().adaptView(popView);
            LinearLayout llFix = popView.findViewById(R.id.ll_fix);
            LinearLayout llAttention = popView.findViewById(R.id.ll_attention);
            LinearLayout llUseNote = popView.findViewById(R.id.ll_device_use_note);
            focusIcon = popView.findViewById(R.id.iv_attention);
            focusText = popView.findViewById(R.id.tv_attention);

            // WRAP_CONTENT for width and height, so the popup sizes to its content.
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popView);
            //使其聚集
            popupWindow.setFocusable(true);
            //设置允许在外点击消失
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Method references route each popup row to its handler in this activity.
            llFix.setOnClickListener(this::onFixClick);
            llAttention.setOnClickListener(this::onAttentionClick);
            llUseNote.setOnClickListener(this::onUseNoteClick);
        }

        // The label is refreshed from attention on every opening, because a reload may have
        // changed attention since the popup was last shown.
        if (attention) {
            focusIcon.setImageResource(R.mipmap.ic_shouchang);
            focusText.setText(getString(R.string.cancel_focus_text));
        } else {
            focusIcon.setImageResource(R.mipmap.ic_weishouchang);
            focusText.setText(getString(R.string.focus_text));
        }
        // Drops the popup directly below the anchor icon with no x or y offset.
        popupWindow.showAsDropDown(iv, 0, 0);
    }

    private void onFixClick(View view) {
        // Dismisses before launching, so the popup is not left open behind the new screen.
        popupWindow.dismiss();
        DeviceLauncher.launch(context);
    }

    private void onAttentionClick(View view) {
        // The popup stays open here. On success the focus callbacks update its icon and text in
        // place.
        if (!attention) {
            addFocus();
        } else {
            cancelFocus();
        }
    }

    /**
     * 使用须知点击
     */
    private void onUseNoteClick(View view) {
        popupWindow.dismiss();
        showUseNote();
    }

    /**
     * 点击使用须知
     */
    private void showUseNote() {
        // There are three cases. If both numbers are empty, a dialog offers to open the edit
        // screen. If only machineNo is empty, handMachineNo is used. Otherwise machineNo is used.
        // For example, machineNo "" and handMachineNo "H1" lead to openManualLink("H1").
        if (TextUtils.isEmpty(machineNo) && TextUtils.isEmpty(handMachineNo)) {
            showTwoBtnTextDialog(getString(R.string.no_use_note_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override//去编辑点击
                public void onRightClick(TextView tv) {
                    Intent intent = new Intent(DeviceDetailsImmActivity.this, MonitorDeviceDetailsActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    // Request code 1 is the value that onActivityResult checks for.
                    startActWithIntentForResult(intent, 1);
                }

                @Override
                public void onLeftClick(TextView tv) {
                }
            });
        } else if (TextUtils.isEmpty(machineNo)) {
            openManualLink(handMachineNo);
        } else {
            openManualLink(machineNo);
        }
    }

    private void bindDetails(DeviceDetailsEntity entity) {
        // With no entity the menu button is hidden, so the popup cannot open without data. The
        // earlier field values are kept.
        if (entity == null) {
            titleBar.getLlRight().setVisibility(View.GONE);
            return;
        }
        titleBar.getTvTitle().setText(entity.getDeviceName());

        titleBar.getLlRight().setVisibility(View.VISIBLE);
        // These three fields feed showUseNote and the popup label.
        machineNo = entity.getMachineNo();
        handMachineNo = entity.getHandMachineNo();
        entity.isMine();
        attention = entity.isAttention();
    }

    private void loadDetails() {
        ApiClient.getApi().getDeviceDetails(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<DeviceDetailsEntity>(this,
                        getString(R.string.response_error), false) {
                    @Override
                    public void dispose(int closeLoading, DeviceDetailsEntity response) {
                        // When closeLoading is below 1 the callback returns without binding
                        // anything.
                        if (closeLoading < 1) {
                            return;
                        }
                        bindDetails(response);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void addFocus() {
        ApiClient.getApi().addFocus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this,
                        getString(R.string.add_focus_failed)) {
                    @Override
                    public void dispose(int closeLoading, Response<Object> response) {
                        // The base dispose runs before the checks, which the details and
                        // manual-link callbacks do not do.
                        super.dispose(closeLoading, response);
                        if (closeLoading < 1) {
                            return;
                        }
                        // Shows the server's message only when both the response and its message
                        // are non-null.
                        if (response != null) {
                            String msg = response.getMsg();
                            if (msg != null) {
                                XToastUtil.showNormalToast(msg);
                            }
                        }

                        // Local state and the popup flip straight away. The loadDetails that
                        // follows re-reads attention from the server through bindDetails.
                        attention = true;
                        focusIcon.setImageResource(R.mipmap.ic_shouchang);
                        focusText.setText(getString(R.string.cancel_focus_text));
                        // Posts a DeviceFocusChangeEvent over EventBus, so any subscriber to that
                        // event learns that the focus changed.
                        EventBusUtils.post(DeviceFocusChangeEvent.getInstance());

                        loadDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    private void cancelFocus() {
        ApiClient.getApi().cancelFocus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this,
                        getString(R.string.cancel_focus_failed)) {
                    @Override
                    public void dispose(int closeLoading, Response<Object> response) {
                        super.dispose(closeLoading, response);
                        if (closeLoading < 1) {
                            return;
                        }
                        if (response != null) {
                            String msg = response.getMsg();
                            if (msg != null) {
                                XToastUtil.showNormalToast(msg);
                            }
                        }

                        // Mirror of addFocus: clears attention, restores the "focus" label,
                        // notifies through EventBus and reloads.
                        attention = false;
                        focusIcon.setImageResource(R.mipmap.ic_weishouchang);
                        focusText.setText(getString(R.string.focus_text));
                        EventBusUtils.post(DeviceFocusChangeEvent.getInstance());

                        loadDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    private void openManualLink(String machineNoTemp) {
        // Sends the chosen machine number together with deviceId. The same number becomes the web
        // page title.
        ApiClient.getApi().getManualLink(machineNoTemp, deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetManualLinkEntity>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int closeLoading, GetManualLinkEntity response) {
                        if (closeLoading < 1) {
                            return;
                        }
                        // A null response opens nothing.
                        if (response == null) {
                            return;
                        }
                        String link = response.getLink();
                        startActWithIntent(new Intent(DeviceDetailsImmActivity.this,
                                UseNoteWebActivity.class)
                                .putExtra("use_note_title", machineNoTemp)
                                .putExtra("use_note_url", link));
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. If data is null or modify_tag is non-zero
        // (for example 1), this activity returns RESULT_OK and closes. A modify_tag of 0 reloads
        // the details and passes the result on.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null || data.getIntExtra("modify_tag", 0) != 0) {
                //修改或删除设备
                setResult(RESULT_OK);
                closeAct();
            } else {
                loadDetails();
                // The edit screen was started by this activity, not by the fragment, so the result
                // is handed on manually to the details fragment at index 0.
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
