package com.activity.scene;

import static com.activity.smart.StHomeActivityTest.DEV_ID;
import static com.activity.smart.StHomeActivityTest.awaitIdle;
import static com.activity.smart.StHomeActivityTest.lastSent;
import static com.activity.smart.StHomeActivityTest.open;
import static com.activity.smart.StHomeActivityTest.reply;
import static com.activity.smart.StHomeActivityTest.sent;
import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.activity.smart.StHomeActivity;
import com.telleza.R;
import com.util.DeviceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaSceneFragmentTest {

    private StHomeActivity m_activity;
    private ListView m_lvList;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
                .putString("Account", "alice").commit();
        m_activity = open(DEV_ID, 2).get();
        awaitIdle();
        m_lvList = m_activity.findViewById(R.id.lv_list);
    }

    private View row(int s32Pos) {
        return m_lvList.getAdapter().getView(s32Pos, null, m_lvList);
    }

    // Long-clicks the row and taps the dialog entry s32Id
    private void longClick(int s32Pos, int s32Id) {
        m_lvList.getOnItemLongClickListener().onItemLongClick(m_lvList, row(s32Pos), s32Pos, s32Pos);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(s32Id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs until the scene list has been asked for again and has come
    private void awaitReload(long s64Lists) {
        await(() -> sent(1301) > s64Lists);
        awaitIdle();
    }

    @Test
    public void listsSwitchesAddsAndEditsScenes() {
        // The host's scenes: Morning (timer), Door opens (relate), All off (manual)
        assertEquals(3, m_lvList.getAdapter().getCount());
        assertEquals("Morning", ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.layout_manual).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.sw_enable).getVisibility());

        boolean bIsEnabled = ((Switch) row(0).findViewById(R.id.sw_enable)).isChecked();
        long s64Lists = sent(1301);
        row(0).findViewById(R.id.sw_enable).performClick();
        awaitReload(s64Lists);
        assertNotEquals(bIsEnabled, ((Switch) row(0).findViewById(R.id.sw_enable)).isChecked());

        // Add a triggered scene; its screen's RESULT_OK reloads the list
        m_activity.findViewById(R.id.tv_other).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult intentAdd = shadowOf(m_activity).getNextStartedActivityForResult();
        assertEquals(SceneRelateActivity.class.getName(), intentAdd.intent.getComponent().getClassName());
        assertEquals("IT_ADD", intentAdd.intent.getStringExtra("IT_CTRL"));
        assertEquals(DEV_ID, intentAdd.intent.getStringExtra("IT_DEV_ID"));
        s64Lists = sent(1301);
        shadowOf(m_activity).receiveResult(intentAdd.intent, Activity.RESULT_OK, null);
        awaitReload(s64Lists);

        // Edit the manual scene: its screen opens for scene B 3
        longClick(2, R.id.tv_edit);
        Intent intentEdit = shadowOf(m_activity).getNextStartedActivityForResult().intent;
        assertEquals(SceneManualActivity.class.getName(), intentEdit.getComponent().getClassName());
        assertEquals(3, intentEdit.getIntExtra("IT_ID", 0));
        Activity activityEdit = Robolectric.buildActivity(SceneManualActivity.class, intentEdit).setup().get();
        assertEquals("Scene 3", ((TextView) activityEdit.findViewById(R.id.tv_scene)).getText().toString());
    }

    @Test
    public void deletedRowTakesItsSceneAlong() {
        // A scene the host does not have, above one it has: its delete fails
        reply("{\"Cmd\":1301,\"Ack\":0,\"L\":[{\"N\":\"Ghost\",\"B\":99,\"K\":0,\"E\":true},"
                + "{\"N\":\"Morning\",\"B\":1,\"K\":0,\"E\":false}]}");
        longClick(0, R.id.tv_delete);
        assertEquals(1, m_lvList.getAdapter().getCount());
        await(() -> DeviceUtil.getCmdResultJson(3).equals(ShadowToast.getTextOfLatestToast()));

        // The row now first acts on its own scene
        row(0).findViewById(R.id.sw_enable).performClick();
        assertTrue(lastSent(1302), lastSent(1302).contains("\"B\":1,"));
    }
}
