/*
 * Shows a device's scenes in a list and lets the user switch, delete, add or edit them by
 * exchanging JSON commands through the NetManage singleton. Each request goes out as bytes through
 * reqDeviceJson, and replies come back as strings to m_handler. The handler rebuilds the rows from
 * a scene list reply, or asks for a fresh list after a control, delete, add or edit reply. The
 * displayed rows and m_reqLocalSceneInfo's scene list are kept at the same positions, so a row
 * position indexes its scene. Adding and editing happen in separate scene activities started with
 * request code 100, and an OK result re-registers the handler and reloads the list.
 */
package com.activity.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.MaApplication;
import com.activity.defense.MaBaseVideoActivity;
import com.fragment.MaBaseFragment;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.util.LogUtil;
import com.tech.util.ToastUtil;
import com.tech.util.ViewUtil;
import com.util.DeviceUtil;
import com.util.JsonUtil;
import com.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MaSceneFragment extends MaBaseFragment {

    /**
     * Host activity, set in onAttach. Its device id goes into every request, and it is the context
     * for the dialogs and the adapter. The code below uses it without a null check, so the
     * fragment must be attached to a MaBaseVideoActivity.
     */
    private MaBaseVideoActivity m_videoActivity;

    /**
     * Rows shown by m_adapterScene. The adapter is built on this same instance, so the list is
     * cleared and refilled in place rather than replaced. Position i here matches scene i in
     * m_reqLocalSceneInfo.
     */
    private List<StructImageTextSwitch> m_listImageTextSwitch;
    private AdapterScene m_adapterScene;
    /**
     * Latest long-press dialog, kept so the shared button listener can dismiss it.
     */
    private AlertDialog m_dialog;

    /**
     * Last successful scene list reply. Row positions index its L list, and a delete trims that
     * list locally before the device answers.
     */
    private ReqLocalSceneInfo m_reqLocalSceneInfo;
    private LoadingDialog m_dialogWait;

    /**
     * Shared by the three buttons of the long-press dialog. Edit and delete read the row position
     * from the tag that longClickDialog set on them.
     */
    private View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_cancel) {
                m_dialog.dismiss();
            } else if (viewId == R.id.tv_edit) {
                m_dialog.dismiss();
                int pos = (int) v.getTag();
                // B is sent to the editor as IT_ID, and K picks which editor opens: 0 timer, 1
                // relate, 2 manual, the same order as dialogSelect.
                int id = m_reqLocalSceneInfo.getL().get(pos).getB();
                int type = m_reqLocalSceneInfo.getL().get(pos).getK();

                Intent itEdit = new Intent();
                itEdit.putExtra("IT_DEV_ID", m_videoActivity.getDevId());
                itEdit.putExtra("IT_CTRL", "IT_EDIT");
                itEdit.putExtra("IT_ID", id);
                if (type == 0) {
                    itEdit.setClass(m_videoActivity, SceneTimerActivity.class);
                } else if (type == 1) {
                    itEdit.setClass(m_videoActivity, SceneRelateActivity.class);
                } else if (type == 2) {
                    itEdit.setClass(m_videoActivity, SceneManualActivity.class);
                }
                // Request code 100 is shared with dialogSelect, so onActivityResult reloads the
                // list after either an add or an edit.
                startActivityForResult(itEdit, 100);
            } else if (viewId == R.id.tv_delete) {
                m_dialog.dismiss();
                int pos = (int) v.getTag();
                int id = m_reqLocalSceneInfo.getL().get(pos).getB();

                ReqLocalCmdScene localCmdScene = new ReqLocalCmdScene();
                localCmdScene.setId(m_videoActivity.getDevId());
                localCmdScene.setUser(MaApplication.getAccount());
                localCmdScene.setDef("JSON_SCENE_DEL");
                // The handler reloads the list when its ack is 0.
                localCmdScene.setCmd(JsonDefined.JSON_SCENE_DEL);
                localCmdScene.setB(id);
                String s = JsonUtil.objectToString(localCmdScene);
                byte[] bytes = s.getBytes();
                // Uses the same byte send as reqSceneList; the reply arrives later in m_handler
                // with Cmd JSON_SCENE_DEL.
                NetManage.getSingleton().reqDeviceJson(bytes);

                // The row and its scene are removed together before the reply arrives, so later
                // positions still index the scene list.
                m_listImageTextSwitch.remove(pos);
                m_reqLocalSceneInfo.getL().remove(pos);
                m_adapterScene.notifyDataSetChanged();
            }
        }
    };

    /**
     * Receives device JSON replies once registered with NetManage. Messages whose what is not
     * 41226 are passed over, and every path returns false.
     */
    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != 41226) {
                return false;
            }
            String s = (String) msg.obj;
            LogUtil.d("CMD_JSON=" + msg.obj);
            // The wait dialog is hidden for every such reply before Cmd is read, so it also closes
            // on codes the switch ignores and on parse failures.
            changeState(2);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Cmd is read as an int and the char case labels widen to int. For example, a
                // reply with Cmd 1301 matches JSON_SCENE_LIST (0x0515).
                int cmd = jsonObject.getInt("Cmd");
                int ack = jsonObject.getInt("Ack");
                switch (cmd) {
                    case JsonDefined.JSON_SCENE_LIST:
                        if (ack == 0) {
                            // The whole reply replaces the stored list. If its L is left null,
                            // getL yields an empty list and the rows are simply cleared.
                            m_reqLocalSceneInfo = JsonUtil.stringToClass(s, ReqLocalSceneInfo.class);

                            m_listImageTextSwitch.clear();
                            for (int i = 0; i < m_reqLocalSceneInfo.getL().size(); i++) {
                                // Rows are built in list order, so row i mirrors scene i. Each row
                                // gets the same drawable plus the scene's N, E and K.
                                m_listImageTextSwitch.add(new StructImageTextSwitch(R.drawable.all_ic_clean,
                                        m_reqLocalSceneInfo.getL().get(i).getN(),
                                        m_reqLocalSceneInfo.getL().get(i).isE(),
                                        m_reqLocalSceneInfo.getL().get(i).getK()));
                            }
                            m_adapterScene.notifyDataSetChanged();
                        } else {
                            ToastUtil.showTips(DeviceUtil.getCmdResultJson(ack));
                        }
                        break;
                    case JsonDefined.JSON_SCENE_CTRL:
                    case JsonDefined.JSON_SCENE_DEL:
                    case JsonDefined.JSON_SCENE_ITEM_ADD:
                    case JsonDefined.JSON_SCENE_ITEM_EDIT:
                        // For these four commands, success is confirmed only by reloading the
                        // list, which shows the wait dialog again.
                        if (ack == 0) {
                            reqSceneList();
                        } else {
                            ToastUtil.showTips(DeviceUtil.getCmdResultJson(ack));
                            // A refused switch or delete has already changed its row: the list is
                            // asked again to show the device's scenes.
                            if ((cmd == JsonDefined.JSON_SCENE_CTRL) || (cmd == JsonDefined.JSON_SCENE_DEL)) {
                                reqSceneList();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves m_videoActivity null.
        if (context instanceof MaBaseVideoActivity) {
            m_videoActivity = (MaBaseVideoActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_scene, container, false);

        TextView clickView = view.findViewById(R.id.tv_other);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelect();
            }
        });

        ListView listView = view.findViewById(R.id.lv_list);
        m_listImageTextSwitch = new ArrayList<>();
        // The adapter wraps m_listImageTextSwitch itself, which the handler fills later.
        m_adapterScene = new AdapterScene(m_videoActivity, m_listImageTextSwitch);
        m_adapterScene.setTextColor(m_videoActivity.getResources().getColor(R.color.black));
        listView.setAdapter(m_adapterScene);
        // Plain taps do nothing; actions are reached through a long press.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                longClickDialog(position);
                // Returning true consumes the long press.
                return true;
            }
        });

        m_adapterScene.setOnItemSwitchListener(new AdapterScene.OnItemSwitchListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                // The request carries the new switch state in E. m_reqLocalSceneInfo is not
                // updated here, so the stored E keeps its old value until the next list reply.
                int id = m_reqLocalSceneInfo.getL().get(position).getB();
                ReqLocalCmdScene localCmdScene = new ReqLocalCmdScene();
                localCmdScene.setId(m_videoActivity.getDevId());
                localCmdScene.setUser(MaApplication.getAccount());
                localCmdScene.setDef("JSON_SCENE_CTRL");
                localCmdScene.setCmd(JsonDefined.JSON_SCENE_CTRL);
                localCmdScene.setB(id);
                localCmdScene.setE(isChecked);
                String s = JsonUtil.objectToString(localCmdScene);
                byte[] bytes = s.getBytes();
                NetManage.getSingleton().reqDeviceJson(bytes);
            }
        });

        m_dialogWait = new LoadingDialog(m_videoActivity);
        // The device id and the handler are set before the first request, so its reply is routed
        // back here.
        NetManage.getSingleton().setDeviceId(m_videoActivity.getDevId());
        NetManage.getSingleton().registerHandler(m_handler);
        reqSceneList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registering on every resume points replies back at this fragment after another screen
        // has registered its own handler.
        NetManage.getSingleton().registerHandler(m_handler);
    }

    /**
     * Shows the wait dialog, then sends a scene list request built directly as JSON with Cmd, Id,
     * User and Def and no B or E. The dialog stays up until m_handler gets a reply.
     */
    private void reqSceneList() {
        changeState(1);
        try {
            JSONObject obj = new JSONObject();
            // The char constant goes through put(String, int), so Cmd is written as the number
            // 1301.
            obj.put("Cmd", JsonDefined.JSON_SCENE_LIST);
            obj.put("Id", m_videoActivity.getDevId());
            obj.put("User", MaApplication.getAccount());
            obj.put("Def", "JSON_SCENE_LIST");
            String s = obj.toString();
            byte[] bytes = s.getBytes();
            NetManage.getSingleton().reqDeviceJson(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the edit, delete and cancel dialog for row pos. The position is stored as a tag on
     * edit and delete so the shared listener knows which row it belongs to.
     */
    private void longClickDialog(int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_videoActivity);
        View view = View.inflate(m_videoActivity, R.layout.dialog_long_click, null);
        TextView tvDelete = (TextView) ViewUtil.setViewListener(view, R.id.tv_delete, m_onClickListener);
        TextView tvEdit = (TextView) ViewUtil.setViewListener(view, R.id.tv_edit, m_onClickListener);
        ViewUtil.setViewListener(view, R.id.tv_cancel, m_onClickListener);
        tvDelete.setTag(pos);
        tvEdit.setTag(pos);

        m_dialog = builder.create();
        // Zero spacing on all four sides of the custom view.
        m_dialog.setView(view, 0, 0, 0, 0);
        m_dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from an add or edit screen triggers a reload; any other result leaves
        // the list as it was.
        if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) {
            // The result comes before onResume: the reload's reply must not reach the editor's handler.
            NetManage.getSingleton().registerHandler(m_handler);
            reqSceneList();
        }
    }

    /**
     * Asks which kind of scene to add. Item index 0, 1 or 2 opens the timer, relate or manual
     * editor, the same mapping that tv_edit applies to a scene's K.
     */
    private void dialogSelect() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(m_videoActivity);
        dialog.setTitle("场景选择");
        dialog.setItems(new String[]{"定时场景", "触发场景", "手动场景"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent itAdd = new Intent();
                itAdd.putExtra("IT_DEV_ID", m_videoActivity.getDevId());
                // IT_ADD, unlike IT_EDIT, passes no IT_ID.
                itAdd.putExtra("IT_CTRL", "IT_ADD");
                if (which == 0) {
                    itAdd.setClass(m_videoActivity, SceneTimerActivity.class);
                } else if (which == 1) {
                    itAdd.setClass(m_videoActivity, SceneRelateActivity.class);
                } else if (which == 2) {
                    itAdd.setClass(m_videoActivity, SceneManualActivity.class);
                }
                startActivityForResult(itAdd, 100);
            }
        });
        AlertDialog dialogSelect = dialog.create();
        dialogSelect.show();
    }

    // 1: loading started, 2: loading finished
    private void changeState(int state) {
        // Any other state value does nothing.
        switch (state) {
            case 1:
                m_dialogWait.show();
                break;
            case 2:
                m_dialogWait.dismiss();
                break;
        }
    }
}
