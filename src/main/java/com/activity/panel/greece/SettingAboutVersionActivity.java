/*
 * Shows the host's version details as a list of name and value rows. onCreate registers m_handler
 * with the shared NetManage, builds a request for the "GetVersion" label with XmlDevice, sends it
 * and starts the loading animation. The reply arrives in m_handler as a StructDocument whose last
 * label is "GetVersion". On success the handler stops the animation, rebuilds m_list from the
 * parsed values and refreshes the adapter. The adapter reads that same m_list.
 */
package com.activity.panel.greece;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.activity.defense.MaBaseActivity;
import com.adapter.AdapterXmlParam;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructXmlParam;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

/**
 * @description: 关于系统
 */

public class SettingAboutVersionActivity extends MaBaseActivity {

    private ListView m_lvAboutVersion;
    /**
     * Passed by reference to m_adapterSetting, so the handler clears and refills this list and
     * then notifies the adapter instead of creating a new adapter.
     */
    private List<StructXmlParam> m_list;
    private String[] m_arrayOption;
    /**
     * Parallel to m_arrayOption: entry i here is the key looked up in the reply, and
     * m_arrayOption[i] is the name shown for it.
     */
    private String[] DisplayGetVersionLabel;
    private AdapterXmlParam m_adapterSetting;

    //获取版本信息
    private String thirdLabelGet = "GetVersion";

    private String m_strDevId;

    private AnimationDrawable m_loadAnim;
    private ImageView m_loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);
        setTitle(R.string.all_version);
        setBackButton();
        // Replies from NetManage reach this screen only through the registered m_handler, so
        // registration comes before the request is sent below.
        NetManage.getSingleton().registerHandler(m_handler);

        m_strDevId = getIntent().getStringExtra("IT_DEV_ID");

        m_loadingView = (ImageView) findViewById(R.id.iv_more);
        // Clearing the foreground image leaves only the background, which is the loading
        // animation. The cast below needs loading_anim to be an AnimationDrawable.
        m_loadingView.setImageResource(android.R.color.transparent);
        m_loadingView.setBackgroundResource(R.drawable.loading_anim);
        m_loadAnim = (AnimationDrawable) m_loadingView.getBackground();

        m_arrayOption = getResources().getStringArray(R.array.GetVersionOption);
        DisplayGetVersionLabel = getResources().getStringArray(R.array.DisplayGetVersionLabel);

        m_list = new ArrayList<>();
        m_lvAboutVersion = (ListView) findViewById(R.id.lv_setting_system);
        m_adapterSetting = new AdapterXmlParam(this, m_list);
        m_adapterSetting.setTextDisplayFull(true);
        m_lvAboutVersion.setAdapter(m_adapterSetting);

        //请求版本数据
        byte[] reqBuff = XmlDevice.setSimplePara(m_strDevId, "Host", thirdLabelGet, R.array.GetVersionLabel);
        NetManage.getSingleton().reqTap(reqBuff, 41222);
        // The spinner runs until a reply whose last label is "GetVersion" reaches the handler.
        changeState(1);
    }

    @Override
    protected void onResume() {
        // Registers the handler again each time the screen comes back to the front, so replies
        // keep reaching it after other screens have registered their own handlers.
        NetManage.getSingleton().registerHandler(m_handler);
        super.onResume();
    }

    /**
     * State 0 stops the animation and hides the view without freeing its layout space. State 1
     * shows it and starts it. Any other value does nothing.
     */
    private void changeState(int iState) {
        switch (iState) {
            case 0:
                m_loadAnim.stop();
                m_loadingView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                m_loadingView.setVisibility(View.VISIBLE);
                m_loadAnim.start();

                break;
            default:
                break;
        }
    }

    private Handler m_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4660: {
                    StructDocument stDoc = (StructDocument) msg.obj;
                    Document document = stDoc.getDocument();
                    String[] arrayLabels = stDoc.getArrayLabels();
                    // The last label names the request that this reply answers. Replies meant for
                    // other screens fail the check below and are ignored.
                    String strLabel = arrayLabels[arrayLabels.length - 1];

                    if (thirdLabelGet.equals(strLabel)) {
                        // The spinner stops whether or not the request succeeded. On failure the
                        // list keeps its earlier rows.
                        changeState(0);
                        if (XmlDevice.parseReqIsSuccess(document, arrayLabels)) {
                            HashMap<String, String> hmData = XmlDevice.parseThird(document);
                            // Cleared first, so a repeated reply replaces the rows instead of
                            // appending to them.
                            m_list.clear();
                            for (int i = 0; i < DisplayGetVersionLabel.length; i++) {
                                // Only keys that are present with a non-null value make a row, so
                                // there can be fewer rows than labels. For example, if key 2 is
                                // missing, the rows take their names from m_arrayOption[0], [1]
                                // and [3].
                                if (hmData.containsKey(DisplayGetVersionLabel[i]) && null != hmData.get(DisplayGetVersionLabel[i])) {
                                    StructXmlParam structXmlParam = new StructXmlParam();
                                    structXmlParam.setXmlVal(hmData.get(DisplayGetVersionLabel[i]));
                                    structXmlParam.setOptionName(m_arrayOption[i]);
                                    m_list.add(structXmlParam);
                                }
                            }
                            m_adapterSetting.notifyDataSetChanged();
                        }
                    }
                }
                break;
                default:
                    break;
            }
            return false;
        }
    });

}
