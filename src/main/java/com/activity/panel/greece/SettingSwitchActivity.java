/*
 * Shows a two-entry menu that opens either the wireless smart switch settings or the smart PGM
 * settings. It reads the device id and type from the Intent and forwards both to the chosen screen
 * through the startActivity helper.
 */
package com.activity.panel.greece;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.defense.MaBaseActivity;
import com.activity.panel.SettingSmartPgmActivity;
import com.activity.panel.SettingSmartSwitchActivity;
import com.adapter.AdapterSimpleEdit;
import com.telleza.R;
import com.tech.struct.StructEditItem;

import java.util.ArrayList;
import java.util.List;

public class SettingSwitchActivity extends MaBaseActivity {

    private List<StructEditItem> m_listEditItem;
    private AdapterSimpleEdit m_adapterSimpleEdit;

    private String m_strDevId;
    private long m_s64DevType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);
        setBackButton();

        Intent intent = getIntent();
        m_strDevId = intent.getStringExtra("IT_DEV_ID");
        // Defaults to 0 when the Intent does not carry the extra.
        m_s64DevType = intent.getLongExtra("IT_DEV_TYPE", 0L);

        ListView listView = (ListView) findViewById(R.id.lv_setting_system);

        m_listEditItem = new ArrayList<>();
        m_listEditItem.add(new StructEditItem(getString(R.string.wireless_switch), 7));
        m_listEditItem.add(new StructEditItem("PGM", 7));

        m_adapterSimpleEdit = new AdapterSimpleEdit(this, m_listEditItem);
        listView.setAdapter(m_adapterSimpleEdit);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positions follow the order in which the items were added: 0 is the wireless
                // switch and 1 is PGM. Any other position does nothing.
                switch (position) {
                    case 0:
                        startActivity(SettingSmartSwitchActivity.class);
                        break;
                    case 1:
                        startActivity(SettingSmartPgmActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Overloads startActivity with a Class parameter so that both entries forward the same device
     * id and type extras.
     */
    private void startActivity(Class<?> cla) {
        Intent intent = new Intent(this, cla);
        intent.putExtra("IT_DEV_ID", m_strDevId);
        intent.putExtra("IT_DEV_TYPE", m_s64DevType);
        startActivity(intent);
    }
}
