/*
 * Loads the host's zone bypass list page by page and lets the user toggle bypass per zone. A list
 * view and a grid view share m_listByway and m_listName through two adapters, and the mode buttons
 * switch which one is visible. The list's onLoad sends the first request. processXmlGetData
 * appends each page and then asks for the next page at the new size, without waiting for another
 * pull, until the host's total is reached. Toggling a switch in the list adapter sends a SetByWay
 * request, and the handler flips the stored bypass state when the reply arrives.
 */
package com.activity.panel.greece;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.activity.defense.MaBaseActivity;
import com.adapter.MaSettingZoneBypassAdapter;
import com.adapter.MaSettingZoneBypassAdapter2;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructMuxList;
import com.tech.util.ButtonUtil;
import com.tech.util.ToastUtil;
import com.tech.xml.XmlDevice;
import com.view.PullAbleLoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

/**
 * @description:新的区域旁路设置
 */

public class SettingBypassExActivity extends MaBaseActivity implements PullAbleLoadMoreListView.OnLoadListener {

    /**
     * Holds every received page entry. The size of its data list is the offset for the next
     * request, and its total decides when paging stops.
     */
    private StructMuxList m_stMuxData;

    /**
     * 防区的旁路属性
     */
    private List<Integer> m_listByway;
    /**
     * Index-aligned with m_listByway: both lists get one entry per zone in the same loop
     * iteration.
     */
    private List<String> m_listName;

    private GridView m_gvZoneBypass;
    private PullAbleLoadMoreListView m_lvZoneBypass;

    private MaSettingZoneBypassAdapter m_zoneBypassAdapter;
    private MaSettingZoneBypassAdapter2 m_zoneBypassAdapter2;

    private LinearLayout m_layoutPullHeadView;

    /**
     * Labels read from the GetByWay array and sent in order with each page request.
     */
    private String[] m_arrayLabel;
    private String GET_LABEL = "GetByWayEx";

    /**
     * Set by reqData and cleared only once the loaded count reaches the total. While it is true,
     * onLoad sends no second request during chained paging.
     */
    private boolean m_bIsLoading;
    /**
     * False until the first onLoad, and again after a failed page; onLoad then always requests.
     */
    private boolean m_bIsFirstLoad;

    private String m_strDevId;

    private AnimationDrawable m_loadAnim;
    private ImageView m_loadingView;

    /**
     * Mode 1 shows the list and its header, and mode 2 shows the grid. Both views are bound to the
     * same lists, so switching views needs no reload.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_mode_1:
                    m_layoutPullHeadView.setVisibility(View.VISIBLE);
                    m_lvZoneBypass.setVisibility(View.VISIBLE);
                    m_gvZoneBypass.setVisibility(View.GONE);
                    break;
                case R.id.btn_mode_2:
                    m_layoutPullHeadView.setVisibility(View.GONE);
                    m_lvZoneBypass.setVisibility(View.GONE);
                    m_gvZoneBypass.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bypass_ex);
        setTitle(R.string.setting_bypass_ctrl_zone_bypass);
        setBackButton();
        NetManage.getSingleton().registerHandler(m_handler);

        Intent intent = getIntent();
        m_strDevId = intent.getStringExtra("IT_DEV_ID");

        m_stMuxData = new StructMuxList();
        m_listByway = new ArrayList<Integer>();
        m_listName = new ArrayList<String>();

        m_layoutPullHeadView = (LinearLayout) findViewById(R.id.ll_pull_head);
        // Inflated without a parent and then added with explicit layout params, because the XML
        // root's layout params are dropped when there is no parent.
        View viewPullHead = LayoutInflater.from(this).inflate(R.layout.item_setting_bypass_head, null);
        viewPullHead.findViewById(R.id.ll_log_name).setVisibility(View.VISIBLE);
        m_layoutPullHeadView.addView(viewPullHead, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        m_loadingView = (ImageView) findViewById(R.id.iv_more);
        m_loadingView.setImageResource(android.R.color.transparent);
        m_loadingView.setBackgroundResource(R.drawable.loading_anim);
        m_loadAnim = (AnimationDrawable) m_loadingView.getBackground();

        ButtonUtil.setButtonListener(this, R.id.btn_mode_1, m_onClickListener);
        ButtonUtil.setButtonListener(this, R.id.btn_mode_2, m_onClickListener);

        m_lvZoneBypass = (PullAbleLoadMoreListView) findViewById(R.id.lv_list);
        m_gvZoneBypass = (GridView) findViewById(R.id.gv_grid);

        m_arrayLabel = this.getResources().getStringArray(R.array.GetByWay);

        // Both adapters receive the same list instances, so a single append feeds both views.
        // processXmlGetData notifies each adapter.
        m_zoneBypassAdapter = new MaSettingZoneBypassAdapter(this, m_listByway, m_listName, true);
        m_zoneBypassAdapter2 = new MaSettingZoneBypassAdapter2(this, m_listByway, m_listName);
        m_gvZoneBypass.setAdapter(m_zoneBypassAdapter2);

        m_lvZoneBypass.setAdapter(m_zoneBypassAdapter);
        m_lvZoneBypass.setOnLoadListener(this);

        m_zoneBypassAdapter.setCallBackListener(new CallBackListener() {
            @Override
            public void onItemCallBack(int iFlag, int iPos, String strVal) {
                // Only flag 0 sends a request. It carries the zone position and value given by the
                // adapter, and its reply is handled in the "SetByWay" branch of m_handler.
                if (iFlag == 0) {
                    byte[] reqBuff = XmlDevice.setByway(m_strDevId, iPos, strVal);
                    NetManage.getSingleton().reqTap(reqBuff, 41222);
                    changeState(1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        NetManage.getSingleton().registerHandler(m_handler);
        super.onResume();
    }

    /**
     * Requests one page that starts at iOffset. "Total" and "Ln" are sent without values, and only
     * "Offset" carries a number. The loading flag is set before sending so onLoad stays idle until
     * paging ends.
     */
    private void reqData(int iOffset) {
        m_bIsLoading = true;
        HashMap<String, String> hmHead = new HashMap<String, String>();
        hmHead.put("Total", null);
        hmHead.put("Offset", XmlDevice.setS32Value(iOffset));
        hmHead.put("Ln", null);
        byte[] reqBuff = XmlDevice.setSimpleParaOrderly(m_strDevId, "Host", GET_LABEL, hmHead, m_arrayLabel);
        NetManage.getSingleton().reqTap(reqBuff, 41222);
    }

    private Handler m_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4660: {
                    StructDocument stDoc = (StructDocument) msg.obj;
                    Document document = stDoc.getDocument();
                    String[] arrayLabels = stDoc.getArrayLabels();
                    // The last label tells page replies (GET_LABEL) apart from toggle replies
                    // ("SetByWay").
                    String strLabel = arrayLabels[arrayLabels.length - 1];

                    if (strLabel.equals(GET_LABEL)) {
                        //获取防区旁路信息
                        processXmlGetData(document);
                    } else if (strLabel.equals("SetByWay")) {
                        //改变防区旁路状态
                        changeState(0);
                        if (XmlDevice.parseReqIsSuccess(document, arrayLabels)) {
                            HashMap<String, String> hmData = XmlDevice.parseThird(document);
                            // The zone position comes back in the reply. The stored flag for that
                            // position is read from the adapter's list and then inverted.
                            String strZone = hmData.get("Pos");
                            if (hmData.containsKey("Pos") && null != strZone) {
                                int pos = XmlDevice.getS32Value(hmData.get("Pos"));
                                // Bit 0x4 is read as the bypass flag. For example, a stored value
                                // of 5 has bit 0x4 set, so isBypass is true and the zone is
                                // updated to false.
                                boolean isBypass = (m_zoneBypassAdapter.getList().get(pos) & 0x4) == 0x4;
                                m_zoneBypassAdapter.updateCheckStatus(pos, !isBypass);
                                m_zoneBypassAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showTips(R.string.all_ctrl_fail);
                            m_zoneBypassAdapter.notifyDataSetChanged(); // the switch shows the stored state again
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

    @Override
    public void onLoad(PullAbleLoadMoreListView pullableListView) {
        // The number of entries received so far is also the offset for the next request.
        int iSize = m_stMuxData.getStringData().size();
        // A request goes out either before the first load has been done, or when no paging is in
        // progress and fewer entries than the total are held. Otherwise only the list's displayed
        // state is updated.
        if (!m_bIsFirstLoad || (!m_bIsLoading && iSize < m_stMuxData.getTotal())) {
            reqData(iSize);
            m_bIsFirstLoad = true;
        } else {
            if (m_bIsLoading) {
                m_lvZoneBypass.changeState(1);
            } else {
                m_lvZoneBypass.changeState(2);
                m_bIsLoading = false;
            }
        }
    }

    private void processXmlGetData(Document document) {
        StructMuxList stListData = XmlDevice.parseListDataThirdLabelEx(document, "Host", GET_LABEL);
        // A null parse result or data list ends the list's loading state and keeps the data already
        // loaded; the next pull asks for the page again.
        if (stListData == null || stListData.getStringData() == null) {
            m_lvZoneBypass.finishAllLoading();
            m_bIsFirstLoad = false;
            return;
        }

        if (null != stListData.getStringData()) {
            List<String> stringData = stListData.getStringData();
            List<String> stringName = stListData.getStringName();
            // An entry that throws while being parsed is printed and the loop moves on to the next
            // entry.
            for (int i = 0; i < stringData.size(); i++) {
                try {
                    int iByway = XmlDevice.getS32Value(stringData.get(i));
                    m_listByway.add(iByway);
                    String strName = XmlDevice.getStrValue(stringName.get(i));
                    m_listName.add(strName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Every returned entry is counted, even one that failed to parse above, so the next offset
        // follows entries received, not rows shown.
        m_stMuxData.getStringData().addAll(stListData.getStringData());
        m_stMuxData.setTotal(stListData.getTotal());
        m_stMuxData.setOffset(stListData.getOffset());

        m_lvZoneBypass.changeState(2);
        m_zoneBypassAdapter.notifyDataSetChanged();
        m_zoneBypassAdapter2.notifyDataSetChanged();

        // For example, with a total of 40 and pages of 16, the offsets requested are 0, 16 and 32.
        // When 40 entries are held, loading ends and the list is set to state 3.
        if (m_stMuxData.getTotal() <= m_stMuxData.getStringData().size()) {
            //加载完成
            m_bIsLoading = false;
            m_lvZoneBypass.changeState(3);
        } else {
            // The next page is requested straight away, which chains paging until the total is
            // reached.
            reqData(m_stMuxData.getStringData().size());
        }

    }

}
