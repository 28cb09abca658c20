package com.activity.scene;

import static com.activity.smart.StHomeActivityTest.DEV_ID;
import static com.activity.smart.StHomeActivityTest.awaitIdle;
import static com.activity.smart.StHomeActivityTest.lastSent;
import static com.activity.smart.StHomeActivityTest.open;
import static com.activity.smart.StHomeActivityTest.reply;
import static com.activity.smart.StHomeActivityTest.sent;
import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaSceneFragmentTest {

    private ActivityController<StHomeActivity> m_controller;
    private StHomeActivity m_activity;
    private ListView m_lvList;
    private Intent m_intentEdit;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
                .putString("Account", "alice").commit();
        m_controller = open(DEV_ID, 2);
        m_activity = m_controller.get();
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

    private String name(int s32Pos) {
        return ((TextView) row(s32Pos).findViewById(R.id.tv_name)).getText().toString();
    }

    // Opens the editor the scene tab started, as the tab's screen goes to the background
    private Activity openEditor(Class<? extends Activity> cls) {
        m_intentEdit = shadowOf(m_activity).getNextStartedActivityForResult().intent;
        m_controller.pause();
        Activity activityEdit = Robolectric.buildActivity(cls, m_intentEdit).setup().get();
        awaitIdle();
        return activityEdit;
    }

    private static Activity save(Activity activityEdit, String strName) {
        ((EditText) activityEdit.findViewById(R.id.et_name)).setText(strName);
        activityEdit.findViewById(R.id.btn_right).performClick();
        return activityEdit;
    }

    // Waits for the saved editor to close with RESULT_OK and hands that to the tab
    private void returnSaved(Activity activityEdit) {
        await(activityEdit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activityEdit).getResultCode());
        long s64Lists = sent(1301);
        // as on a phone: the result first, then the tab's screen resumes
        shadowOf(m_activity).receiveResult(m_intentEdit, Activity.RESULT_OK, null);
        m_controller.resume();
        awaitReload(s64Lists);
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
        awaitIdle();
        assertEquals("All off", ((EditText) activityEdit.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void deletedRowTakesItsSceneAlong() {
        // A scene the host does not have, above one it has: its delete fails
        reply("{\"Cmd\":1301,\"Ack\":0,\"L\":[{\"N\":\"Ghost\",\"B\":99,\"K\":0,\"E\":true},"
                + "{\"N\":\"Morning\",\"B\":1,\"K\":0,\"E\":false}]}");
        long s64Lists = sent(1301);
        m_lvList.getOnItemLongClickListener().onItemLongClick(m_lvList, row(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(1, m_lvList.getAdapter().getCount());

        // Before the reply, the row now first acts on its own scene
        row(0).findViewById(R.id.sw_enable).performClick();
        assertTrue(lastSent(1302), lastSent(1302).contains("\"B\":1,"));

        // The refusal's tip, and the list asked again (as after the switch): the host's scenes
        await(() -> DeviceUtil.getCmdResultJson(3).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> sent(1301) == s64Lists + 2);
        awaitIdle();
        assertEquals(3, m_lvList.getAdapter().getCount());
    }

    @Test
    public void editorAddsAndRenamesScenes() {
        // A new manual scene shows in the reloaded list; deleted after, so the host stays as it was
        m_activity.findViewById(R.id.tv_other).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        returnSaved(save(openEditor(SceneManualActivity.class), "Movie night"));
        int s32Last = m_lvList.getAdapter().getCount() - 1;
        assertEquals("Movie night", name(s32Last));
        assertTrue(lastSent(1305), lastSent(1305).contains("\"K\":2,\"N\":\"Movie night\",\"L\":[]"));
        long s64Lists = sent(1301);
        longClick(s32Last, R.id.tv_delete);
        awaitReload(s64Lists);

        // The timer scene renamed shows its new name
        longClick(0, R.id.tv_edit);
        Activity activityEdit = openEditor(SceneTimerActivity.class);
        assertEquals("Morning", ((EditText) activityEdit.findViewById(R.id.et_name)).getText().toString());
        returnSaved(save(activityEdit, "Wake up"));
        assertEquals("Wake up", name(0));

        // Named back: the host still gives its items, and they go back as they came
        longClick(0, R.id.tv_edit);
        returnSaved(save(openEditor(SceneTimerActivity.class), "Morning"));
        assertTrue(lastSent(1306), lastSent(1306).contains("\"N\":\"Morning\",\"L\":[{\"M\":1,\"T\":\"07:00\""));
    }

    @Test
    public void editorRefusesAnEmptyNameAndStaysOnAFailure() {
        // A scene the host does not hold: loading it fails with the tip
        reply("{\"Cmd\":1301,\"Ack\":0,\"L\":[{\"N\":\"Ghost\",\"B\":99,\"K\":0,\"E\":true}]}");
        longClick(0, R.id.tv_edit);
        Activity activityEdit = openEditor(SceneTimerActivity.class);
        assertEquals(DeviceUtil.getCmdResultJson(3), ShadowToast.getTextOfLatestToast());

        long s64Edits = sent(1306);
        save(activityEdit, "");
        assertEquals(activityEdit.getString(R.string.scene_name_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(s64Edits, sent(1306));

        // Saving it fails too: the tip, and the editor stays
        save(activityEdit, "Ghost");
        await(() -> DeviceUtil.getCmdResultJson(3).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activityEdit.isFinishing());
    }
}
