/*
 * Shows a Baidu map with one marker per store from a ranking request, and a popup of store figures
 * when a marker is tapped. onCreate builds the header and calls initView, which sets up the map,
 * its listeners and the starting view. It then calls getMapData, which posts an OkHttp request;
 * the callback parses the array with Gson into custList on the UI thread, keeping only the user's
 * own branch for some post types, and initData turns the list into markers through
 * addInfosOverlay. Each marker carries its store id in an extra bundle. Tapping a marker centers
 * the map, opens an InfoWindow and calls getInfo, whose first fastjson-parsed result popupInfo
 * binds into that window.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MapBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 营销地图
 */
public class ShowMapActivity extends BaseActivity{

    /**
     * Alias of this activity for use inside anonymous callbacks, where "this" would mean the
     * callback object.
     */
    private ShowMapActivity mContext;
    private HeadHelper headHelper;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap; //百度地图API的总管理类，
    /**
     * mIconMaker is the icon given to every marker in addInfosOverlay; both descriptors come from
     * the same drawable and are recycled in onDestroy.
     */
    private BitmapDescriptor mIconMaker;//获取图片
    private BitmapDescriptor mIconMaker2;//获取图片
    /**
     * Points at the list last drawn as markers; initData assigns custList itself to it, so after a
     * response both fields refer to one list.
     */
    private List<MapBean> data = new ArrayList<>();
    /**
     * Stores gathered from getMapData responses; it is only appended to inside the UI-thread
     * runnable.
     */
    private List<MapBean> custList;
    /**
     * Last tapped marker, kept so a later map click can decide whether to hide its popup; null
     * until the first marker tap.
     */
    protected Marker markerClick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_map);
        mContext = this;
        // The field starts null, so it is created here; the clear below empties it on every
        // onCreate before the request refills it.
        if (custList == null)
            custList = new ArrayList<>();
        initHead();
        custList.clear();
        // initView must run before getMapData, because the response callback adds markers to
        // mBaiduMap, which initView assigns.
        initView();
        // Sends empty start and end dates; the type argument is not put into the request body.
        getMapData("", "", 4);
    }

    /**
     * 初始化顶部标题
     *
     */
    private void initHead() {
        headHelper = HeadHelper.with(this);
        headHelper.setTitleBackgroundWhite(this);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("营销地图");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("排行榜");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header button opens MarketingMapListDailog.
                openActivity(MarketingMapListDailog.class);
            }
        });
    }
    /**
    * 初始化数据
    */
    private void initData() {
        // With no matching stores nothing is drawn, and the map keeps no markers.
        if (custList != null && custList.size() > 0) {
            data = custList;
            addInfosOverlay(data);//添加Marker覆盖物
        }
    }
    //调用接口 获取店铺地图对应信息
    private void getMapData(String startDate, String endDate, int type) {
        // The wait dialog is closed by cancelUiWait at the end of onResponse.
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("lockBelongDeptId", MyApp.getLockBelongDeptId())
                .add("startDate", startDate)
                .add("endDate", endDate)
                .build();
        // enqueue runs the call off the main thread, so both callbacks run on an OkHttp worker
        // thread.
        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/orgstoreherolist.do").post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("门店排行营销地图:" + response);
                if (response.isSuccessful()) {
                    // string() reads the whole body, and can only be called once per response.
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // Nothing is parsed or drawn when isArrayEmpty reports the handled body as
                    // empty.
                    if (!NetUtils.isArrayEmpty(body)) {
                        // Parsing happens on the worker thread; only the list updates and marker
                        // drawing are posted to the UI thread.
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    MapBean gsonInfo = MyApp.getGson().fromJson(obj, MapBean.class);
                                    // For post types "3" and "2" only stores whose id equals the
                                    // user's branch id are kept; with branch id "12" and ids "12",
                                    // "15", "12", two entries are added. Any other post type keeps
                                    // every store.
                                    if ("3".equals(MyApp.getPostType()) || "2".equals(MyApp.getPostType())) {
                                        if (MyApp.getBranchId().equals(gsonInfo.id)) {
                                            custList.add(gsonInfo);
                                        }
                                    }
                                    else
                                        custList.add(gsonInfo);
                                }
                                // Called once after the whole array is added, so the markers are
                                // drawn in one pass per response.
                                initData();
                            }
                        });
                    }
                }
                // Runs right after the runnable is posted, so the wait dialog can close before the
                // markers appear.
                mContext.cancelUiWait();
            }
        });
    }

    private void initView() {
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.marketing_map_icon_mapt);
        mIconMaker2 = BitmapDescriptorFactory.fromResource(R.drawable.marketing_map_icon_mapt);

        //定义地图状态
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(11.0f);
        // Starting zoom is 11; limittSpase may then replace both the center and the zoom.
        mBaiduMap.setMapStatus(msu);

        //poponWindow监听
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // initView runs on the UI thread from onCreate, so runOnUiThread executes this at
                // once.
                initMarkerClickEvent();
            }
        });
        initLimittSpase();//如果超出范围 则跳回
    }

    //限制活动范围,超出范围则跳回
    private void initLimittSpase() {
        // The center is checked once here; the listener below never re-runs the check and only
        // hides the popup when the map starts moving.
        limittSpase();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus paramMapStatus) {
                // Hides any open InfoWindow as soon as a pan or zoom begins.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus paramMapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus paramMapStatus) {
            }
        });
    }

    private void limittSpase() {
        // target is the current map center.
        LatLng latLng = mBaiduMap.getMapStatus().target;
        CommonUtils.LogPrint("MarketingMap:===" + latLng.latitude + "  " + latLng.longitude);
        boolean check = checkBJ(latLng);
        // When the center is outside the box tested by checkBJ, the map jumps to (29.5, 106.5) at
        // zoom 13.
        if (!check) {
            CommonUtils.LogPrint("check===" + check);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(29.5, 106.5));
            mBaiduMap.setMapStatus(u);
            // Applied as a second update, so the new center stays and only the zoom level changes.
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.0f);
            mBaiduMap.setMapStatus(msu);
        }
    }

    private boolean checkBJ(LatLng latLng) {
        // True only for longitude strictly between 115.7 and 117.4 and latitude from 39.4 to 41.6
        // inclusive; (40.0, 116.4) passes, while the fallback point (29.5, 106.5) fails.
        return latLng.longitude < 117.4 && latLng.longitude > 115.7 && (latLng.latitude >= 39.4 && latLng.latitude <= 41.6);
    }

    /**
     * 添加Marker到MapView
     *
     */
    private void addInfosOverlay(List<MapBean> MarketingMapMsgs) {
        for (MapBean info : MarketingMapMsgs) {
            CommonUtils.LogPrint("MarketingMap-----info.latitude=" + info.lat + "   info.longitude" + info.lng);
            // Skips stores missing either coordinate; a non-numeric value would throw
            // NumberFormatException from parseDouble below.
            if (TextUtils.isEmpty(info.lat) || TextUtils.isEmpty(info.lng))
                continue;
            // 位置
            LatLng latLng = new LatLng(Double.parseDouble(info.lat), Double.parseDouble(info.lng));
            // 图标
            MarkerOptions overlayOptions = new MarkerOptions().position(latLng).zIndex(+5);//zIndex属性确定了标记图标之间的重叠关系
            //正常的图标
            overlayOptions.icon(mIconMaker);
            // 设置自定义信息对象
            Marker marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
            // onMarkerClick reads the id back under "shopid" to request that store's details.
            Bundle bundle = new Bundle();
            bundle.putString("shopid", info.id);
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * 设置marker和地图点击事件
     */
    private void initMarkerClickEvent() {
        // 对Marker的点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            //marker被点击时回调的方法
            @Override
            public boolean onMarkerClick(Marker marker) {
                //记录点击的Marker
                markerClick = marker;
                //把marker的位置设置到屏幕中心
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                // Centers the tapped marker with an animation.
                mBaiduMap.animateMapStatus(u);
                // Every marker from addInfosOverlay has this bundle, so the store id is available
                // for the details request.
                String shopid = marker.getExtraInfo().getString("shopid");
                //获取自定义的气泡view
                final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_marker_map, null);
                //将marker所在的经纬度的信息转化成屏幕上的坐标
                final LatLng ll = marker.getPosition();//marker的位置
                // The marker's position becomes screen pixels, is moved 47 pixels up and converted
                // back, so the InfoWindow is anchored above the marker icon; the -40 y offset
                // shifts it further.
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                p.y -= 47;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                //创建InfoWindow，传入View，地理坐标，y轴偏移量
                InfoWindow mInfoWindow = new InfoWindow(view, llInfo, -40);
                //显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                //根据id加载对应的数据
                getInfo(view, shopid);
                // Returning true marks the click as handled.
                return true;
            }
        });

        //对地图的点击
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //隐藏上次的气泡
                if (markerClick != null) {
                    LatLng ll = markerClick.getPosition();//marker的位置
                    // Any map click whose point differs from the last marker's position hides the
                    // popup; it stays only for a click on exactly those coordinates.
                    if (!latLng.equals(ll)) {
                        mBaiduMap.hideInfoWindow();
                    }
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI clicks unhandled.
                return false;
            }
        });
    }

    //调用接口 根据点击的地图 获取对应信息
    private void getInfo(final View view, String code) {
        showWait();
        RequestBody formBody = new FormBody.Builder()
                .add("startDate", LockDateUtils.getCurrentDate())
                .add("endDate", LockDateUtils.getCurrentDate())
                .add("postType", "2")
                .add("id", code)
                .add("type", "1")
                .build();
        CommonUtils.LogPrint("date==" + LockDateUtils.getCurrentDate() + ";postType==2" + ";id==" + code);
        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/getmaprankinfo.do").post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("地图排行:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first element is shown; any further entries are
                                // ignored.
                                List<MapBean> mapBeanList = JSON.parseArray(body, MapBean.class);
                                // view is the one inflated in onMarkerClick, so the data appears
                                // in a window that is already on screen.
                                popupInfo(view, mapBeanList.get(0));
                            }
                        });
                    }
                }
                mContext.cancelUiWait();
            }
        });
    }

    //popwindow气泡框--绑定数据展示
    protected void popupInfo(View view, final MapBean info) {
        ViewHolder viewHolder;

        // Child views are looked up once and cached in the tag; since each tap inflates a new
        // view, the else branch is taken only when popupInfo is called again on the same view.
        if (view.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_orders = (TextView) view.findViewById(R.id.tv_orders);
            viewHolder.tv_income = (TextView) view.findViewById(R.id.tv_income);
            viewHolder.tv_customs = (TextView) view.findViewById(R.id.tv_customs);
            viewHolder.tv_back = (TextView) view.findViewById(R.id.tv_back);
            viewHolder.iv_detail = (ImageView) view.findViewById(R.id.look_detail);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_title.setText(CommonUtils.showText(info.name));
        viewHolder.tv_orders.setText(CommonUtils.showText(info.orderCount));
        viewHolder.tv_income.setText(CommonUtils.showText(info.furlprice));
        viewHolder.tv_customs.setText(CommonUtils.showText(info.custNumber));
        viewHolder.tv_back.setText(CommonUtils.showText(info.refurlprice));
        viewHolder.tv_money.setText(CommonUtils.showText(info.saleprice));
        // Replacing the listener on each bind makes the detail button open the store just bound.
        viewHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketingMapDetailActivity.class);
                intent.putExtra("id", info.id);
                // The store name is passed under the key "type".
                intent.putExtra("type", info.name);
                startActivity(intent);
            }
        });
    }


    /**
     * Caches the popup's child views so a repeat bind skips findViewById.
     */
    private class ViewHolder {
        TextView tv_title;
        TextView tv_orders;
        TextView tv_income;
        TextView tv_customs;
        TextView tv_back;
        ImageView iv_detail;
        TextView tv_money;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mMapView is set to null after destruction, so onResume and onPause skip it from then on.
        if (mMapView != null) {
            mMapView.onDestroy();
            // 回收 bitmap 资源
            mIconMaker.recycle();
            mIconMaker2.recycle();
            mMapView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            // Forwards the activity's resume to the map view, guarded in case onDestroy already
            // cleared it.
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }
}
