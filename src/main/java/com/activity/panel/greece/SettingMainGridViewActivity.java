/*
 * Shows a grid of settings categories for one panel and opens the chosen settings screen. The
 * Intent must carry an "IT_HMDATA" map with the device id and type, or the screen closes. The
 * device type selects the ordered list of target screens. The inner adapter uses the same type
 * check to pick a title array and an icon map, so grid position i in m_listClass, the titles and
 * the icons all refer to one category. A tap starts the class at that position and passes it the
 * device id and type.
 */
package com.activity.panel.greece;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.defense.MaBaseActivity;
import com.activity.panel.SettingAlarmGprsActivity;
import com.activity.panel.SettingAlarmInfoActivity;
import com.activity.panel.SettingCenterActivity;
import com.activity.panel.SettingEmailActivity;
import com.activity.panel.SettingNetConfigActivity;
import com.activity.panel.SettingNetWorkActivity;
import com.activity.panel.SettingPgmActivity;
import com.activity.panel.SettingPhoneActivity;
import com.activity.panel.SettingRfidActivity;
import com.activity.panel.SettingSystemActivity;
import com.activity.panel.SettingTimeDefenseActivity;
import com.activity.panel.SettingTimeServerActivity;
import com.activity.panel.SettingWirelessActivity;
import com.activity.panel.SettingZoneActivity;
import com.telleza.R;
import com.tech.xml.XmlDevice;
import com.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingMainGridViewActivity extends MaBaseActivity {

    /**
     * Its order defines the grid positions, and its size is the item count. The titles array and
     * icon map must cover every index in it.
     */
    private List<Class<?>> m_listClass;

    private long m_s64DevType;
    private String m_strDevId;

    private HashMap<String, Object> m_hmData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_setting_host_gridview);

        //获取设置界面需要的数据
        m_hmData = (HashMap<String, Object>) getIntent().getSerializableExtra("IT_HMDATA");
        if (null == m_hmData) {
            // Without the map there is no device id or type to pass on, so the screen closes and
            // setup stops here.
            finish();
            return;
        }

        m_strDevId = (String) m_hmData.get("DevId");
        // Converted from the map's string to a long, which is later passed as the long extra
        // "IT_DEV_TYPE".
        m_s64DevType = XmlDevice.changeStrToS64((String) m_hmData.get("DevType"));

        GridView gvSetting = (GridView) findViewById(R.id.gv_setting);
        m_listClass = new ArrayList<>();
        // The max-panel branch lists 11 screens, with PGM and without RFID or email. The other
        // branch lists 12 screens, with RFID and email.
        if (DeviceUtil.checkIsMaxPanel(m_s64DevType)) {
            m_listClass.add(SettingCenterActivity.class);
            m_listClass.add(SettingNetWorkActivity.class);
            m_listClass.add(SettingSystemActivity.class);
            m_listClass.add(SettingPhoneActivity.class);
            m_listClass.add(SettingWirelessActivity.class);
            m_listClass.add(SettingZoneActivity.class);

            m_listClass.add(SettingAlarmInfoActivity.class);
            m_listClass.add(SettingAlarmGprsActivity.class);
            m_listClass.add(SettingTimeDefenseActivity.class);
            m_listClass.add(SettingTimeServerActivity.class);
            m_listClass.add(SettingPgmActivity.class);

        } else {
            m_listClass.add(SettingCenterActivity.class);
            // Panels that pass the WiFi check get the network config screen in slot 1, and all
            // others get the network screen.
            m_listClass.add(DeviceUtil.checkIsWiFiPanel(m_s64DevType) ? SettingNetConfigActivity.class : SettingNetWorkActivity.class);
            m_listClass.add(SettingSystemActivity.class);
            m_listClass.add(SettingPhoneActivity.class);
            m_listClass.add(SettingWirelessActivity.class);
            m_listClass.add(SettingZoneActivity.class);
            m_listClass.add(SettingRfidActivity.class);

            m_listClass.add(SettingAlarmInfoActivity.class);
            m_listClass.add(SettingAlarmGprsActivity.class);
            m_listClass.add(SettingTimeDefenseActivity.class);
            m_listClass.add(SettingEmailActivity.class);
            m_listClass.add(SettingTimeServerActivity.class);
        }
        // Created after m_s64DevType is set, because the adapter's constructor reads it to choose
        // titles and icons.
        gvSetting.setAdapter(new MaSettingGridViewAdapter(SettingMainGridViewActivity.this));
        gvSetting.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes m_listClass directly, which relies on the adapter's item
                // order matching this list.
                Intent intent = new Intent(SettingMainGridViewActivity.this, m_listClass.get(position));
                intent.putExtra("IT_DEV_ID", m_strDevId);
                intent.putExtra("IT_DEV_TYPE", m_s64DevType);
                startActivity(intent);
            }
        });

    }
    /**
     * An inner class that reads the outer activity's m_s64DevType and m_listClass.
     */
    class MaSettingGridViewAdapter extends BaseAdapter {
        private LayoutInflater m_inflater;
        private Context m_Context;
        private String[] m_strSetting;
        private Map<Integer, Integer> m_mapIcon;

        public MaSettingGridViewAdapter(Context context) {
            m_Context = context;
            m_inflater = LayoutInflater.from(m_Context);
            m_mapIcon = new HashMap<>();
            // The same check as in onCreate, so the titles and icons here line up with the class
            // order there. Index 10 in this branch is the PGM entry.
            if (DeviceUtil.checkIsMaxPanel(m_s64DevType)) {
                m_strSetting = m_Context.getResources().getStringArray(R.array.GvSettingTitlesMaxArea);
                m_mapIcon.put(0, R.drawable.greece_setting_center);
                m_mapIcon.put(1, R.drawable.greece_setting_network);
                m_mapIcon.put(2, R.drawable.greece_setting_system);
                m_mapIcon.put(3, R.drawable.greece_setting_phone);
                m_mapIcon.put(4, R.drawable.greece_setting_wireless);
                m_mapIcon.put(5, R.drawable.greece_setting_zone);

                m_mapIcon.put(6, R.drawable.greece_setting_alarm);
                m_mapIcon.put(7, R.drawable.greece_setting_gprs);
                m_mapIcon.put(8, R.drawable.greece_setting_protection);
                m_mapIcon.put(9, R.drawable.greece_setting_time);
                m_mapIcon.put(10, R.drawable.settings_index);

            } else {
                m_strSetting = m_Context.getResources().getStringArray(R.array.GvSettingTitles);
                m_mapIcon.put(0, R.drawable.greece_setting_center);
                m_mapIcon.put(1, R.drawable.greece_setting_network);
                m_mapIcon.put(2, R.drawable.greece_setting_system);
                m_mapIcon.put(3, R.drawable.greece_setting_phone);
                m_mapIcon.put(4, R.drawable.greece_setting_wireless);
                m_mapIcon.put(5, R.drawable.greece_setting_zone);
                m_mapIcon.put(6, R.drawable.greece_setting_rfid);

                m_mapIcon.put(7, R.drawable.greece_setting_alarm);
                m_mapIcon.put(8, R.drawable.greece_setting_gprs);
                m_mapIcon.put(9, R.drawable.greece_setting_protection);
                m_mapIcon.put(10, R.drawable.greece_setting_email);
                m_mapIcon.put(11, R.drawable.greece_setting_time);
            }
        }

        @Override
        public int getCount() {
            return m_listClass.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, because clicks are resolved through m_listClass and not
            // through the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for each position. The position must have an entry both in
            // m_mapIcon and in m_strSetting.
            View view = m_inflater.inflate(R.layout.item_common_v, null);

            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            ivIcon.setImageResource(m_mapIcon.get(position));

            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setText(m_strSetting[position]);

            return view;
        }
    }
}
