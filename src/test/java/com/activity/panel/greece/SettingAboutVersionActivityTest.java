/*
 * One test stores four version fields in the host through a SetVersion request for DEV0001. It
 * then opens the about screen for that device and checks that the four rows show the titles and
 * values in order.
 */
package com.activity.panel.greece;

import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeto.manage.NetManage;
import com.tech.xml.XmlDevice;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingAboutVersionActivityTest {

    /**
     * SettingBypassExActivityTest also uses this helper.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVersionRowsTheHostAnswers() {
        HashMap<String, String> hmVersion = new HashMap<>();
        hmVersion.put("Model", XmlDevice.setStrValue("AP-7"));
        hmVersion.put("SoftVer", XmlDevice.setStrValue("V3.2"));
        hmVersion.put("HardVer", XmlDevice.setStrValue("H2"));
        hmVersion.put("BuildTime", XmlDevice.setStrValue("2025-01-02"));
        // Each value is encoded with setStrValue. SettingBypassExActivityTest sends its zones to
        // the host with the same call and argument.
        NetManage.getSingleton().reqTap(XmlDevice.setSimplePara("DEV0001", "Host", "SetVersion", hmVersion), 41222);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingAboutVersionActivity.class);
        intent.putExtra("IT_DEV_ID", "DEV0001");
        Activity activity = Robolectric.buildActivity(SettingAboutVersionActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv_setting_system);
        // The rows fill only after the host answers, so the test waits until the adapter holds
        // four.
        await(() -> lv.getAdapter().getCount() == 4);
        // Titles and values alternate: row i is checked against entries 2i and 2i+1, so row 1 is
        // "Software version" and "V3.2".
        String[] arrayText = {"Model", "AP-7", "Software version", "V3.2", "Hardware version", "H2", "Build time", "2025-01-02"};
        for (int i = 0; i < 4; i++) {
            // getView with no view to reuse builds each row fresh, so the check does not depend on
            // which rows are laid out.
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(arrayText[2 * i], text(row, R.id.tv_title));
            assertEquals(arrayText[2 * i + 1], text(row, R.id.tv_content));
        }
    }
}
