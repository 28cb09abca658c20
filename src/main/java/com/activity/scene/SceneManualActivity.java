/*
 * Loads a scene from the device in edit mode, lets the user rename it and sends the whole scene
 * back as JSON, closing with RESULT_OK once the device acknowledges the add or edit. One
 * ReqLocalSceneItemInfo object is the state: the list reply replaces it, save sets its type and
 * name, and reqScene stamps device, account and command on it before serializing. Replies come
 * through m_handler, registered with NetManage in onCreate and again in onResume. Subclasses
 * change only the title and the scene type.
 */
package com.activity.scene;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.MaApplication;
import com.activity.defense.MaBaseActivity;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.util.LogUtil;
import com.tech.util.ToastUtil;
import com.util.DeviceUtil;
import com.util.JsonUtil;
import com.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Manual scene of the device IT_DEV_ID: a new one (IT_CTRL IT_ADD) or scene IT_ID (IT_EDIT). Only
 * the name is edited; the scene's items go back to the device as they came.
 */
public class SceneManualActivity extends MaBaseActivity {

    private String m_strDevId;
    /**
     * True only when IT_CTRL equals IT_EDIT; any other or missing value means add.
     */
    private boolean m_bIsEdit;

    /**
     * The scene as the device sent it (edit) or a new one without items (add); also the body of
     * every request.
     */
    private ReqLocalSceneItemInfo m_reqLocalSceneItemInfo = new ReqLocalSceneItemInfo();
    private EditText m_etName;
    private LoadingDialog m_dialogWait;

    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only messages with what 41226 are handled here; their obj is the reply's JSON text.
            if (msg.what != 41226) {
                return false;
            }
            String s = (String) msg.obj;
            LogUtil.d("CMD_JSON=" + msg.obj);
            // Every such reply dismisses the wait dialog, even one whose Cmd matches none of the
            // cases below.
            m_dialogWait.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                int cmd = jsonObject.getInt("Cmd");
                int ack = jsonObject.getInt("Ack");
                // A nonzero Ack is shown as a toast whatever the command, and the screen stays
                // open.
                if (ack != 0) {
                    ToastUtil.showTips(DeviceUtil.getCmdResultJson(ack));
                } else if (cmd == JsonDefined.JSON_SCENE_ITEM_LIST) {
                    // The reply replaces the whole request object, so the items and other fields
                    // the device sent are what a later edit sends back.
                    m_reqLocalSceneItemInfo = JsonUtil.stringToClass(s, ReqLocalSceneItemInfo.class);
                    m_etName.setText(m_reqLocalSceneItemInfo.getN());
                } else if (cmd == JsonDefined.JSON_SCENE_ITEM_ADD || cmd == JsonDefined.JSON_SCENE_ITEM_EDIT) {
                    // The scene list reloads on RESULT_OK
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                // Malformed JSON or a missing Cmd or Ack is only printed; the dialog is already
                // gone and the screen stays as it was.
                e.printStackTrace();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_edit);
        setBackButton();
        setTitle(getTitleId());
        m_etName = findViewById(R.id.et_name);
        Button btnSave = findViewById(R.id.btn_right);
        btnSave.setText(R.string.all_save);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        m_dialogWait = new LoadingDialog(this);
        m_strDevId = getIntent().getStringExtra("IT_DEV_ID");
        m_bIsEdit = MaApplication.IT_EDIT.equals(getIntent().getStringExtra(MaApplication.IT_CTRL));
        // Registered before the list request is sent, so its reply has a handler to reach.
        NetManage.getSingleton().registerHandler(m_handler);
        if (m_bIsEdit) {
            // The scene number comes from IT_ID, 0 if absent, and travels in the list request
            // body.
            m_reqLocalSceneItemInfo.setB(getIntent().getIntExtra(MaApplication.IT_ID, 0));
            m_dialogWait.show();
            reqScene("JSON_SCENE_ITEM_LIST", JsonDefined.JSON_SCENE_ITEM_LIST);
        } else {
            // A new scene starts with an empty item list, so the add request carries no items.
            m_reqLocalSceneItemInfo.setL(new ArrayList<ReqLocalSceneItemInfo.Item>());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetManage.getSingleton().registerHandler(m_handler);
    }

    protected int getTitleId() {
        return R.string.scene_manual;
    }

    // Scene type K: 0 timer, 1 relate, 2 manual
    protected int getK() {
        return 2;
    }

    private void save() {
        String strName = m_etName.getText().toString().trim();
        // A name of only spaces trims to empty and is refused before anything is sent.
        if (strName.isEmpty()) {
            ToastUtil.showTips(R.string.scene_name_empty);
            return;
        }
        // K is set at save time, so an edited scene takes this screen's type even if the device
        // sent another.
        m_reqLocalSceneItemInfo.setK(getK());
        m_reqLocalSceneItemInfo.setN(strName);
        if (m_bIsEdit) {
            reqScene("JSON_SCENE_ITEM_EDIT", JsonDefined.JSON_SCENE_ITEM_EDIT);
        } else {
            reqScene("JSON_SCENE_ITEM_ADD", JsonDefined.JSON_SCENE_ITEM_ADD);
        }
    }

    /**
     * strDef is the command's name and s32Cmd its number; both go in the body with the device id
     * and account.
     */
    private void reqScene(String strDef, int s32Cmd) {
        m_reqLocalSceneItemInfo.setId(m_strDevId);
        m_reqLocalSceneItemInfo.setUser(MaApplication.getAccount());
        m_reqLocalSceneItemInfo.setDef(strDef);
        m_reqLocalSceneItemInfo.setCmd(s32Cmd);
        String s = JsonUtil.objectToString(m_reqLocalSceneItemInfo);
        // The JSON text is sent as bytes in the platform's default charset.
        NetManage.getSingleton().reqDeviceJson(s.getBytes());
    }
}
