/*
 * Lets the user reorder driver entries by dragging and saves that order on the server. The saved
 * order is fetched from getDriverSort as a JSON string and parsed with a Gson that only handles
 * @Expose fields. An empty or missing result falls back to five default entries. Drag moves swap
 * entries in the adapter's list in place. The right title button writes each entry's index into
 * its sort value, posts the list as JSON, and on success returns RESULT_OK and closes.
 */
package com.belnoria.lightgofactory.ui.act.driver;

import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DriverEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import api.ApiClient;

import observer.ApiObserver;
import rx.EntityMapper;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import adapter.DriverSortAdapter;

/**
 * 驱动排序
 *
 */
@Deprecated
public class DriverSortActivity extends GBaseActivity {

    private TitleBar titleBar;
    private SwipeRecyclerView recyclerView;

    private DriverSortAdapter sortAdapter;
    private Gson gson;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dirver_sort;
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView centerCustomView) {

            }

            @Override
            public void onLeftClick(ImageView leftIconIv, MarkView leftIconTv, TextView leftTitleTv) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView rightIconIv, MarkView rightIconTv, TextView rightTitleTv) {
                saveSort();
            }
        });

        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swapping the backing list before notifyItemMoved keeps the data order equal to
                // the order on screen, which saveSort later reads.
                List<DriverEntity> data = sortAdapter.getData();
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Positions at or past the data size are not swapped.
                if (fromPosition < data.size() && toPosition < data.size()) {
                    Collections.swap(data, fromPosition, toPosition);
                    sortAdapter.notifyItemMoved(fromPosition, toPosition);
                }
                // Returning true reports the move as handled even when the bounds check skipped
                // it.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            }
        });
    }

    @Override
    public void initData() {
        sortAdapter = new DriverSortAdapter(recyclerView, null);
        recyclerView.setAdapter(sortAdapter);

        // Must exist before loadSortList runs, since both the parse step and saveSort read this
        // field.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        loadSortList();
    }

    private void loadSortList() {
        // The API returns the list as a raw string, so it is turned into List<DriverEntity> here,
        // with a TypeToken keeping the element type for Gson.
        ApiClient.getApi().getDriverSort().map(new EntityMapper<String, List<DriverEntity>>() {
            @Override
            public List<DriverEntity> map(String baseEntity) {
                Type listType = new TypeToken<List<DriverEntity>>() {}.getType();
                return gson.fromJson(baseEntity, listType);
            }
        }).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DriverEntity>>(this, getString(R.string.get_sort_failed)) {
                    @Override
                    public void dispose(int serviceCode, List<DriverEntity> data) {
                        // Null and empty data both fall back to the defaults, so the list is never
                        // left empty whenever dispose runs.
                        List<DriverEntity> allDriver = data == null || data.size() == 0 ? defaultDrivers() : data;
                        sortAdapter.setList(allDriver);
                    }
                }.setLoadingView(getString(R.string.get_sort_now)));
    }

    private void saveSort() {
        List<DriverEntity> allDriver = sortAdapter.getData();
        // Sort values are rewritten from display order. For example, dragging the third of A, B, C
        // to the top swaps twice to give C, A, B, which are saved with sort 0, 1 and 2.
        for (int i = 0; i < allDriver.size(); i++) {
            DriverEntity driverEntity = allDriver.get(i);
            driverEntity.setSort(i);
        }
        ApiClient.getApi().saveDriverSort(gson.toJson(allDriver)).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.save_sort_failed)) {
                    @Override
                    public void dispose(int serviceCode, Object data) {
                        // A service code below 1 keeps the page open with the new order still
                        // shown and no result set.
                        if (serviceCode < 1) {
                            return;
                        }
                        setResult(RESULT_OK);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.save_sort_now)));
    }

    private List<DriverEntity> defaultDrivers() {
        // The default entries are listed in the same order as the sort values 0 to 4 passed to
        // them.
        List<DriverEntity> allDriver = new ArrayList<>();
        allDriver.add(new DriverEntity("initFocusCell:", 0));
        allDriver.add(new DriverEntity("initStatusCell:", 1));
        allDriver.add(new DriverEntity("initUtilizeRatioCell:", 2));
        allDriver.add(new DriverEntity("initParameModifyCell:", 3));
        allDriver.add(new DriverEntity("initAlarmCell:", 4));
        return allDriver;
    }
}
