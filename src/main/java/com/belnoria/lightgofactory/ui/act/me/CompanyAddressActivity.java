/*
 * Lets the user pick a company address, either as a China province, city and area chain or as an
 * overseas country, and returns it to the caller as an activity result. initData starts two
 * background loads that parse JSON assets into SimpleAddress lists. Their results come back on the
 * UI thread through the AddressCallback set in initEvent, which sorts them into the shared list
 * fields. The integer step drives a single RecyclerView: 0 is the China/overseas choice, 1
 * provinces, 2 cities, 3 areas and 4 countries. Item clicks move it forward, the title bar back
 * button and system back move it one level up, and a pick at step 3 or 4 ends with
 * "companyAddress" and "area_state" in the result.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.belnoria.base.IOUtils;
import com.belnoria.base.Logger;
import com.belnoria.indexbar.PinyinUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.CountryAddress;
import com.belnoria.lightgofactory.data.api.entity.ProvinceData;
import com.belnoria.lightgofactory.data.api.entity.SimpleAddress;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import adapter.AddressAdapter;

public class CompanyAddressActivity extends GBaseActivity {

    private TitleBar titleBar;
    private TextView provinceText;
    private TextView cityText;
    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    private ImageView chinaArrow;
    private ImageView otherArrow;
    private LinearLayout chinaLayout;
    private LinearLayout otherLayout;
    private TextView chinaCountryText;
    private TextView otherCountryText;
    private LinearLayout checkedLayout;
    private List<SimpleAddress> provinceAddresses;
    private List<SimpleAddress> cityAddresses;
    private List<SimpleAddress> areaAddresses;
    private List<SimpleAddress> countryAddresses;

    private List<ProvinceData> provinces;
    private List<ProvinceData.CityData> cities;
    private List<ProvinceData.CityData.AreaData> areas;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Codes of the last chosen province and city, or -1 when none. They are matched against
     * SimpleAddress ids so the earlier choice is marked again when a list is shown a second time.
     */
    private int selectedProvinceId = -1;
    private int selectedCityId = -1;

    /**
     * Current level of the list: 0 top choice, 1 province, 2 city, 3 area, 4 country. onItemClick,
     * both header row clicks and both back handlers read and change it, so they must agree on
     * these values.
     */
    private int step = 0;
    /**
     * The loader threads deliver their parsed lists through this, so it has to be set before they
     * post back to the UI thread.
     */
    private AddressCallback callback;

    /**
     * 列表条目的点击回调
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (step == 1) {
            //因为点击的是省
            if (selectedProvinceId != adapter.getData().get(position).getId()) {
                cityText.setVisibility(View.GONE);
                //如果不一样说明换省了，所以把选定的市的id重置一下
                selectedCityId = -1;
            }
            //重新记录位置
            provinceName = adapter.getData().get(position).getName();
            // The new id is stored before selectById so the tapped province is marked and any
            // earlier mark in provinceAddresses is cleared.
            selectedProvinceId = adapter.getData().get(position).getId();
            provinceText.setVisibility(View.VISIBLE);
            provinceText.setText(provinceName);
            selectById(provinceAddresses, selectedProvinceId);
            // The province's city list is found by matching its code with the chosen id. If the
            // province has no city list, cityAddresses is left as it was before this click and
            // that is what gets shown.
            for (int i = 0; i < provinces.size(); i++) {
                //找到这个省
                if (selectedProvinceId == provinces.get(i).getCode()) {
                    //设置全局的市
                    if (provinces.get(i).getCityDataList() != null) {
                        // Kept in a field because step 2 looks up the tapped city's areas in this
                        // list.
                        cities = provinces.get(i).getCityDataList();
                        cityAddresses.clear();
                        //遍历市集合，放入cityAddresses中
                        for (ProvinceData.CityData cityData : cities) {
                            SimpleAddress simpleAddress = new SimpleAddress();
                            simpleAddress.setId(cityData.getCode());
                            simpleAddress.setName(cityData.getName());
                            cityAddresses.add(simpleAddress);
                        }
                        //排序
                        cityAddresses = sortAddresses(cityAddresses, true);
                        //查找选择的id
                        selectById(cityAddresses, selectedCityId);
                    }
                    break;
                }
            }
            //更新列表 显示选中
            adapter.setList(cityAddresses);
            //进入第二步
            step = 2;
        } else if (step == 2) {
            cityName = adapter.getData().get(position).getName();
            selectedCityId = adapter.getData().get(position).getId();
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(cityName);
            // Marks the tapped city in cityAddresses so it shows as selected if back returns to
            // the city list.
            selectById(cityAddresses, selectedCityId);
            for (int i = 0; i < cities.size(); i++) {
                if ( selectedCityId == cities.get(i).getCode()) {
                    //设置区
                    if (cities.get(i).getAreaDataList() != null) {
                        areas = cities.get(i).getAreaDataList();
                        areaAddresses.clear();
                        for (ProvinceData.CityData.AreaData curArea : areas) {
                            SimpleAddress simpleAddress = new SimpleAddress();
                            simpleAddress.setId(curArea.getCode());
                            simpleAddress.setName(curArea.getName());
                            areaAddresses.add(simpleAddress);
                        }
                        // No area id is tracked, because tapping an area ends the flow at step 3.
                        areaAddresses = sortAddresses(areaAddresses, true);
                    }
                    break;
                }

            }
            adapter.setList(areaAddresses);
            step = 3;
        } else if (step == 3) {
            areaName = adapter.getData().get(position).getName();
            Intent intent = new Intent();
            // Builds "<china_text>-province-city-area"; for example provinceName "A", cityName "B"
            // and areaName "C" give "<china_text>-A-B-C". area_state 1 marks a China address, and
            // step 4 sends 0 for an overseas one.
            intent.putExtra("companyAddress", getString(R.string.china_text) + "-" + provinceName + "-" + cityName + "-" + areaName);
            intent.putExtra("area_state", 1);
            setResult(RESULT_OK, intent);
            closeAct();
        } else if (step == 4) {
            // Overseas results carry only the country name, with no prefix.
            String countryName = adapter.getData().get(position).getName();
            Intent intent = new Intent();
            intent.putExtra("companyAddress", countryName);
            intent.putExtra("area_state", 0);
            setResult(RESULT_OK, intent);
            closeAct();
        }
    }

    /**
     * Runs on the UI thread, posted by loadChinaData.
     */
    private void onProvincesLoaded(List <SimpleAddress> list, List <ProvinceData> provinceData) {
        callback.onChinaListReady(list, provinceData);
    }

    @SuppressWarnings("rawtypes")
    private void loadChinaData() {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = getResources().getAssets().open("china-city_data.json");
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ProvinceData objects and not plain maps.
            List<ProvinceData> list = JsonUtils.gson.fromJson(builder.toString(),new TypeToken<List<ProvinceData>>(){}.getType());

            final List <SimpleAddress> resultList = new ArrayList<>();
            for (ProvinceData curProvince : list) {
                SimpleAddress province = new SimpleAddress();
                province.setId(curProvince.getCode());
                province.setName(curProvince.getName());
                resultList.add(province);
            }
            // 回到主线程交给回调
            runOnUiThread(() -> onProvincesLoaded(resultList, list));
        } catch (Exception e) {
            Logger.printStackTrace(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(reader);
        }

    }

    private void onCountriesLoaded(List list) {
        callback.onCountryListReady(list);
    }

    @SuppressWarnings("rawtypes")
    private void loadCountryData() {
        // 国家数据源是一个json文件，录入在assets文件夹中
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = getResources().getAssets().open("country.json");
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            final List<CountryAddress> list = JsonUtils.gson.fromJson(builder.toString(),new TypeToken<List<CountryAddress>>(){}.getType());

            final List <SimpleAddress> resultList = new ArrayList<>();
            // The language picked here has to match the isChinaFor flag passed in
            // onCountryListReady: Chinese names are sorted by pinyin, others by their first
            // letter.
            if (UserPrefs.isChinese()) {
                // 中文
                for (CountryAddress curCountry : list) {
                    SimpleAddress country = new SimpleAddress();
                    country.setName(curCountry.getChineseName());
                    resultList.add(country);
                }
            } else {
                // 英文
                for (CountryAddress curCountry : list) {
                    SimpleAddress country = new SimpleAddress();
                    country.setName(curCountry.getCountry());
                    resultList.add(country);
                }
            }

            // 回到主线程交给回调
            runOnUiThread(() -> onCountriesLoaded(resultList));
        } catch (Exception e) {
            Logger.printStackTrace(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(reader);
        }

    }

    /**
     * 地址排序
     *
     * @param list       排序范围
     * @param isChinaFor 是否是中国的
     */
    private List<SimpleAddress> sortAddresses(List<SimpleAddress> list, boolean isChinaFor) {
        // The passed SimpleAddress objects are changed in place (pinyin, word, show) and collected
        // into a new list, which is then ordered by first letter.
        List<SimpleAddress> targetList = new ArrayList<>();

        for (SimpleAddress address : list) {
            // Chinese names get their full pinyin in upper case; other names get just their first
            // letter, so "France" gives "F". substring(0, 1) and charAt(0) need a non-empty name
            // and pinyin.
            String pinyin = isChinaFor ? PinyinUtil.getPinyin(address.getName()).toUpperCase() : address.getName().toUpperCase().substring(0, 1);
            address.setPinYin(pinyin);
            address.setWord(pinyin.charAt(0));
            targetList.add(address);
        }
        // Exchange sort on the first letter only, O(n²) and not stable, so names sharing a letter
        // may change order. Letters C, A, B: i=0 swaps C with A giving A, C, B, then i=1 swaps C
        // with B giving A, B, C.
        for (int i = 0; i < targetList.size(); i++) {
            for (int j = i; j < targetList.size(); j++) {
                if (targetList.get(i).getWord() > targetList.get(j).getWord()) {
                    SimpleAddress simpleCity = targetList.get(i);
                    targetList.set(i, targetList.get(j));
                    targetList.set(j, simpleCity);
                }
            }

        }
        // Sets show to false on every item whose letter equals the previous item's, leaving the
        // first of each letter run untouched. Letters A, A, B: only the second A is changed.
        for (int i = 0; i < targetList.size() - 1; i++) {
            if (targetList.get(i).getWord() == targetList.get(i + 1).getWord()) {
                SimpleAddress simpleCity = targetList.get(i + 1);
                simpleCity.setShow(false);
                targetList.set(i + 1, simpleCity);
            }
        }
        return targetList;
    }

    private void startLoadChina() {
        // Parsing runs on an ExecutorFactory thread so the asset read stays off the UI thread.
        ExecutorFactory.getExecutor().execute(this::loadChinaData);
    }


    private void startLoadCountry() {
        ExecutorFactory.getExecutor().execute(this::loadCountryData);
    }

    /**
     * 初始化页面
     */
    private void showTopLevel() {
        // Called from initData and whenever back returns to step 0, to restore the labels and
        // arrows of the two top rows.
        chinaCountryText.setVisibility(View.VISIBLE);
        otherCountryText.setVisibility(View.VISIBLE);
        chinaCountryText.setText(getString(R.string.china_text));
        otherCountryText.setText(getString(R.string.over_sea_text));
        chinaArrow.setVisibility(View.VISIBLE);
        otherArrow.setVisibility(View.VISIBLE);
    }

    /**
     * 取消原来的选中，选中指定id的地址
     */
    private void selectById(List<SimpleAddress> addresses, int simpleId) {
        // Clears only the first marked item it finds; that is enough because this method leaves at
        // most one item marked. The second loop marks the first item whose id matches, so -1 marks
        // nothing unless an item has id -1.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).isSelect()) {
                SimpleAddress simpleAddress = addresses.get(i);
                simpleAddress.setSelect(false);
                addresses.set(i, simpleAddress);
                break;
            }
        }
        for (int i = 0; i < addresses.size(); i++) {
            if (simpleId == addresses.get(i).getId()) {
                SimpleAddress simpleAddress = addresses.get(i);
                simpleAddress.setSelect(true);
                addresses.set(i, simpleAddress);
                break;
            }
        }
    }

    public void setCallback(AddressCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_address;
    }

    @Override
    public void initData() {
        showTopLevel();
        // The lists start empty so clicks and selectById work before the loaders finish; the
        // callback later replaces provinces and provinceAddresses.
        provinces = new ArrayList<>();
        provinceAddresses = new ArrayList<>();
        cities = new ArrayList<>();
        cityAddresses = new ArrayList<>();
        areas = new ArrayList<>();
        areaAddresses = new ArrayList<>();
        //新开线程解析数据
        startLoadChina();
        //新开线程解析数据
        startLoadCountry();
        // Starts with no data; each step fills it with setList.
        adapter = new AddressAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        //设置回调，为全局变量赋值
        setCallback(new AddressCallback() {
            @Override
            public void onCountryListReady(List<SimpleAddress> list) {
                // Must use the same language test as loadCountryData, which chose the Chinese or
                // English names.
                if (UserPrefs.isChinese()) {
                    countryAddresses = sortAddresses(list, true);
                } else {
                    countryAddresses = sortAddresses(list, false);
                }
            }

            @Override
            public void onChinaListReady(List<SimpleAddress> list, List<ProvinceData> provinceData) {
                provinces = provinceData;
                provinceAddresses = sortAddresses(list, true);
                // If the user opened the province list before the data arrived, refresh it now;
                // otherwise the China row click shows it later.
                if (step == 1) {
                    adapter.setList(provinceAddresses);
                }
            }
        });
        //点击中国，把页面切换到省列表
        chinaLayout.setOnClickListener(v -> {
            chinaLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            checkedLayout.setVisibility(View.VISIBLE);
            //选中已选的省
            selectById(provinceAddresses, selectedProvinceId);
            //更新数据
            adapter.setList(provinceAddresses);
            step = 1;
        });
        // The province and city labels row is not shown for countries. countryAddresses is null
        // until the country load has posted back.
        otherLayout.setOnClickListener(view -> {
            chinaLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            adapter.setList(countryAddresses);
            step = 4;
        });
        // Same rules as onBackPressed and must be kept in step with it: 0 closes, 1 and 4 return
        // to the top choice, 2 goes back to provinces and 3 back to cities, re-showing the stored
        // sorted lists with their marks.
        titleBar.getLlLeft().setOnClickListener(view -> {
            switch (step) {
                case 0:
                    closeAct();
                    break;
                case 1:
                case 4:
                    chinaLayout.setVisibility(View.VISIBLE);
                    otherLayout.setVisibility(View.VISIBLE);
                    checkedLayout.setVisibility(View.GONE);
                    showTopLevel();
                    adapter.setList(null);
                    step = 0;
                    break;
                case 2:
                    adapter.setList(provinceAddresses);
                    step = 1;
                    break;
                case 3:
                    adapter.setList(cityAddresses);
                    step = 2;
                    break;
                default:
                    break;
            }
        });
        // All list levels share this one handler, which branches on step.
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_city);
        chinaLayout = (LinearLayout) findViewById(R.id.layout_china);
        otherLayout = (LinearLayout) findViewById(R.id.layout_others);
        checkedLayout = (LinearLayout) findViewById(R.id.ll_address_checked);
        provinceText = (TextView) findViewById(R.id.tv_province);
        cityText = (TextView) findViewById(R.id.tv_city);
        // Both rows use the same ids, so each label and arrow is found inside its own row layout.
        chinaCountryText = (TextView) chinaLayout.findViewById(R.id.tv_country);
        otherCountryText = (TextView) otherLayout.findViewById(R.id.tv_country);
        chinaArrow = (ImageView) chinaLayout.findViewById(R.id.iv_right);
        otherArrow = (ImageView) otherLayout.findViewById(R.id.iv_right);
    }

    @Override
    public void onBackPressed() {
        switch (step) {
            case 0:
                closeAct();
                break;
            case 1:
            case 4:
                chinaLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.VISIBLE);
                checkedLayout.setVisibility(View.GONE);
                showTopLevel();
                adapter.setList(null);
                step = 0;
                break;
            case 2:
                adapter.setList(provinceAddresses);
                step = 1;
                break;
            case 3:
                adapter.setList(cityAddresses);
                step = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Lets the loader threads hand parsed lists to the screen once they are back on the UI thread.
     */
    public interface AddressCallback {

        void onCountryListReady(List<SimpleAddress> list);

        void onChinaListReady(List<SimpleAddress> list, List<ProvinceData> provinceData);
    }
}
