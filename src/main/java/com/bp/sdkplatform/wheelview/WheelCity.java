/*
 * Province-and-city picker shown in a PopupWindow with two WheelViews: one lists provinces, the
 * other the cities of the selected province. The constructor loads both string arrays and starts
 * at the middle province and its middle city. setProvinceAndCity may then move that start, and
 * showCityDialog binds the wheels and opens the popup. getProvince and getCity read the wheels'
 * positions afterwards. Province changes swap the city wheel's adapter through updateCities.
 */
package com.bp.sdkplatform.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择器类。
 */
public class WheelCity {
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView listenedProvince; // wheel that already carries the listeners below

    String[] countries = null; // 所有省
    /**
     * Row i holds the cities of province i, split on commas from entry i of the city array.
     */
    String[][] cities = null; // 所有省的所有市

    private ArrayWheelAdapter<String> provinceAdapter = null;
    /**
     * True between the province wheel's scroll start and finish; change events in that span do not
     * rebuild the city wheel.
     */
    private boolean scrolling = false;
    /**
     * Start positions for the wheels when the dialog opens; getProvince and getCity write the
     * wheels' positions back here.
     */
    private int currentProvince = 0;
    private int currentCity = 0;

    int textSize = 0;

    private PopupWindow popupWindow;
    private View view;

    private Context mContext;

    /**
     * This constructor sets no fields; the other methods rely on state that only the
     * three-argument constructor loads.
     */
    public WheelCity(Context context) {
    }

    public WheelCity(PopupWindow popupWinddow, View view, Context context) {
        this.popupWindow = popupWinddow;
        this.view = view;
        this.mContext = context;

        this.countries = context.getResources().getStringArray(MResource.findArray(mContext, "province")); //取所有省

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < countries.length; i++) {
            list.add(countries[i]);
        }
        countries = list.toArray(new String[1]);

        cities = new String[countries.length][];
        // The default start is the middle: with 34 provinces currentProvince is 17, and if that
        // province has 11 cities currentCity becomes 5.
        currentProvince = countries.length / 2;

        String[] citesAll = mContext.getResources().getStringArray(MResource.findArray(mContext, "city")); // 取所有市
        for (int i = 0; i < citesAll.length; i++) {
            // Entries of the city array must line up with the province array; an entry "A,B,C"
            // gives cities[i] = {A, B, C}.
            String[] cities_temp = citesAll[i].split(",");
            cities[i] = cities_temp;
        }
        currentCity = cities[currentProvince].length / 2;

        // Item text size in pixels, converted from 10dp.
        textSize = BPCommonUtil.dip2px(mContext, 10.0f);
    }

    public PopupWindow getPopupWinddow(Context context) {
        return this.popupWindow;
    }

    public void setPopupWinddow(PopupWindow popupWinddow, Context context) {
        this.popupWindow = popupWinddow;
    }

    public View getView() {
        return this.view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 据传入的省市名字来确定省市的位置
     */
    public void setProvinceAndCity(String currentProvinceContent, String currentCityContent) { // 据用户原有数据来确定滚轮的当前位置
        if ( !"".equals(currentProvinceContent)) {
            for (int i = 0; i < countries.length; i++) {
                if (currentProvinceContent.equals(countries[i])) {
                    currentProvince = i;
                    break;
                }
            }
            if ( !"".equals(currentCityContent)) {
                for (int i = 0; i < cities[currentProvince].length; i++) {
                    if (currentCityContent.equals(cities[currentProvince][i])) {
                        currentCity = i;
                        break;
                    }
                }
            } else {
                currentCity = 0;
            }
        }
    }

    /**
     * The parameter is only the anchor for showAtLocation; the wheels are found in the stored
     * content view.
     */
    public void showCityDialog(View view) { // 这个方法显示省市对话框，显示过后，在调用getProvince()和getCity()方法来获取给用户选择的省市
        wv_province = (WheelView) this.view.findViewById(MResource.findViewId(mContext, "province")); // R.id.province
        wv_city = (WheelView) this.view.findViewById(MResource.findViewId(mContext, "city")); // R.id.city

        if (provinceAdapter == null) {
            provinceAdapter = new ArrayWheelAdapter<String>(mContext, countries);
            provinceAdapter.setTextSize(textSize);
        }
        wv_province.setViewAdapter(provinceAdapter);
        wv_province.setVisibleItems(5);
        wv_province.setCurrentItem(currentProvince);

        wv_city.setVisibleItems(5);

        // Listeners are attached once per wheel instance, so calling this again with the same
        // content view does not stack duplicate callbacks.
        if (wv_province != listenedProvince) {
            wv_province.addChangingListener(new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Changes during a scroll are skipped; onScrollingFinished then rebuilds the
                    // city wheel once from the final province.
                    if ( !scrolling) {
                        updateCities(wv_city, cities, newValue);
                    }
                }
            });

            wv_province.addScrollingListener(new OnWheelScrollListener() {
                public void onScrollingStarted(WheelView wheel) {
                    scrolling = true;
                }

                public void onScrollingFinished(WheelView wheel) {
                    scrolling = false;
                    updateCities(wv_city, cities, wv_province.getCurrentItem());
                }
            });
            listenedProvince = wv_province;
        }

        wv_province.setCurrentItem(currentProvince);
        // updateCities is called directly so the city wheel is filled even when setting the
        // province fires no change event.
        updateCities(wv_city, cities, currentProvince);

        this.popupWindow.setContentView(this.view);
        this.popupWindow.setFocusable(true);
        this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Each call builds a fresh adapter for the chosen province. currentCity is kept when it fits,
     * else the middle is used: with currentCity 5 and a 3-city province, item 1 is selected.
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(mContext, cities[index]);
        cityAdapter.setTextSize(textSize);
        city.setViewAdapter(cityAdapter);
        if (currentCity < cities[index].length) {
            city.setCurrentItem(currentCity);
        } else {
            city.setCurrentItem(cities[index].length / 2);
        }
    }

    public String getProvince() {
        // Both getters need showCityDialog to have run first, since the wheels are found there.
        // They save the wheel positions, so the next dialog reopens at the last choice.
        currentProvince = wv_province.getCurrentItem();
        return countries[currentProvince];
    }

    public String getCity() {
        currentProvince = wv_province.getCurrentItem();
        currentCity = wv_city.getCurrentItem();
        return cities[currentProvince][currentCity];
    }

}
