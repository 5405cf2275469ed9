/*
 * Lets the user pick a nearby point of interest as their location. The coordinates come from the
 * session's last location or, failing that, from saved preferences. The map SDK's GeoCoder
 * reverse-geocodes them, and its results go to GeoSearchListener; the list shows them through
 * PoiResultAdapter. A refresh clears the list and sends the query for the centre point again.
 * Picking a place posts it to the server and returns its name and uid to the caller. The menu item
 * returns RESULT_OK without them, while back and the current-address row close without setting a
 * result.
 */
package com.talnotix.mars.ui.near;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.PoiCreateRequest;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.widget.GenericListAdapter;

import java.util.List;

public class ChooseLocationActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText searchEdit;
    private TextView backText;
    private RelativeLayout nowAddressLayout;
    private TextView nowAddressText;
    private BDLocation location;
    private LatLng latLng;
    GenericListAdapter<PoiInfo> poiAdapter;
    List<PoiInfo> poiList;
    int pageIndex;
    int maxPages;
    private GeoCoder geoCoder;
    private ReverseGeoCodeOption startOption, currentOption;
    /**
     * Selects which query point buildReverseOption builds next; 1 is the unshifted centre, and
     * values outside 1 to 5 produce no query.
     */
    int optionIndex = 1;
    private boolean firstLoad = true;
    /**
     * Filled from the "name_now" extra; when it is null the current-address row stays hidden.
     */
    private String nowAddress = null;
    /**
     * Gates the query sent by a non-refreshing setRefreshing call; a refresh sets it back to true.
     */
    private boolean reverseEnabled = true;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        TextView titleView = (TextView)findViewById(R.id.actionBar_title_txt);
        titleView.setText("我在这里");
        TextView menuText = (TextView)findViewById(R.id.actionBar_menu_txt);
        menuText.setText("删除位置");
        findViewById(R.id.actionBar_menu).setOnClickListener(this);

        View header = View.inflate(this, R.layout.search_edit, null);
        searchEdit = (EditText)header.findViewById(R.id.et_search);
        header.findViewById(R.id.ll_search).setVisibility(View.GONE);
        backText = (TextView)header.findViewById(R.id.tv_back);
        nowAddressLayout = (RelativeLayout)header.findViewById(R.id.ll_now_address);
        nowAddressText = (TextView)header.findViewById(R.id.tv_now_address);
        nowAddressLayout.setOnClickListener(this);
        backText.setVisibility(View.GONE);
        backText.setOnClickListener(this);
        View searchBar = header.findViewById(R.id.ll_search);
        searchBar.setBackgroundColor(getResources().getColor(R.color.background));
        // The header, with its search field and current-address row, is added above the list at
        // full width.
        addHeaderViewWithParams(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        poiAdapter = new PoiResultAdapter(this, this);
        listView.setAdapter(poiAdapter);
        listView.setOnItemClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            nowAddress = intent.getStringExtra("name_now");
        }
        if (nowAddress != null) {
            nowAddressText.setText(nowAddress);
            nowAddressLayout.setVisibility(View.VISIBLE);
        }else {
            nowAddressLayout.setVisibility(View.GONE);
        }


        location = SessionManager.getInstance().getAppConfig().getLastLocation();
        // Without a session location, the coordinates saved as strings in preferences are used (0
        // when none was saved yet).
        if(location == null){
            String latitude = getAppPrefs().getString("latitude","0");
            String longitude = getAppPrefs().getString("longitude","0");
            latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }else{
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        //获取默认位置周边信息
        showLoading();
        // The first reverse-geocode query, at the unshifted coordinates, goes out here.
        // GeoSearchListener is registered just after and receives the results of this query and of
        // later ones.
        geoCoder = GeoCoder.newInstance();
        startOption = new ReverseGeoCodeOption();
        currentOption = startOption.location(new LatLng(latLng.latitude, latLng.longitude));
        geoCoder.reverseGeoCode(currentOption);
        geoCoder.setOnGetGeoCodeResultListener(new GeoSearchListener(this));
    }

    // 按序号在当前位置附近偏移取点,超出范围返回 null
    private ReverseGeoCodeOption buildReverseOption(int index) {
        // Offsets are 0.001 degrees. With latLng (30.0, 120.0), index 2 queries (30.0, 120.001),
        // index 3 queries (30.0, 119.999), index 4 queries (30.001, 120.0) and index 5 queries
        // (29.999, 120.001).
        ReverseGeoCodeOption option = null;
        switch (index) {
            case 1:
                option = startOption.location(new LatLng(latLng.latitude, latLng.longitude));
                break;
            case 2:
                option = startOption.location(new LatLng(latLng.latitude, latLng.longitude + 0.001));
                break;
            case 3:
                option = startOption.location(new LatLng(latLng.latitude, latLng.longitude - 0.001));
                break;
            case 4:
                option = startOption.location(new LatLng(latLng.latitude + 0.001, latLng.longitude));
                break;
            case 5:
                option = startOption.location(new LatLng(latLng.latitude - 0.001, latLng.longitude + 0.001));
                break;
        }
        return option;
    }

    @Override
    protected void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (refreshing) {
            poiAdapter.clearItems();
            optionIndex = 1;
            reverseEnabled = true;
            currentOption = buildReverseOption(optionIndex);
            if (currentOption != null) {
                geoCoder.reverseGeoCode(currentOption);
            }
            firstLoad = false;
        } else if (reverseEnabled) {
            currentOption = buildReverseOption(optionIndex);
            if (currentOption != null) {
                geoCoder.reverseGeoCode(currentOption);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back and the current-address row finish without setting a result. The menu item returns
        // RESULT_OK with the launching intent, adding no name or uid, which sets it apart from a
        // picked place.
        switch(v.getId()){
            case R.id.actionBar_back:
                finish();
                break;
            case R.id.actionBar_menu:
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_now_address:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the GeoCoder created in onInit before the superclass teardown.
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header, so the row is looked up through parent's adapter, which counts
        // the header. Rows that are not a PoiInfo, such as the header, are ignored.
        Object obj = parent.getAdapter().getItem(position);
        if(obj != null && obj instanceof PoiInfo){
            PoiInfo poiInfo = (PoiInfo) obj;
            PoiCreateRequest request = new PoiCreateRequest();
            request.setUid(poiInfo.uid);
            request.setName(poiInfo.name);
            // type is optional; when it is null, the request's type is left unset.
            if (poiInfo.type != null) {
                request.setType(poiInfo.type.getInt());
            }
            request.setPost_code(poiInfo.postCode);
            request.setPhone_num(poiInfo.phoneNum);
            request.setAddress(poiInfo.address);
            request.setCity(poiInfo.city);
            request.setLatitude(poiInfo.location.latitude);
            request.setLongitude(poiInfo.location.longitude);
            // The POI is posted with IgnoreResultCallback and no error callback. The activity
            // finishes right after, without waiting for the request.
            request.post(this, new IgnoreResultCallback(this), null,getPageName());

            Intent intent = getIntent();
            // The caller receives the chosen place's name and uid as extras on the launching
            // intent.
            intent.putExtra("name", poiInfo.name);
            intent.putExtra("uid", poiInfo.uid);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
