/*
 * Collects owner, contract period, contact and location details for one device and submits them as
 * a PreDistribute request through the NetManage singleton. The device id comes from the IT_DEV_ID
 * extra. Text fields, two time pickers and an operating-level spinner fill the request, while a
 * location client fills the address and coordinates once at start and again whenever a coordinate
 * view is tapped. Submitting shows a loading dialog that stays until m_handler gets the matching
 * reply, which either closes the screen with a success tip or shows a failure tip. The handler is
 * registered in onCreate and again on each resume.
 */
package com.activity.defense;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.MaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.struct.StructDocument;
import com.tech.util.ButtonUtil;
import com.tech.util.ToastUtil;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Document;

public class MaAssignDeviceActivity extends MaBaseActivity {
    /**
     * This is the device id from the IT_DEV_ID extra; it is sent as DevId, used to look up
     * DevAlias, and also sent as Psw.
     */
    private String m_strDevId;

    private LoadingDialog m_dialogWait;

    private EditText m_etUserId;
    private TextView m_tvOpenTime;
    private TextView m_tvExpireTime;
    private EditText m_etUserIndustry;
    private EditText m_etUserEmail;
    private EditText m_etDeviceContacts1;
    private EditText m_etDeviceContacts1Number;
    private EditText m_etDeviceContacts1PhoneNumber;
    private EditText m_etDeviceContacts1Address;
    private EditText m_etDeviceContacts2;
    private EditText m_etDeviceContacts2Number;
    private EditText m_etDeviceContacts2PhoneNumber;
    private EditText m_etDeviceContacts2Address;
    private EditText m_etDeviceNote;
    private EditText m_etDeviceInstallationAddress;
    private TextView m_tvDeviceLatitude;
    private TextView m_tvDeviceLongitude;
    /**
     * This holds the zero-based position of the selected spinner item and is sent as DevOptType;
     * it starts at 0.
     */
    private int m_s32DevOperatingLevel;

    private Dialog m_dialogSetTime;
    private DatePicker m_datePicker;
    private TimePicker m_timePicker;
    /**
     * This points at whichever of the open or expire time views opened the picker dialog, so the
     * single confirm handler knows which view to write the chosen time into.
     */
    private TextView m_tvSetTimeTemp;

    private LocationClient m_locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_assign_device);
        setTitle(R.string.two_area_dev_group_add_steward);
        setBackButton();

        NetManage.getSingleton().registerHandler(m_handler);
        // initLbs also starts the client and requests a first fix, so the address and coordinate
        // fields can fill without any tap.
        initLbs();

        m_strDevId = getIntent().getStringExtra("IT_DEV_ID");

        // The title bar's right button becomes the commit button, and its clicks go to
        // reqAssignDevice through m_onClickListener.
        Button btnRight = ButtonUtil.setButtonListener(this, R.id.btn_right, m_onClickListener);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.all_commit);

        m_etUserId = (EditText) findViewById(R.id.et_user_id);
        m_tvOpenTime = (TextView) ViewUtil.setViewListener(this, R.id.tv_open_time, m_onClickListener);
        m_tvExpireTime = (TextView) ViewUtil.setViewListener(this, R.id.tv_expire_time, m_onClickListener);
        m_etUserIndustry = (EditText) findViewById(R.id.et_user_industry);
        m_etUserEmail = (EditText) findViewById(R.id.et_user_email);
        m_etDeviceContacts1 = (EditText) findViewById(R.id.et_device_contacts1);
        m_etDeviceContacts1Number = (EditText) findViewById(R.id.et_device_contacts1_number);
        m_etDeviceContacts1PhoneNumber = (EditText) findViewById(R.id.et_device_contacts1_phone_number);
        m_etDeviceContacts1Address = (EditText) findViewById(R.id.et_device_contacts1_address);
        m_etDeviceContacts2 = (EditText) findViewById(R.id.et_device_contacts2);
        m_etDeviceContacts2Number = (EditText) findViewById(R.id.et_device_contacts2_number);
        m_etDeviceContacts2PhoneNumber = (EditText) findViewById(R.id.et_device_contacts2_phone_number);
        m_etDeviceContacts2Address = (EditText) findViewById(R.id.et_device_contacts2_address);
        m_etDeviceNote = (EditText) findViewById(R.id.et_device_note);
        m_etDeviceInstallationAddress = (EditText) findViewById(R.id.et_device_installation_address);
        m_tvDeviceLatitude = (TextView) findViewById(R.id.tv_device_latitude);
        m_tvDeviceLongitude = (TextView) findViewById(R.id.tv_device_longitude);
        ViewUtil.setViewListener(this, R.id.tv_device_latitude, m_onClickListener);
        // Tapping either coordinate view requests a new fix; the result overwrites the address,
        // latitude and longitude together.
        ViewUtil.setViewListener(this, R.id.tv_device_longitude, m_onClickListener);

        Spinner spinnerOperatingLevel = (Spinner) findViewById(R.id.spinner_operating_level);
        spinnerOperatingLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                m_s32DevOperatingLevel = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        m_dialogWait = new LoadingDialog(MaAssignDeviceActivity.this);
    }

    @Override
    protected void onResume() {
        NetManage.getSingleton().registerHandler(m_handler);
        super.onResume();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_right: {
                    reqAssignDevice();
                }
                break;
                case R.id.tv_device_latitude:
                case R.id.tv_device_longitude: {
                    // requestLocation returns at once; the fix arrives later through
                    // BaiDuLocationListener.
                    m_locationClient.requestLocation();
                }
                break;
                case R.id.tv_open_time: {
                    m_tvSetTimeTemp = m_tvOpenTime;
                    showSetTimeDialog();
                }
                break;
                case R.id.tv_expire_time: {
                    m_tvSetTimeTemp = m_tvExpireTime;
                    showSetTimeDialog();
                }
                break;
                case R.id.btn_confirm_time: {
                    // The time is built from both pickers with seconds zeroed and formatted as
                    // yyyy-MM-dd HH:mm:ss. For example, hour 9 and minute 5 end in 09:05:00.
                    // DatePicker months are zero-based, the same as Calendar.set expects.
                    m_dialogSetTime.dismiss();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(m_datePicker.getYear(),
                            m_datePicker.getMonth(),
                            m_datePicker.getDayOfMonth(),
                            m_timePicker.getCurrentHour(),
                            m_timePicker.getCurrentMinute());
                    calendar.set(Calendar.SECOND, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strTime = sdf.format(calendar.getTime());
                    m_tvSetTimeTemp.setText(strTime);
                }
                break;
                default: {
                }
                break;
            }
        }
    };

    private class BaiDuLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is ignored, so the fields keep their previous values.
            if (null == location) {
                return;
            }

            // This overwrites anything the user typed in the installation address with the located
            // address string.
            m_etDeviceInstallationAddress.setText(location.getAddrStr());
            // Concatenating with an empty string turns the double coordinates into display text,
            // which reqAssignDevice later sends unchanged.
            m_tvDeviceLatitude.setText("" + location.getLatitude());
            m_tvDeviceLongitude.setText("" + location.getLongitude());
        }
    }

    private void initLbs() {
        m_locationClient = new LocationClient(this);
        m_locationClient.registerLocationListener(new BaiDuLocationListener());
        LocationClientOption locationOption = new LocationClientOption();
        // This configures a single high-accuracy fix with address lookup in bd09ll coordinates; a
        // scan span of 0 means the client locates once per request rather than periodically.
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(0);
        locationOption.setIsNeedAddress(true);
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(true);
        locationOption.setIsNeedLocationDescribe(false);
        locationOption.setIsNeedLocationPoiList(false);
        locationOption.setIgnoreKillProcess(false);
        locationOption.SetIgnoreCacheException(true);
        locationOption.setEnableSimulateGps(false);
        m_locationClient.setLocOption(locationOption);
        m_locationClient.start();
        m_locationClient.requestLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This restarts the client that onStop stopped; the two callbacks pair up so the client
        // runs only while the screen is visible.
        m_locationClient.start();
    }

    @Override
    protected void onStop() {
        m_locationClient.stop();
        super.onStop();
    }

    private void reqAssignDevice() {
        // The database is used only to look up the alias stored for this device id.
        MaDataBase dataBase = new MaDataBase();

        HashMap<String, String> mapData = new HashMap<>();

        // Each value passes through XmlDevice.setStrValue or setS32Value before going into the map
        // that setSimplePara turns into request bytes.
        mapData.put("ReqAccount", XmlDevice.setStrValue(MaApplication.getAccount()));
        mapData.put("DevId", XmlDevice.setStrValue(m_strDevId));
        mapData.put("DevAlias", XmlDevice.setStrValue(dataBase.getDevAlias(m_strDevId)));
        // The owner id is the only checked field; an empty or blank value shows a tip and sends
        // nothing. Entries already put in the map are simply discarded.
        String strDevOwnerId = m_etUserId.getText().toString().trim();
        if (TextUtils.isEmpty(strDevOwnerId)) {
            ToastUtil.showTips(R.string.register_null_hint);
            return;
        }
        mapData.put("DevOwnerId", XmlDevice.setStrValue(strDevOwnerId));
        mapData.put("Psw", XmlDevice.setStrValue(m_strDevId));
        // The times are sent exactly as the views show them: either the yyyy-MM-dd HH:mm:ss text
        // written by the confirm handler or the views' initial text if no time was picked.
        mapData.put("StartTime", XmlDevice.setStrValue(m_tvOpenTime.getText().toString()));
        mapData.put("EndTime", XmlDevice.setStrValue(m_tvExpireTime.getText().toString()));
        mapData.put("DevOptType", XmlDevice.setS32Value(m_s32DevOperatingLevel));
        mapData.put("Email", XmlDevice.setStrValue(m_etUserEmail.getText().toString().trim()));
        mapData.put("LinkMan1", XmlDevice.setStrValue(m_etDeviceContacts1.getText().toString().trim()));
        mapData.put("LinkMan2", XmlDevice.setStrValue(m_etDeviceContacts2.getText().toString().trim()));
        mapData.put("LinkMan1Tel", XmlDevice.setStrValue(m_etDeviceContacts1Number.getText().toString().trim()));
        mapData.put("LinkMan2Tel", XmlDevice.setStrValue(m_etDeviceContacts2Number.getText().toString().trim()));
        mapData.put("LinkMan1Mobile", XmlDevice.setStrValue(m_etDeviceContacts1PhoneNumber.getText().toString().trim()));
        mapData.put("LinkMan2Mobile", XmlDevice.setStrValue(m_etDeviceContacts2PhoneNumber.getText().toString().trim()));
        mapData.put("LinkMan1Addr", XmlDevice.setStrValue(m_etDeviceContacts1Address.getText().toString().trim()));
        mapData.put("LinkMan2Addr", XmlDevice.setStrValue(m_etDeviceContacts2Address.getText().toString().trim()));
        mapData.put("Remarks", XmlDevice.setStrValue(m_etDeviceNote.getText().toString().trim()));
        mapData.put("DevLocation", XmlDevice.setStrValue(m_etDeviceInstallationAddress.getText().toString().trim()));
        mapData.put("Longitude", XmlDevice.setStrValue(m_tvDeviceLongitude.getText().toString().trim()));
        mapData.put("Latitude", XmlDevice.setStrValue(m_tvDeviceLatitude.getText().toString().trim()));
        // BusinessType is always sent as 1, whatever the form contains.
        mapData.put("BusinessType", XmlDevice.setS32Value(1));

        byte[] btSend = XmlDevice.setSimplePara("Pat", "PreDistribute", mapData);
        // The reply is matched later in m_handler by its last label, PreDistribute, not by the 227
        // passed here.
        NetManage.getSingleton().reqTap(btSend, 227);

        // Only the reply branch of m_handler or onDestroy dismisses this dialog.
        m_dialogWait.show();
    }

    private void showSetTimeDialog() {
        // Each call inflates a fresh layout and replaces the previous dialog and picker references
        // that the confirm handler reads.
        View viewTimePicker = View.inflate(this, R.layout.dialog_set_time, null);
        m_datePicker = (DatePicker) viewTimePicker.findViewById(R.id.datepicker);
        m_timePicker = (TimePicker) viewTimePicker.findViewById(R.id.timepicker);

        // Adjust the spacing between the picker columns
        LinearLayout pickersContainer = (LinearLayout) m_datePicker.getChildAt(0);
        // The casts assume the DatePicker's internal view tree: its first child holds a container
        // whose children include the NumberPicker columns. Any other structure makes these casts
        // throw.
        LinearLayout firstContainer = (LinearLayout) pickersContainer.getChildAt(0);
        for (int i = 0; i < firstContainer.getChildCount(); ++i) {
            if (firstContainer.getChildAt(i) instanceof NumberPicker) {
                NumberPicker childrenPicker = (NumberPicker) firstContainer.getChildAt(i);
                LayoutParams lpDatePickerChild = childrenPicker.getLayoutParams();
                MarginLayoutParams mlpDatePickerChild = null;
                // Layout params without margins are wrapped in new MarginLayoutParams so that
                // setMargins can take effect.
                if (lpDatePickerChild instanceof MarginLayoutParams) {
                    mlpDatePickerChild = (MarginLayoutParams) lpDatePickerChild;
                } else {
                    mlpDatePickerChild = new MarginLayoutParams(lpDatePickerChild);
                }
                // This gives each date column a 5-pixel gap on the left and right.
                mlpDatePickerChild.setMargins(5, 0, 5, 0);
                childrenPicker.setLayoutParams(mlpDatePickerChild);
            }
        }

        // The TimePicker's first child is assumed to hold the hour picker at index 0 and, at index
        // 1, a container with the remaining pickers; all of them get zero margins.
        LinearLayout timePickersContainer = (LinearLayout) m_timePicker.getChildAt(0);

        if (timePickersContainer.getChildAt(0) instanceof NumberPicker) {
            NumberPicker childrenPickerHour = (NumberPicker) timePickersContainer.getChildAt(0);
            LayoutParams lpTimePickerChild = childrenPickerHour.getLayoutParams();
            MarginLayoutParams mlpTimePickerChild = null;
            if (lpTimePickerChild instanceof MarginLayoutParams) {
                mlpTimePickerChild = (MarginLayoutParams) lpTimePickerChild;
            } else {
                mlpTimePickerChild = new MarginLayoutParams(lpTimePickerChild);
            }
            mlpTimePickerChild.setMargins(0, 0, 0, 0);
            childrenPickerHour.setLayoutParams(mlpTimePickerChild);
        }

        LinearLayout lastContainer = (LinearLayout) timePickersContainer.getChildAt(1);
        for (int i = 0; i < lastContainer.getChildCount(); ++i) {
            if (lastContainer.getChildAt(i) instanceof NumberPicker) {
                NumberPicker childrenPicker = (NumberPicker) lastContainer.getChildAt(i);
                LayoutParams lpDatePickerChild = childrenPicker.getLayoutParams();
                MarginLayoutParams mlpDatePickerChild = null;
                if (lpDatePickerChild instanceof MarginLayoutParams) {
                    mlpDatePickerChild = (MarginLayoutParams) lpDatePickerChild;
                } else {
                    mlpDatePickerChild = new MarginLayoutParams(lpDatePickerChild);
                }
                mlpDatePickerChild.setMargins(0, 0, 0, 0);
                childrenPicker.setLayoutParams(mlpDatePickerChild);
            }
        }

        // The confirm button is routed to the shared listener, whose btn_confirm_time case reads
        // the pickers set up above.
        ButtonUtil.setButtonListener(viewTimePicker, R.id.btn_confirm_time, m_onClickListener);

        // A new dialog is created on every call; onDestroy dismisses the last one if it is still
        // showing.
        m_dialogSetTime = new Dialog(MaAssignDeviceActivity.this, R.style.BaseDialogStyle);
        m_dialogSetTime.setContentView(viewTimePicker);
        m_dialogSetTime.show();
    }

    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Only code 4660 is handled. Any such message dismisses the wait dialog first, but
                // only replies whose last label is PreDistribute produce a tip or close the
                // screen.
                case 4660: {
                    if (m_dialogWait.isShowing()) {
                        m_dialogWait.dismiss();
                    }

                    StructDocument docData = (StructDocument) msg.obj;

                    Document document = docData.getDocument();
                    String[] strLabelList = docData.getArrayLabels();

                    // The last label names the request a reply belongs to, so replies to other
                    // requests on the shared NetManage channel are ignored here.
                    if ("PreDistribute".equals(strLabelList[strLabelList.length - 1])) {
                        if (XmlDevice.parseReqIsSuccess(document, strLabelList)) {
                            ToastUtil.showTips(R.string.two_area_dev_group_assign_success);
                            finish();
                        } else {
                            ToastUtil.showTips(R.string.all_ctrl_fail);
                        }
                    }
                }
                break;
            }

            // Returning false passes the message on to the Handler's own handleMessage, which this
            // Handler does not override.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before destruction so that their windows do not outlive the
        // activity.
        if (m_dialogWait.isShowing()) {
            m_dialogWait.dismiss();
        }
        if (m_dialogSetTime != null && m_dialogSetTime.isShowing()) {
            m_dialogSetTime.dismiss();
        }
        super.onDestroy();
    }
}
