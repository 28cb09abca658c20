/*
 * Shows a device's past positions as a track on a Baidu map for a chosen time window. onCreate
 * sets the window from 24 hours ago to now and calls loadData, which sends a JSON request through
 * NetManage. The reply reaches m_handler, which is registered with NetManage; it rebuilds the
 * point lists, clears the map, puts a marker on the first point and draws a polyline through all
 * of them. The search icon opens a start/end dialog. Each field's button first points m_etSetTime
 * at that field and then opens a date-time picker that writes into it. The outer confirm button
 * validates both fields into m_strStartTime/m_strEndTime and calls loadData again.
 */
package com.activity.defense;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.util.ButtonUtil;
import com.tech.util.ToastUtil;
import com.tech.util.ViewUtil;
import com.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaHistoryPosActivity extends MaBaseActivity {
    private MapView m_mapView;
    private BaiduMap m_baiduMap;
    /**
     * Map coordinates built from each reply item, in item order; this is the list handed to
     * showMap and showLine.
     */
    private List<LatLng> m_listMapPoints;
    /**
     * Raw string values of each reply item, kept in the same order as m_listMapPoints and cleared
     * with it.
     */
    private List<HistoryPosBean> m_listHistoryPos;
    private ImageView m_ivMore;
    private Dialog m_dialogSelectTime, m_dialogSetTime;
    /**
     * m_etSetTime is only an alias for whichever of the two fields the picker's confirm writes
     * into; it must be set before showSetTimeDialog runs.
     */
    private EditText m_etStartTime, m_etEndTime, m_etSetTime;
    /**
     * Both are "yyyy-MM-dd HH:mm:ss" strings read by loadData; the confirm handler copies the
     * fields into them before validating.
     */
    private String m_strStartTime, m_strEndTime;
    private DatePicker m_datePicker;
    private TimePicker m_timePicker;
    private final double MAP_OFFSET = 0.0002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_history_pos);
        setBackButton();

        // Registered before loadData so the first reply can reach m_handler; onResume registers
        // again each time the screen returns.
        NetManage.getSingleton().registerHandler(m_handler);

        m_ivMore = (ImageView) ViewUtil.setViewListener(this, R.id.iv_more, m_onClickListener);
        m_ivMore.setVisibility(View.VISIBLE);
        m_ivMore.setImageResource(R.drawable.all_search);

        m_listHistoryPos = new ArrayList<>();
        m_listMapPoints = new ArrayList<>();
        m_mapView = (MapView) findViewById(R.id.mapView);

        // Default window: 86,400,000 ms before the current time up to now.
        m_strStartTime = getYesterdayTime();
        m_strEndTime = DateUtil.getCurrentTime();

        initMap();
        loadData();
    }

    @Override
    protected void onResume() {
        NetManage.getSingleton().registerHandler(m_handler);
        m_mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        m_mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        m_mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * One listener serves the toolbar icon and the buttons of both dialogs, dispatching on view
     * id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_more:
                    showSelectTimeDialog();
                    break;
                case R.id.btn_set_start_time:
                    m_etSetTime = m_etStartTime;
                    showSetTimeDialog();
                    break;
                case R.id.btn_set_end_time:
                    m_etSetTime = m_etEndTime;
                    showSetTimeDialog();
                    break;
                case R.id.btn_confirm:
                    // The dialog closes before the checks, so after an error tip the user must
                    // reopen it, which inflates fresh fields.
                    m_dialogSelectTime.dismiss();
                    m_strStartTime = m_etStartTime.getText().toString();
                    m_strEndTime = m_etEndTime.getText().toString();
                    if(TextUtils.isEmpty(m_strStartTime) || TextUtils.isEmpty(m_strEndTime)) {
                        ToastUtil.showTips(R.string.alarm_info_time_empty);
                        return;
                    }
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Start must be strictly earlier than end, so equal times are rejected.
                        // Text that fails to parse throws into the catch, which sends no request
                        // and shows the format error tip.
                        if(format.parse(m_strStartTime).getTime() < format.parse(m_strEndTime).getTime()) {
                            loadData();
                        }else {
                            ToastUtil.showTips(R.string.alarm_info_time_error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showTips(R.string.all_set_format_err);
                    }
                    break;
                case R.id.btn_confirm_time:
                    m_dialogSetTime.dismiss();
                    Calendar calendar = Calendar.getInstance();
                    // DatePicker months are zero-based, like Calendar's. The picked minute starts
                    // at second 0.
                    calendar.set(m_datePicker.getYear(), m_datePicker.getMonth(),m_datePicker.getDayOfMonth(), m_timePicker.getCurrentHour(), m_timePicker.getCurrentMinute());
                    calendar.set(Calendar.SECOND, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // For example, picking hour 9 and minute 5 ends in "09:05:00", the same
                    // pattern the confirm check parses.
                    String dateStr = sdf.format(calendar.getTime());
                    m_etSetTime.setText(dateStr);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Each call inflates a new layout and rebinds m_etStartTime/m_etEndTime to it, so values typed
     * into an earlier dialog are not carried over.
     */
    private void showSelectTimeDialog() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.dialog_select_time, null);
        m_etStartTime = (EditText) view.findViewById(R.id.et_start_time);
        m_etEndTime = (EditText) view.findViewById(R.id.et_end_time);

        ViewUtil.setViewListener(view, R.id.btn_set_start_time, m_onClickListener);
        ViewUtil.setViewListener(view, R.id.btn_set_end_time, m_onClickListener);
        ButtonUtil.setButtonListener(view, R.id.btn_confirm, m_onClickListener);

        m_dialogSelectTime = new Dialog(this, R.style.BaseDialogStyle);
        m_dialogSelectTime.setContentView(view);
        m_dialogSelectTime.show();
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which still fits in an int before it is subtracted from
     * the long millisecond time.
     */
    private String getYesterdayTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        return sdf.format(date);
    }

    /**
     * Adjusts the margins of the NumberPicker spinners inside the pickers' own view tree. The
     * casts require each picker's first child to be a LinearLayout holding nested LinearLayouts;
     * any other structure throws ClassCastException here.
     */
    private void showSetTimeDialog() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.dialog_set_time, null);
        m_datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        m_timePicker = (TimePicker) view.findViewById(R.id.timepicker);

        // In the date picker, each spinner gets 5 px of margin on its left and right; setMargins
        // takes pixels.
        LinearLayout pickersContainer = (LinearLayout) m_datePicker.getChildAt(0);
        LinearLayout firstContainer = (LinearLayout) pickersContainer.getChildAt(0);
        for (int i = 0; i < firstContainer.getChildCount(); i++) {
            if (firstContainer.getChildAt(i) instanceof NumberPicker) {
                NumberPicker numberPicker = (NumberPicker) firstContainer.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = numberPicker.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp;
                // Existing margin params are edited in place; other params are copied into
                // MarginLayoutParams so margins can be set at all.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    mlp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                mlp.setMargins(5, 0, 5, 0);
                numberPicker.setLayoutParams(mlp);
            }
        }

        // In the time picker, the first child spinner and every spinner in the second container
        // get zero margins.
        LinearLayout timePickersContainer = (LinearLayout) m_timePicker.getChildAt(0);
        if (timePickersContainer.getChildAt(0) instanceof NumberPicker) {
            NumberPicker numberPicker = (NumberPicker) timePickersContainer.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = numberPicker.getLayoutParams();
            ViewGroup.MarginLayoutParams mlp;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                mlp = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                mlp = new ViewGroup.MarginLayoutParams(layoutParams);
            }
            mlp.setMargins(0, 0, 0, 0);
            numberPicker.setLayoutParams(mlp);
        }

        LinearLayout lastContainer = (LinearLayout) timePickersContainer.getChildAt(1);
        for (int i = 0; i < lastContainer.getChildCount(); i++) {
            if (lastContainer.getChildAt(i) instanceof NumberPicker) {
                NumberPicker numberPicker = (NumberPicker) lastContainer.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = numberPicker.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    mlp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                mlp.setMargins(0, 0, 0, 0);
                numberPicker.setLayoutParams(mlp);
            }
        }

        ButtonUtil.setButtonListener(view, R.id.btn_confirm_time, m_onClickListener);

        m_dialogSetTime = new Dialog(this, R.style.BaseDialogStyle);
        m_dialogSetTime.setContentView(view);
        // A touch outside does not close the picker, so it is meant to be closed with the confirm
        // button, which writes the value.
        m_dialogSetTime.setCanceledOnTouchOutside(false);
        m_dialogSetTime.show();
    }

    /**
     * Holds one reply item's longitude, latitude and time exactly as the strings received.
     */
    public class HistoryPosBean {
        String lng;
        String lat;
        String dt;
    }

    /**
     * Builds the request from the current window strings. Because m_handler accepts only replies
     * whose userData equals "getHistoryPos", this field must stay in step with that check. The
     * JSON text is turned into bytes with the platform default charset. Failures while building
     * the request are only logged, and no request is sent.
     */
    private void loadData() {
        try {
            JSONObject js = new JSONObject();
            js.put("action", "getHistoryPos");
            js.put("type", 1);
            js.put("onlyReturnSum", 0);
            js.put("devId", "demodev007");
            js.put("beginDt", m_strStartTime);
            js.put("endDt", m_strEndTime);
            js.put("offset", 0);
            js.put("expectNum", 400);
            js.put("userData", "getHistoryPos");
            byte[] buffer = js.toString().getBytes();
            NetManage.getSingleton().reqServerJson(buffer, 3895);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMap() {
        m_baiduMap = m_mapView.getMap();
        MapView.setMapCustomEnable(true);
    }

    /**
     * A bounds built from a single point only centres the map there, and the zoomTo(18) that
     * follows sets the level. Markers are added on top of whatever overlays the map already has;
     * the handler clears the map first.
     */
    private void showMap(double latitude, double longitude) {
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions mMarkerOptions = new MarkerOptions()
                .icon(currentMarker)
                .position(latLng);
        m_baiduMap.addOverlay(mMarkerOptions);
        builder.include(latLng);

        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        m_baiduMap.animateMapStatus(status);
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(18);
        m_baiduMap.setMapStatus(zoom);
    }

    private void showLine(List<LatLng> points) {
        // The colour is ARGB: alpha 0xAA (170 of 255) over pure red, so the line is semi-opaque.
        OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(points);
        m_baiduMap.addOverlay(ooPolyline);
    }

    /**
     * Runs on the thread of the Looper this Handler was created on, the one running onCreate.
     * Returning false leaves the message to the Handler's own handleMessage.
     */
    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4661:
                    // Messages with code 4661 carry the reply as a JSON string in obj; replies
                    // with other userData values are skipped.
                    String sObj = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(sObj);
                        String strUserData = json.getString("userData");
                        if ("getHistoryPos".equals(strUserData)) {
                            int nRet = json.getInt("ret");
                            // A non-zero ret leaves the previous track and lists untouched.
                            if (nRet == 0) {
                                // Each answer replaces the track drawn before
                                m_listHistoryPos.clear();
                                m_listMapPoints.clear();
                                m_baiduMap.clear();
                                JSONArray jsonArray = json.getJSONArray("items");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HistoryPosBean positionBean = new HistoryPosBean();
                                    positionBean.lng = jsonObject.getString("lng");
                                    positionBean.lat = jsonObject.getString("lat");
                                    positionBean.dt = jsonObject.getString("dt");
                                    m_listHistoryPos.add(positionBean);
                                    // Coordinates come as strings; a value that fails to parse
                                    // throws into the catch after the lists and map were cleared,
                                    // so nothing is drawn for that reply.
                                    LatLng latLng = new LatLng(Double.parseDouble(positionBean.lat), Double.parseDouble(positionBean.lng));
                                    m_listMapPoints.add(latLng);
                                }

                                // The first point positions the map; an empty answer shows the tip.
                                if (m_listMapPoints.isEmpty()) {
                                    ToastUtil.showTips(R.string.history_pos_empty);
                                } else {
                                    LatLng latLng = m_listMapPoints.get(0);
                                    showMap(latLng.latitude, latLng.longitude);
                                    showLine(m_listMapPoints);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
