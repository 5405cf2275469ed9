/*
 * Shows a Baidu map where a location can be chosen in two ways. Search geocodes a city and street,
 * then reverse-geocodes the point to get a city name, which is looked up in a city-code table read
 * from a raw resource. Locate starts a LocationClient whose first fix arrives in
 * onReceiveLocation. Both paths end in showLocation, which marks the point and prefixes the status
 * text with searchType. It saves latitude, longitude and city code to the "app" preferences only
 * when the values pass the checks in showLocation.
 */
package com.talnotix.mars.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.talnotix.mars.R;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.core.LocationService;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.PrefsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class BaiMapActivity extends BaseActivity implements View.OnClickListener,
        BDLocationListener, OnGetGeoCoderResultListener {

    /**
     * Built on this screen's first locate tap and released in onDestroy.
     */
    private LocationClient locationClient = null;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView stateText;
    private EditText cityNameInput;
    private EditText addressInput;

    String searchType; // 搜索的类型，分为搜索和定位

    private GeoCoder geoCoder = null;

    /**
     * Keys are city names and values city codes. It is filled once by loadCityCodes.
     */
    private HashMap cityCodeMap; // 城市名到城市码的映射

    /**
     * Sends a reverse-geocode request only once stateText is bound. The answer arrives
     * asynchronously in onGetReverseGeoCodeResult.
     */
    void reverseGeocode(LatLng latLng) {
        if (stateText != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(latLng));
        }
    }

    /**
     * 显示位置
     *
     * @param latLng
     * @param cityCode
     * @param cityName
     */
    private void showLocation(LatLng latLng, String cityCode, String cityName) {
        // Clears the cached last fix in the app config. Unless something sets it again,
        // showInitialLocation on a later visit uses the saved preference strings instead.
        SessionManager.getInstance().getAppConfig().setLastLocation(null);
        // Removes every overlay, including the initial marker, so only the newly chosen point
        // stays marked.
        baiduMap.clear();
        // 设置Marker点
        baiduMap.addOverlay(new MarkerOptions().position(latLng).zIndex(15)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_message)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        // %f prints six decimals, so a longitude of 116.4 shows as 116.400000.
        stateText.setText(searchType + "：" + String.format("城市：%s 经度：%f 纬度：%f", cityName, latLng.longitude, latLng.latitude));

        // A fix or result with invalid coordinates or a blank city code only moves the map and
        // updates the text; nothing is written to preferences and no toast is shown.
        if (LocationService.isValidLatitude(latLng.latitude) && LocationService.isValidLongitude(latLng.longitude) && AppUtils.isNotBlank(cityCode)) {
            // The values are stored as strings built with double + "", which Double.parseDouble in
            // showInitialLocation can read back.
            PrefsHelper.putString(PrefsHelper.getPrefs(this, "app"), "latitude", latLng.latitude + "");
            PrefsHelper.putString(PrefsHelper.getPrefs(this, "app"), "longitude", latLng.longitude + "");
            PrefsHelper.putString(PrefsHelper.getPrefs(this, "app"), "city_code", cityCode + "");
            AppUtils.showToast(this, "当前地理位置已模拟 " + cityName);
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        stateText = (TextView) findViewById(R.id.state);
        cityNameInput = (EditText) findViewById(R.id.citynameedi);
        addressInput = (EditText) findViewById(R.id.cityaddress);
        // Must run after baiduMap and stateText are bound, because it draws on the one and writes
        // to the other.
        showInitialLocation();
        setMapListeners();
        Button searchButton = (Button) findViewById(R.id.searchbut);
        Button locateButton = (Button) findViewById(R.id.location);
        searchButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);

    }

    /**
     * 显示初始位置
     */
    private void showInitialLocation() {
        // 将地图移到到最后一次定位的位置
        BDLocation loc = SessionManager.getInstance().getAppConfig().getLastLocation();
        LatLng center = null;
        // Without a cached fix, the saved latitude and longitude strings are used (0 when none
        // was saved yet).
        if (loc == null) {  //如果loc为空，读取本地保存的经度和纬度
            String latitude = getAppPrefs().getString("latitude", "0");
            String longitude = getAppPrefs().getString("longitude", "0");
            center = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } else {
            center = new LatLng(loc.getLatitude(), loc.getLongitude());
        }

        // The first setMapStatus below only centres the map. This status also sets zoom 15 and is
        // applied second, so both centre and zoom take effect.
        MapStatus mapStatus = new MapStatus.Builder().target(center).zoom(15).build();
        baiduMap.addOverlay(new MarkerOptions().position(center)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_message)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        String state = String.format(" 经度：%f 纬度：%f", center.longitude, center.latitude);
        stateText.setText(state);

    }

    /**
     * 地图监听的处理事件
     */
    private void setMapListeners() {
        // 地图事件监听
        baiduMap.setOnMapTouchListener(new BaiMapTouchListener(this));
        baiduMap.setOnMapClickListener(new BaiMapClickListener(this));
        baiduMap.setOnMapLongClickListener(new BaiMapLongClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // searchType is set before the request starts, so the asynchronous result later shows the
        // label of the button tapped most recently.
        switch (v.getId()) {
            case R.id.searchbut:
                searchType = "搜素";
                String cityName = cityNameInput.getText().toString().trim();
                String address = addressInput.getText().toString().trim();
                // An empty field returns early, which also skips hiding the soft keyboard at the
                // end of this method.
                if (TextUtils.isEmpty(cityName)) {
                    AppUtils.showToast(this, "城市名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    AppUtils.showToast(this, "街道路名不能为空");
                    return;
                }
                // The result arrives asynchronously in onGetGeoCodeResult, not here.
                geoCoder.geocode(new GeoCodeOption().city(cityName).address(address));
                break;
            case R.id.location:
                searchType = "定位";
                startLocating();
                break;
        }
        AppUtils.hideSoftInput(this, getCurrentFocus());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_fragment);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // locationClient stays null when locate was never tapped, so only then is there no
        // listener to remove. geoCoder always exists because initViews creates it.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        geoCoder.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            AppUtils.showToast(this, "抱歉，未能找到结果");
            return;
        }
        // Forward geocoding yields coordinates only. Reverse geocoding the same point supplies the
        // city name that the code table needs.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            AppUtils.showToast(this, "抱歉，未能找到结果");
            return;
        }

        // A city missing from the code table ends the flow silently: no marker, no text change and
        // no toast.
        String city = reverseGeoCodeResult.getAddressDetail().city;
        HashMap<String, String> cityCodes = loadCityCodes();
        if (cityCodes.containsKey(city)) {
            String code = String.valueOf(cityCodes.get(city));
            showLocation(reverseGeoCodeResult.getLocation(), code, city);
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // City and city code are filled because startLocating requests the address
            // (setIsNeedAddress(true)).
            showLocation(new LatLng(location.getLatitude(), location.getLongitude()), location.getCityCode(), location.getCity());

            if (locationClient != null) {
                // Stops after the first non-null fix, so the ten-minute periodic scan does not
                // keep moving the map. A later locate tap calls start again.
                locationClient.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * 读取城市名到城市码的映射
     */
    public HashMap<String, String> loadCityCodes() {
        // The map is built once and then reused. It is assigned before reading, so after an
        // IOException the rows read so far stay cached.
        if (cityCodeMap != null) return cityCodeMap;
        cityCodeMap = new HashMap<>();
        InputStreamReader isr = new InputStreamReader(getResources().openRawResource(R.raw.city_code));
        BufferedReader reader = null;   // 创建缓冲字符读取器
        try {
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line needs at least two space-separated fields. The second field becomes
                // the key and the first the value, so a line "X Y" stores Y → X.
                String[] fields = line.split(" ");
                cityCodeMap.put(fields[1], fields[0]);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {

                }
        }
        return cityCodeMap;
    }

    /**
     * 启动百度定位
     */
    public void startLocating() {
        // The client and its options are built on the first call only. Later taps just restart the
        // same client.
        if (locationClient == null) {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(1000 * 60 * 10);  //设置每10分钟定位一次
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(false);
            locationClient.setLocOption(option);
        }
        locationClient.start();
    }
}
