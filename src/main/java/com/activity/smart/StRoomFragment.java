/*
 * Shows a security host's areas as a strip of names over a swipeable pager, with one grid of
 * devices per area, and three buttons that set the selected area's status. Requests are JSON
 * commands sent through the NetManage singleton. Replies come back as text on m_handler, which
 * parses them by Cmd and Ack. Loading runs as a chain: the area list reply rebuilds m_listArea and
 * the page views in m_listGridView together, then asks for the device list, whose reply groups
 * devices by area number and fills each page's grid. Successful edit and switch commands refresh
 * by sending these list requests again, and one wait dialog stays up until the chain ends or
 * fails.
 */
package com.activity.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.MaApplication;
import com.activity.scene.JsonDefined;
import com.bean.AndroidHostAreaDev;
import com.bean.AndroidHostAreaInfo;
import com.fragment.MaBaseFragment;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.util.LogUtil;
import com.tech.util.ToastUtil;
import com.tech.util.ViewUtil;
import com.util.DeviceUtil;
import com.view.HorizontalListView2;
import com.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StRoomFragment extends MaBaseFragment {

    //视频页面
    private StHomeActivity m_videoActivity;

    /**
     * Pages are the views in m_listGridView, so page index i is always area index i.
     */
    private ViewPager m_viewPager;

    /**
     * Strip of area names; a tap moves the pager to the same index.
     */
    private HorizontalListView2 m_hlsArea;
    /**
     * Buttons whose images show the selected area's status; a tap sends an edit with status 3, 2
     * or 1.
     */
    private ImageView m_ivArm, m_ivHome, m_ivDisarm;

    /**
     * A new instance is set on each successful area list reply.
     */
    private AdapterViewPager m_adapterViewPager;

    private HorizontalListViewAdapter m_horizontalListViewAdapterArea;

    /**
     * Page views, one per area, kept index for index with m_listArea; the pager adapter hands out
     * these same objects as its pages.
     */
    private ArrayList<GridView> m_listGridView;

    /**
     * Areas from the latest area list reply, in reply order; cleared and refilled together with
     * m_listGridView.
     */
    private ArrayList<AndroidHostAreaInfo> m_listArea;

    /**
     * Index of the selected area, shared by the strip highlight, the pager position and the arm
     * buttons; the next area list reply resets it to 0 if the list got shorter.
     */
    private int m_s32SelectIndex = 0;

    /**
     * One dialog shared by every request: changeState(1) shows it and changeState(2) hides it.
     */
    private LoadingDialog m_dialogWait;

    /**
     * Later code reads the device id from this activity and uses it as the context for dialogs and
     * inflation, so the fragment is expected to be attached to a StHomeActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StHomeActivity) {
            m_videoActivity = (StHomeActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_st_room, container, false);

        // Built with the activity, so this relies on onAttach having run first.
        m_dialogWait = new LoadingDialog(m_videoActivity);


        m_hlsArea = view.findViewById(R.id.hls_area);

        // Starts empty, so the strip shows nothing until the area list reply arrives.
        m_listArea = new ArrayList<>();



        m_horizontalListViewAdapterArea = new HorizontalListViewAdapter();

        m_hlsArea.setAdapter(m_horizontalListViewAdapterArea);

        m_hlsArea.setOnItemClickListener(m_onItemClickListenerArea);


        m_viewPager = view.findViewById(R.id.viewPager);

        m_listGridView = new ArrayList<>();


        // Fired by swipes and also by setCurrentItem after a strip tap, so the highlight and
        // buttons follow whichever page is shown.
        m_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                m_horizontalListViewAdapterArea.setSelectIndex(position);

                // position indexes m_listArea directly because pages and areas are built in the
                // same order.
                setDefenseStatus(m_listArea.get(position).getStatus());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // All three buttons share one listener, which tells them apart by view id.
        m_ivArm = (ImageView) ViewUtil.setViewListener(view, R.id.iv_arm, m_onClickListenerArm);
        m_ivHome = (ImageView) ViewUtil.setViewListener(view, R.id.iv_home, m_onClickListenerArm);
        m_ivDisarm = (ImageView) ViewUtil.setViewListener(view, R.id.iv_disarm, m_onClickListenerArm);

        // The device id is set and the handler registered before the first request, so its reply
        // reaches m_handler.
        NetManage.getSingleton().setDeviceId(m_videoActivity.getDevId());
        NetManage.getSingleton().registerHandler(m_handler);

        // Starts the load chain; each reply in m_handler decides the next request.
        reqAreaList();

        return view;

    }

    /**
     * For a known status exactly one button is lit: 1 lights the disarm image, 2 the home image, 3
     * the arm image. Any other value, including the 0 passed for an empty list, shows all three
     * unlit.
     */
    private void setDefenseStatus(final int state)
    {
        switch (state) {
            case 1:
                m_ivArm.setImageResource(R.drawable.st_arm);
                m_ivHome.setImageResource(R.drawable.st_home);
                m_ivDisarm.setImageResource(R.drawable.st_disarm_on);
                break;
            case 2:
                m_ivArm.setImageResource(R.drawable.st_arm);
                m_ivHome.setImageResource(R.drawable.st_home_on);
                m_ivDisarm.setImageResource(R.drawable.st_disarm);
                break;
            case 3:
                m_ivArm.setImageResource(R.drawable.st_arm_on);
                m_ivHome.setImageResource(R.drawable.st_home);
                m_ivDisarm.setImageResource(R.drawable.st_disarm);
                break;
            default:
                m_ivArm.setImageResource(R.drawable.st_arm);
                m_ivHome.setImageResource(R.drawable.st_home);
                m_ivDisarm.setImageResource(R.drawable.st_disarm);
                break;
        }
    }

    /**
     * No pages are built here. Each position returns the prebuilt view at the same index in
     * m_listGridView, added to or removed from the container as the pager asks. Because the page
     * object is the view itself, isViewFromObject can compare by identity.
     */
    private class AdapterViewPager extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After a rebuild, an old position may lie past the end of the new list, so only views
            // still in range are removed.
            if (position < m_listGridView.size()) {
                if (m_listGridView.get(position) != null) {
                    container.removeView(m_listGridView.get(position));
                }
            }
        }

        @Override
        public int getCount() {
            // One page per area, following the view list.
            return m_listGridView.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position < m_listGridView.size()) {
                if (m_listGridView.get(position) != null) {
                    container.addView(m_listGridView.get(position));
                    return  m_listGridView.get(position);
                }
            }

            // Reached only for a position past the list or for a null entry; nothing is added to
            // the container.
            return null;


        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Draws each area's name; the entry at m_s32SelectIndex is green and the rest are white.
     */
    public class HorizontalListViewAdapter extends BaseAdapter {
        private class ViewHolder {
            private TextView tv_name;
        }

        @Override
        public int getCount() {
            // Zero until the first area list reply.
            return m_listArea.size();
        }

        @Override
        public AndroidHostAreaInfo getItem(final int position) {
            return m_listArea.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * Writes the fragment-wide selection, not a field of the adapter, so the arm buttons act
         * on the area highlighted here; notifyDataSetChanged redraws every row's color.
         */
        public void setSelectIndex(final int position) {
            m_s32SelectIndex = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled: the holder is made once for each inflated view and found again
            // through its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(m_videoActivity).inflate(R.layout.item_st_room_area, null);
                holder = new ViewHolder();
                holder.tv_name = convertView.findViewById(R.id.tv_name);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final AndroidHostAreaInfo item = getItem(position);

            // Both branches set a color because a recycled row may still carry the other one.
            if (m_s32SelectIndex == position)
            {
                holder.tv_name.setTextColor(getResources().getColor(R.color.st_green));
            }
            else
            {
                holder.tv_name.setTextColor(getResources().getColor(R.color.white));
            }

            holder.tv_name.setText(item.getName());
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Registered again on each resume so replies keep arriving after the fragment returns to
        // the front.
        NetManage.getSingleton().registerHandler(m_handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return reloads anything, and then only the device list; areas are not
        // fetched again.
        if (resultCode == Activity.RESULT_OK)
        {
            reqAllAreaDevList();
        }
    }


    AdapterView.OnItemClickListener m_onItemClickListenerArea = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // When the page changes, onPageSelected updates the highlight and the buttons, so this
            // listener does nothing else.
            m_viewPager.setCurrentItem(position);
        }
    };


    /**
     * 请求安防区域列表
     */
    private void reqAreaList() {

        // The wait dialog stays up through the chained device-list request. It is dismissed by a
        // 1201 reply, or by a failed 1101, 1104 or 1402 reply.
        changeState(1);

        try {
            JSONObject json = new JSONObject();
            // Cmd selects the command, Id and User name the target device and account, and Def
            // repeats the command's name as text; the reply reaches m_handler with the same Cmd.
            json.put("Cmd", JsonDefined.JSON_AREA_LIST);
            json.put("Id", m_videoActivity.getDevId());
            json.put("User", MaApplication.getAccount());
            json.put("Def", "JSON_AREA_LIST");
            // getBytes() with no argument uses the platform's default charset.
            byte[] content = json.toString().getBytes();
            NetManage.getSingleton().reqDeviceJson(content);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 请求编辑安防区域
     */
    private void reqEditArea(AndroidHostAreaInfo area) {

        // The dialog stays up until the refreshed area list and device list arrive, or until the
        // edit fails.
        changeState(1);

        try {
            JSONObject json = new JSONObject();
            json.put("Cmd", JsonDefined.JSON_AREA_EDIT);
            json.put("Id", m_videoActivity.getDevId());
            json.put("User", MaApplication.getAccount());
            json.put("Def", "JSON_AREA_EDIT");
            // Sends the whole area record under the keys the area list reply uses, so the host
            // gets the new S together with the unchanged name, number and type.
            json.put("N", area.getName());
            json.put("A", area.getNum());
            json.put("S", area.getStatus());
            json.put("T", area.getType());

            byte[] content = json.toString().getBytes();
            NetManage.getSingleton().reqDeviceJson(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 布防撤防
     */
    private View.OnClickListener m_onClickListenerArm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -1 means the view id matched none of the three buttons.
            int status = -1;


            // Status values match setDefenseStatus: 3 lights the arm image, 2 home and 1 disarm.
            switch (v.getId()) {
                case R.id.iv_arm:
                    status = 3;
                    break;
                case R.id.iv_home:
                    status = 2;
                    break;
                case R.id.iv_disarm:
                    status = 1;
                    break;
            }

            // Without areas (none yet, or the host has none) there is nothing to arm.
            if (status != -1 && m_s32SelectIndex < m_listArea.size()) {

                // The change is made on a copy, so m_listArea keeps the old status until the area
                // list is fetched again after a successful reply.
                AndroidHostAreaInfo area = new AndroidHostAreaInfo();
                copyArea(m_listArea.get(m_s32SelectIndex), area);

                area.setStatus(status);
                reqEditArea(area);
            } else {
                // Shown when there is no area at the selected index, or when the id matched no
                // button.
                ToastUtil.showTips(R.string.all_ctrl_fail);
            }

        }
    };

    /**
     * Copies the four fields that the edit request sends.
     */
    private void copyArea(AndroidHostAreaInfo src, AndroidHostAreaInfo dst) {
        dst.setNum(src.getNum());
        dst.setName(src.getName());
        dst.setStatus(src.getStatus());
        dst.setType(src.getType());
    }

    /**
     * 刷新报警状态
     */
    public void updateAlarmState() {

        // Reloads the areas and, through the chain, their devices.
        reqAreaList();
    }

    public void updateSwitchState() {

        // Reloads only the devices; the area list and the pages stay as they are.
        reqAllAreaDevList();
    }

    /**
     * Any value other than 1 or 2 is ignored.
     */
    private void changeState(final int state) {
        switch (state) {
            case 1:    //等待状态
                m_dialogWait.show();
                break;
            case 2:    //正常状态
                m_dialogWait.dismiss();
                break;
        }
    }

    /**
     * 获取所有区域的设备列表
     */
    private void reqAllAreaDevList() {
        // Shown here as well, because this request can start on its own from onActivityResult or
        // after a switch command.
        changeState(1);
        try {
            JSONObject object = new JSONObject();
            // Asks for every device at once; m_handler splits the reply by area.
            object.put("Cmd", JsonDefined.JSON_DEV_LIST);
            object.put("Id", m_videoActivity.getDevId());
            object.put("User", MaApplication.getAccount());
            object.put("Def", "JSON_DEV_LIST");
            byte[] content = object.toString().getBytes();
            NetManage.getSingleton().reqDeviceJson(content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 控制开关
     */
    private void reqCtrlSwitch(final String devId, final int status) {
        // The wait lasts until the switch reply and, on success, through the device list reload
        // that follows.
        changeState(1);
        try {
            JSONObject json = new JSONObject();
            json.put("Cmd", JsonDefined.JSON_SWITCH_CTRL_EX);
            json.put("Id", m_videoActivity.getDevId());
            json.put("User", MaApplication.getAccount());
            json.put("Def", "JSON_SWITCH_CTRL_EX");
            json.put("I", devId);
            json.put("S", status);
            byte[] content = json.toString().getBytes();
            NetManage.getSingleton().reqDeviceJson(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only messages with what 41226 are read, and their obj is the JSON reply text. Returning
     * false lets the message also reach the Handler's own handleMessage.
     */
    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 41226: {

                    LogUtil.d("CMD_JSON=" + msg.obj);
                    try {
                        JSONObject out = new JSONObject((String) msg.obj);
                        //命令
                        int Cmd = out.getInt("Cmd");
                        //应答
                        int Ack = out.getInt("Ack");
                        // getInt throws if Cmd or Ack is missing, which falls through to the catch
                        // below. In every branch an Ack of 0 means success.
                        switch (Cmd) {
                            case JsonDefined.JSON_AREA_LIST: { //安防区域列表
                                if (Ack == 0) {
                                    // Both lists are cleared and then rebuilt in the same loop, so
                                    // index i always names the same area and page.
                                    m_listArea.clear();
                                    m_listGridView.clear();
                                    JSONArray array = out.getJSONArray("L");
                                    JSONObject info;

                                    // Example: a reply whose L holds two areas gives two
                                    // AndroidHostAreaInfo entries and two fresh page views, at
                                    // indexes 0 and 1.
                                    for (int i = 0; i < array.length(); i++) {
                                        AndroidHostAreaInfo androidHostAreaInfo = new AndroidHostAreaInfo();
                                        info = array.getJSONObject(i);
                                        androidHostAreaInfo.setName(info.getString("N"));
                                        androidHostAreaInfo.setNum(info.getInt("A"));
                                        androidHostAreaInfo.setStatus(info.getInt("S"));
                                        androidHostAreaInfo.setType(info.getInt("T"));

                                        m_listArea.add(androidHostAreaInfo);

                                        // A fresh page is inflated for each area; its device grid
                                        // is filled later, when the device list reply arrives.
                                        GridView gridView = (GridView) View.inflate(m_videoActivity, R.layout.item_st_viewpager, null);

                                        m_listGridView.add(gridView);

                                    }


                                    // A new adapter is set instead of notifying the old one, since
                                    // every page view was replaced.
                                    m_adapterViewPager = new AdapterViewPager();
                                    m_viewPager.setAdapter(m_adapterViewPager);


                                    // A list shorter than the kept index starts again at its first
                                    // area; an empty list shows no arm state.
                                    if (m_s32SelectIndex >= m_listArea.size()) {
                                        m_s32SelectIndex = 0;
                                    }
                                    // Reapplies the highlight to the rebuilt strip.
                                    m_horizontalListViewAdapterArea.setSelectIndex(m_s32SelectIndex);

                                    setDefenseStatus(m_listArea.isEmpty() ? 0 : m_listArea.get(m_s32SelectIndex).getStatus());

                                    // Jumps to the kept area without animation.
                                    m_viewPager.setCurrentItem(m_s32SelectIndex,false);

                                    // Chains the device request; the wait dialog stays up until
                                    // its reply.
                                    reqAllAreaDevList();
                                } else {
                                    // A failed area list ends the chain here, so the dialog is
                                    // dismissed.
                                    ToastUtil.showTips(DeviceUtil.getCmdResultJson(Ack));
                                    changeState(2);
                                }
                            }
                            break;
                            case JsonDefined.JSON_AREA_EDIT: {  //编辑区域
                                if (Ack == 0) {
                                    // Success reloads the area list, which also reloads the
                                    // devices; failure only dismisses the dialog, with no toast.
                                    updateAlarmState();
                                } else {
                                    changeState(2);
                                }
                            }
                            break;
                            case JsonDefined.JSON_DEV_LIST: {  //设备列表

                                if (Ack == 0) {
                                    // Groups devices by their area number A, keeping reply order
                                    // within each group.
                                    Map<Integer, List<AndroidHostAreaDev>> areaDevMaps = new HashMap<>();
                                    //设备列表
                                    JSONArray array = out.getJSONArray("L");
                                    JSONObject info;
                                    //分组
                                    for (int i = 0; i < array.length(); i++) {
                                        info = array.getJSONObject(i);
                                        //所属防区
                                        int area = info.getInt("A");
                                        final AndroidHostAreaDev areaDev = new AndroidHostAreaDev();
                                        areaDev.area = area;
                                        areaDev.id = info.getString("I");
                                        areaDev.name = info.getString("N");
                                        areaDev.en = info.getBoolean("E");
                                        areaDev.type = info.getInt("T");
                                        areaDev.battery = info.getInt("B");
                                        areaDev.signal = info.getInt("P");

                                        // A type 14 entry carries several outputs: U gives their
                                        // count and S a bit mask in which bit j belongs to output
                                        // j. It is expanded into one entry per output, each
                                        // keeping the whole mask. Example: S 5 (binary 101) and U
                                        // 3 give entries named name1, name2 and name3 with
                                        // substatus 1, 0 and 1.
                                        if (areaDev.type == 14) {
                                            int status = info.getInt("S");
                                            int outputs = info.getInt("U");
                                            for (int j = 0; j < outputs; j++) {
                                                final AndroidHostAreaDev areaDevOne = new AndroidHostAreaDev();
                                                // copy does not set subid or substatus, so they are
                                                // set here.
                                                copy(areaDev, areaDevOne);
                                                areaDevOne.status = status;
                                                areaDevOne.subid = j;
                                                areaDevOne.substatus = (status >> j) & 0x01;
                                                // Output numbers in names start at 1, while subid
                                                // starts at 0.
                                                areaDevOne.name = areaDevOne.name + (j + 1);

                                                // The group list is created with the first device of
                                                // each area.
                                                if (areaDevMaps.containsKey(area)) {
                                                    areaDevMaps.get(area).add(areaDevOne);
                                                } else {
                                                    List<AndroidHostAreaDev> listArea = new ArrayList<>();
                                                    listArea.add(areaDevOne);
                                                    areaDevMaps.put(area, listArea);
                                                }
                                            }
                                        } else {
                                            // Devices of other types are grouped as they are, one
                                            // entry each.
                                            if (areaDevMaps.containsKey(area)) {
                                                areaDevMaps.get(area).add(areaDev);
                                            } else {
                                                List<AndroidHostAreaDev> listArea = new ArrayList<>();
                                                listArea.add(areaDev);
                                                areaDevMaps.put(area, listArea);
                                            }
                                        }
                                    }

                                    // Devices whose area number matches no listed area are
                                    // dropped. An area with no devices is left with an empty
                                    // grid.
                                    for (int i = 0; i < m_listArea.size(); i++) {
                                        final int area = m_listArea.get(i).getNum();
                                        if (areaDevMaps.containsKey(area)) {
                                            final List<AndroidHostAreaDev> listDev = areaDevMaps.get(area);
                                            // The grid is looked up inside page i, the page built
                                            // for area i in the area list reply.
                                            GridView gridView = m_listGridView.get(i).findViewById(R.id.gv_dev);
                                            // A new listener and adapter are set on every device
                                            // list reply; the listener captures listDev, this
                                            // area's group from the latest reply.
                                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                                    final AndroidHostAreaDev areaDev = listDev.get(position);

                                                    // Only type 14 entries respond to a tap; taps on
                                                    // other types do nothing.
                                                    if (areaDev.type == 14) {

                                                        int status = areaDev.status;
                                                        int subId = areaDev.subid;
                                                        // Toggles output subId in the shared mask: a set bit
                                                        // is cleared and a clear bit is set. Example: with
                                                        // status 5, subId 1 (substatus 0) sends 5 | 2 = 7,
                                                        // and subId 2 (substatus 1) sends 5 & ~4 = 1.
                                                        int s32Xor = 0x001;

                                                        if (areaDev.substatus == 1) {
                                                            s32Xor = status & (~(s32Xor << subId));
                                                        } else {
                                                            s32Xor = status | (s32Xor << subId);
                                                        }

                                                        // The full mask is sent for the device id, so the
                                                        // other outputs keep the states read from the last
                                                        // list.
                                                        reqCtrlSwitch(areaDev.id, s32Xor);
                                                    }


                                                }
                                            });
                                            gridView.setAdapter(new AreaDevAdapter(listDev));

                                        } else {
                                            ((GridView) m_listGridView.get(i).findViewById(R.id.gv_dev)).setAdapter(null);
                                        }
                                    }

                                    // The pages are the same views; this notifies the pager after
                                    // their grids were refilled.
                                    m_adapterViewPager.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showTips(DeviceUtil.getCmdResultJson(Ack));
                                }

                                // Reached after success and failure alike, ending the load chain.
                                changeState(2);
                            }
                            break;
                            case JsonDefined.JSON_SWITCH_CTRL_EX: {  //开关控制
                                // The new output states show once the device list is fetched again.
                                if (Ack == 0) {
                                    updateSwitchState();
                                } else {
                                    ToastUtil.showTips(DeviceUtil.getCmdResultJson(Ack));
                                    // A failure ends the wait here; on success the device list
                                    // reply dismisses the dialog.
                                    changeState(2);
                                }
                            }
                            break;
                            default:
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that could not be read ends the wait all the same.
                        changeState(2);
                    }

                }
                break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Binds one area's device group into its grid. The list is the group built in the device list
     * reply, held by reference.
     */
    class AreaDevAdapter extends BaseAdapter {
        private List<AndroidHostAreaDev> m_listAreaDev;

        AreaDevAdapter(List<AndroidHostAreaDev> listAreaDev) {
            m_listAreaDev = listAreaDev;
        }

        @Override
        public int getCount() {
            return m_listAreaDev.size();
        }

        @Override
        public AndroidHostAreaDev getItem(final int position) {
            return m_listAreaDev.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // Inflated only when no recycled view is given; all the holder's views are looked
                // up here once.
                convertView = LayoutInflater.from(m_videoActivity).inflate(R.layout.item_st_room_area_dev, null);
                holder = new ViewHolder();

                holder.llItem = convertView.findViewById(R.id.ll_item);
                holder.ivIcon = convertView.findViewById(R.id.iv_icon);
                holder.tvSocketName = convertView.findViewById(R.id.tv_socket_name);
                holder.tvAreaName = convertView.findViewById(R.id.tv_area_name);
                holder.tvStatus = convertView.findViewById(R.id.tv_status);
                holder.ivStatus = convertView.findViewById(R.id.iv_status);
                holder.ivBattery = convertView.findViewById(R.id.iv_battery);
                holder.ivWifi = convertView.findViewById(R.id.iv_wifi);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置数据
            AndroidHostAreaDev androidHostAreaDev = getItem(position);

            holder.tvSocketName.setText(androidHostAreaDev.name);

            // The area name comes from the first area in m_listArea whose number equals the
            // device's A.
            for (int i = 0; i < m_listArea.size(); i++) {
                AndroidHostAreaInfo androidHostAreaInfo = m_listArea.get(i);
                if (androidHostAreaDev.area == androidHostAreaInfo.getNum()) {
                    holder.tvAreaName.setText(androidHostAreaInfo.getName());
                    break;
                }
            }

            // Types 1 to 13 and the default case differ only in icon; they share the open
            // background and the normal text. Only type 14 shows the state of an output.
            switch (androidHostAreaDev.type) {
                case 1: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_door_contact_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 2: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_probe_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 3: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_smoke_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 4: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_gas_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 5: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_co_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 6: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_temp_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 7: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_remote_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 8: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_warter_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 9: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_default);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 10: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_wls_warning_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;

                case 11: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_default);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 12: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_vibration_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;

                case 13: {
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_emergency_off);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);
                }
                break;
                case 14: {
                    // substatus 1 shows the colored icon with the open text; otherwise the same
                    // drawable is decoded and turned gray on each bind.
                    if (androidHostAreaDev.substatus == 1) {
                        holder.ivIcon.setImageResource(R.drawable.st_dev_socket);
                        holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                        holder.tvStatus.setText(R.string.scene_dev_ctrl_type_open);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st_dev_socket);
                        holder.ivIcon.setImageBitmap(ViewUtil.toGrayScale(bitmap));
                        holder.ivStatus.setImageResource(R.drawable.bg_st_socket_close);
                        holder.tvStatus.setText(R.string.scene_dev_ctrl_type_close);
                    }


                }
                break;
                default:
                    holder.ivIcon.setImageResource(R.drawable.st_sub_dev_ic_default);
                    holder.ivStatus.setImageResource(R.drawable.bg_st_socket_open);
                    holder.tvStatus.setText(R.string.all_normal);

                    break;
            }

            //电池电量
            holder.ivBattery.setVisibility(View.VISIBLE);
            // Visibility was reset just before because a recycled row may have hidden it. Only the
            // bits from 13 up count as the level. Example: 24576 >> 13 = 3 shows battery_3, 40000
            // >> 13 = 4 shows battery_4, and anything from 0 to 8191 gives 0 and hides the icon.
            int level = androidHostAreaDev.battery >> 13;
            if (level > 3) {
                holder.ivBattery.setImageResource(R.drawable.battery_4);
            } else if (level > 2) {
                holder.ivBattery.setImageResource(R.drawable.battery_3);
            } else if (level > 1) {
                holder.ivBattery.setImageResource(R.drawable.battery_2);
            } else if (level > 0) {
                holder.ivBattery.setImageResource(R.drawable.battery_1);
            } else {
                holder.ivBattery.setVisibility(View.GONE);
            }

            //信号强度
            holder.ivWifi.setVisibility(View.VISIBLE);
            // Above 34 shows wifi_04, 25 to 34 wifi_03, 15 to 24 wifi_02 and 1 to 14 wifi_01; 0 or
            // below hides the icon, whose visibility was reset for recycled rows.
            int percent = androidHostAreaDev.signal;
            if (percent > 34) {
                holder.ivWifi.setImageResource(R.drawable.wifi_04);
            } else if (percent > 24) {
                holder.ivWifi.setImageResource(R.drawable.wifi_03);
            } else if (percent > 14) {
                holder.ivWifi.setImageResource(R.drawable.wifi_02);
            } else if (percent > 0) {
                holder.ivWifi.setImageResource(R.drawable.wifi_01);
            } else {
                holder.ivWifi.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llItem.getLayoutParams();
            // Only the last item gets a 70 dp bottom margin; every other row is set back to 0,
            // since rows are recycled.
            layoutParams.setMargins(0, 0, 0, (position == getCount() - 1) ? ViewUtil.dp2px(70) : 0);
            holder.llItem.setLayoutParams(layoutParams);

            return convertView;
        }

        private class ViewHolder {
            private LinearLayout llItem;
            private ImageView ivIcon;
            private TextView tvSocketName, tvAreaName, tvStatus;
            private ImageView ivStatus, ivBattery, ivWifi;
        }
    }

    /**
     * Copies the device fields shared by all outputs; subid and substatus are not among them and
     * are set by the caller.
     */
    private void copy(AndroidHostAreaDev src, AndroidHostAreaDev dst) {
        dst.area = src.area;
        dst.arg = src.arg;
        dst.battery = src.battery;
        dst.en = src.en;
        dst.id = src.id;
        dst.name = src.name;
        dst.signal = src.signal;
        dst.status = src.status;
        dst.subtype = src.subtype;
        dst.switchtype = src.switchtype;
        dst.type = src.type;
    }

}
