/*
 * initData reads the extras, sets the title and calls loadProcess; a pull calls loadProcess again
 * without the wait message. Subclasses override loadProcess to send their own request into
 * createProcessObserver, so they share the observer and display code. showProcess renders the
 * result by reflection. It walks the result's getters in name order and treats each getter that
 * returns a class nested in the result as a stage. For each stage it writes a title row, then one
 * row for each String getter of that stage.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import api.ApiClient;
import io.reactivex.rxjava3.core.Observer;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import observer.ApiObserver;

/**
 * 当前工艺 of a machine of type "0", or of a backup of it saved on the cloud drive. Extras:
 * deviceId and deviceName for the machine's current process, or backupId and backupFileName for a
 * backup. Each stage of the process (mold closing, injection, temperatures ...) is a titled
 * section with a row for each of its values; pull down to load it again.
 */
public class CurWorkArtActivity extends GBaseActivity {

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    /**
     * Protected so subclasses can pass it to their own request; null when the extra is absent.
     */
    protected String deviceId;
    protected String backupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cur_work_art;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setEnableLoadMore(false);
        contentLayout = findViewById(R.id.ll_content);
    }

    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        backupId = getIntent().getStringExtra("backupId");
        String deviceName = getIntent().getStringExtra("deviceName");
        // backupId is checked first, so when both extras are present the backup file name wins.
        // With only deviceName "A1", the title is "A1" followed by the of text and the
        // current-process text.
        if (backupId != null) {
            titleBar.getTvTitle().setText(getIntent().getStringExtra("backupFileName"));
        } else if (deviceName != null) {
            titleBar.getTvTitle().setText(deviceName + getString(R.string.of) + getString(R.string.cur_work_art));
        } else {
            titleBar.getTvTitle().setText(getString(R.string.cur_work_art));
        }
        // The first load passes true, so it shows the wait message instead of the refresh header.
        loadProcess(true);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        refreshLayout.setOnRefreshListener(layout -> loadProcess(false));
    }

    /**
     * Asks for the process and shows it; a failed answer leaves the sections shown before.
     */
    protected void loadProcess(boolean showLoading) {
        ApiClient.getApi().getCurrentProcess(deviceId, backupId)
                .compose(RxHelper.io_main())
                .subscribe(createProcessObserver(showLoading));
    }

    /**
     * Generic in T so each subclass's response type fits. The loading view is the wait text on the
     * first load and the refresh layout on a pull.
     */
    protected <T> Observer<Response<T>> createProcessObserver(boolean showLoading) {
        return new ApiObserver<T>(this, getString(R.string.response_error)) {
            @Override
            public void dispose(int code, T data) {
                // Codes of 0 and below return before showProcess, so contentLayout is not cleared.
                if (code < 1) {
                    return;
                }
                showProcess(data);
            }
        }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout);
    }

    /**
     * One section for each stage the result holds, in the order of the stages' names; stages the
     * result does not hold are left out.
     */
    private void showProcess(Object result) {
        // The views are cleared before the null check, so a successful but null result leaves an
        // empty page.
        contentLayout.removeAllViews();
        if (result == null) {
            return;
        }
        for (Method stageGetter : sortedGetters(result.getClass())) {
            Class<?> stageType = stageGetter.getReturnType();
            // getDeclaringClass is null for a top-level type such as String, so only getters that
            // return a class nested in the result count as stages.
            if (stageType.getDeclaringClass() != result.getClass()) {
                continue;
            }
            Object stage = invoke(stageGetter, result);
            if (stage == null) {
                continue;
            }
            // A null value makes addRow draw a stage title instead of a name and value pair.
            addRow(propertyName(stageGetter), null);
            for (Method valueGetter : sortedGetters(stageType)) {
                // Only String getters become rows; numbers, lists and other types are skipped.
                if (valueGetter.getReturnType() == String.class) {
                    String value = (String) invoke(valueGetter, stage);
                    // A null value becomes "" so it is drawn as a value row, not mistaken for a
                    // title row.
                    addRow(propertyName(valueGetter), value == null ? "" : value);
                }
            }
        }
    }

    private void addRow(String name, String value) {
        LinearLayout row = new LinearLayout(this);
        TextView nameText = new TextView(this);
        nameText.setText(name);
        // A width of 0 with weight 1 on each view splits the row evenly between name and value.
        row.addView(nameText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (value == null) {
            // A stage's title row.
            nameText.setTextColor(ResourceUtil.getColor(R.color.text_color_blue));
        } else {
            nameText.setTextColor(ResourceUtil.getColor(R.color.text_color_999));
            TextView valueText = new TextView(this);
            valueText.setText(value);
            valueText.setTextColor(ResourceUtil.getColor(R.color.text_color_333));
            row.addView(valueText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        contentLayout.addView(row);
    }

    /**
     * getMethods returns public methods, including inherited ones such as getClass; the
     * declaring-class test keeps only those the type declares itself. Boolean "is" getters are not
     * picked up. The list is sorted by name because getMethods gives no fixed order, so
     * getInjection comes before getMoldClosing.
     */
    private static List<Method> sortedGetters(Class<?> type) {
        List<Method> getters = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (method.getName().startsWith("get") && method.getParameterCount() == 0
                    && method.getDeclaringClass() == type) {
                getters.add(method);
            }
        }
        getters.sort(Comparator.comparing(Method::getName));
        return getters;
    }

    private static String propertyName(Method getter) {
        // Drops the "get" prefix and lowers the first letter, so getMoldClosing becomes
        // moldClosing.
        String name = getter.getName().substring(3);
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static Object invoke(Method getter, Object target) {
        try {
            return getter.invoke(target);
        } catch (ReflectiveOperationException e) {
            // Reflective failures, including an exception thrown inside a getter, are rethrown
            // unchecked and escape showProcess.
            throw new IllegalStateException(e);
        }
    }
}
