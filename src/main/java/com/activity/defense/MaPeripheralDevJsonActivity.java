/*
 * Lists and manages the peripheral devices of one host, talking to it through NetManage with JSON
 * commands and handling every reply in m_handler. Startup asks for the area list (1101); its reply
 * fills m_listArea and then asks for the device list (1201), whose reply fills m_listAreaDevTemp
 * followed by one null entry that the adapter draws as an "add" row. Long-pressing a device opens
 * an action dialog leading to editing (1204), deletion (1203) or linked-area setup (1210, then a
 * selection dialog, then 1211). Successful edit and delete replies reload the device list, so the
 * screen always shows what the host reports rather than local edits.
 */
package com.activity.defense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.MaApplication;
import com.bean.AndroidHostAreaInfo;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.define.SmartHomeDefined;
import com.tech.util.LogUtil;
import com.tech.util.ToastUtil;
import com.tech.util.ViewUtil;
import com.util.DeviceUtil;
import com.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaPeripheralDevJsonActivity extends MaBaseActivity {
	/**
	 * Host id from the "IT_DEV_ID" extra; sent as "Id" in every request and handed to
	 * NetManage.setDeviceId by changeState(1).
	 */
	private String m_strDevId = null;
	/**
	 * Channel count from the "IT_DEV_CH" extra, 1 when absent; it sizes the channel spinner in the
	 * edit dialog.
	 */
	private int m_s32Chs;
	/**
	 * Areas parsed from the 1101 reply, in reply order; the area dialogs and the add screen read
	 * names and numbers from it.
	 */
	private ArrayList<AndroidHostAreaInfo> m_listArea = null;
	/**
	 * Devices from the 1201 reply plus a trailing null placeholder, so index size()-1 is always
	 * the add row once loaded.
	 */
	private List<AndroidHostAreaDev> m_listAreaDevTemp;
	private AreaDevAdapter m_areaDevAdapter;
	private LoadingDialog m_dialogWait;
	/**
	 * Kept in a field so the option listeners built before the dialog exists can dismiss it when
	 * clicked.
	 */
	private AlertDialog m_editDevDialog;
	/**
	 * reqSetAreaDevEx sends this id instead of taking one as a parameter, so a 1210 request must
	 * come before the 1211 request.
	 */
	private String m_strDevExId; // device whose linked areas were last asked for

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_peripheral_dev_json);
		setBackButton();
		setTitle(R.string.scene_sensor_settings);

		Intent it = getIntent();
		m_strDevId = it.getStringExtra("IT_DEV_ID");
		m_s32Chs = it.getIntExtra("IT_DEV_CH", 1);

		m_dialogWait = new LoadingDialog(this);
		m_listArea = new ArrayList<AndroidHostAreaInfo>();

		ListView lv_dev = (ListView) findViewById(R.id.lv_dev);
		lv_dev.setOnItemClickListener(m_onItemClickListenerAreaDev);
		lv_dev.setOnItemLongClickListener(m_onItemLongClickListenerAreaDev);
		m_listAreaDevTemp = new ArrayList<AndroidHostAreaDev>();
		m_areaDevAdapter = new AreaDevAdapter();
		lv_dev.setAdapter(m_areaDevAdapter);

		// The handler is registered before the first request so the 1101 reply reaches this
		// screen.
		NetManage.getSingleton().registerHandler(m_handler);
		// Starts the load chain: area list first, then the device list from the area reply.
		reqAreaList();
	}

	@Override
	protected void onResume() {
		// Registers again each time the screen returns to the front, for example after the add or
		// edit screens started from here.
		NetManage.getSingleton().registerHandler(m_handler);
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; only the add screen is started for a result here, and only
		// RESULT_OK triggers a reload.
		if (resultCode == Activity.RESULT_OK) {
			reqAllAreaDevList();
		}
	}

	/**
	 * Cmd 1101; the handler's 1101 case parses the reply and then calls reqAllAreaDevList.
	 */
	private void reqAreaList() {
		changeState(1);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Cmd", 1101);// 命令字
			jsonObject.put("Id", m_strDevId);// 请求ID
			jsonObject.put("User", MaApplication.getAccount());// 请求用户
			jsonObject.put("Def", "JSON_AREA_LIST");// 接口名
			// String.getBytes() uses the platform default charset, which is UTF-8 on Android, so
			// area and device names keep their characters.
			byte[] bt = jsonObject.toString().getBytes();
			NetManage.getSingleton().reqDeviceJson(bt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cmd 1201; called after the area list loads, after the add screen returns OK, and after a
	 * successful delete or edit.
	 */
	private void reqAllAreaDevList() {
		changeState(1);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Cmd", 1201);// 命令字
			jsonObject.put("Id", m_strDevId);// 请求ID
			jsonObject.put("User", MaApplication.getAccount());// 请求用户
			jsonObject.put("Def", "JSON_DEV_LIST");// 接口名
			byte[] bt = jsonObject.toString().getBytes();
			NetManage.getSingleton().reqDeviceJson(bt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * strId is the device's "I" value from the device list reply.
	 */
	private void reqRemoveAreaDev(String strId) {
		changeState(1);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Cmd", 1203);// 命令字
			jsonObject.put("Id", m_strDevId);// 请求ID
			jsonObject.put("User", MaApplication.getAccount());// 请求用户
			jsonObject.put("Def", "JSON_DEV_DEL");// 接口名
			jsonObject.put("I", strId);// 设备唯一ID
			byte[] bt = jsonObject.toString().getBytes();
			NetManage.getSingleton().reqDeviceJson(bt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the edited copy whole; "S" is always 0 and "C" is the zero-based channel index chosen
	 * in the spinner.
	 */
	private void reqEditDev(AndroidHostAreaDev stInfo) {
		changeState(1);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Cmd", 1204);// 命令字
			jsonObject.put("Id", m_strDevId);// 请求ID
			jsonObject.put("User", MaApplication.getAccount());// 请求用户
			jsonObject.put("Def", "JSON_REQ_DEV_EDIT");// 接口名
			jsonObject.put("A", stInfo.area);// 设备所属的区域
			jsonObject.put("E", stInfo.en);// 设备的使能，true使能，false不使能
			jsonObject.put("I", stInfo.id);// 设备唯一ID
			jsonObject.put("N", stInfo.name);// 设备名称
			jsonObject.put("S", 0);
			jsonObject.put("C", stInfo.ch);
			byte[] bt = jsonObject.toString().getBytes();
			NetManage.getSingleton().reqDeviceJson(bt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the placeholder row reacts to a tap: it opens the add screen with the area list, and
	 * request code 100 brings the result back to onActivityResult.
	 */
	AdapterView.OnItemClickListener m_onItemClickListenerAreaDev = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Example: three devices give a list size of 4, so only position 3, the add row,
			// matches.
			if (m_listAreaDevTemp.size() == position + 1) {
				Intent intent = new Intent(MaPeripheralDevJsonActivity.this, MaAddPeripheralDevJsonActivity.class);
				intent.putExtra("IT_DEV_ID", m_strDevId);
				intent.putExtra("IT_DATA_KEY", m_listArea);
				startActivityForResult(intent, 100);
			}
		}
	};

	/**
	 * Returning true consumes every long press, including one on the add row, which does nothing.
	 */
	AdapterView.OnItemLongClickListener m_onItemLongClickListenerAreaDev = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			if (m_listAreaDevTemp.size() != position + 1) {
				showEditDialog(position);
			}
			return true;
		}
	};

	/**
	 * Builds the per-device action sheet; dev is captured from the list when the sheet opens.
	 */
	private void showEditDialog(int position) {
		final AndroidHostAreaDev dev = m_listAreaDevTemp.get(position);
		View view = View.inflate(this, R.layout.dialog_peripheral_dev_edit_json, null);

		ViewUtil.setViewListener(view, R.id.tv_edit_dev, new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_editDevDialog.dismiss();
				showEditAreaDevDialog(dev);
			}
		});
		// Shown only for types that SmartHomeDefined.checkIsSecurityDevSt accepts; type 7 asks the
		// host for linked areas, other types open the separate edit screen keyed by "WlId".
		ViewUtil.setViewListener(view, R.id.tv_edit_dev_ex, new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_editDevDialog.dismiss();
				if (dev.type == 7) {
					reqAreaDevEx(dev.id);
				} else {
					Intent intent = new Intent(MaPeripheralDevJsonActivity.this, MaEditPeripheralDevInfoJsonActivity.class);
					intent.putExtra("IT_DEV_ID", m_strDevId);
					intent.putExtra("WlId", dev.id);
					startActivity(intent);
				}
			}
		}).setVisibility(SmartHomeDefined.checkIsSecurityDevSt(dev.type) ? View.VISIBLE : View.GONE);

		ViewUtil.setViewListener(view, R.id.tv_delete_dev, new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_editDevDialog.dismiss();
				showSureDeleteAreaDevDialog(dev.id);
			}
		});
		ViewUtil.setViewListener(view, R.id.tv_cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_editDevDialog.dismiss();
			}
		});
		// Created after the listeners are attached, which works because they read m_editDevDialog
		// only when clicked.
		m_editDevDialog = new AlertDialog.Builder(this).create();
		m_editDevDialog.setView(view, 0, 0, 0, 0);
		m_editDevDialog.setCanceledOnTouchOutside(false);
		m_editDevDialog.show();

	}

	/**
	 * Unlike the other requests this skips changeState(1), so NetManage keeps whichever device id
	 * was set last.
	 */
	private void reqAreaDevEx(String id) {
		m_strDevExId = id;
		m_dialogWait.show();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Cmd", 1210);// 命令字
			jsonObject.put("Id", m_strDevId);// 请求ID
			jsonObject.put("User", MaApplication.getAccount());// 请求用户
			jsonObject.put("Def", "JSON_DEV_GET_ADVANCED");// 接口名
			jsonObject.put("I", id);// 开关ID
			byte[] bt = jsonObject.toString().getBytes();
			NetManage.getSingleton().reqDeviceJson(bt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a multi-choice list of every area, pre-checking those whose number appears in exs;
	 * listSelect holds area numbers, not list positions. Example: areas numbered 1, 2, 5 and exs
	 * {2, 5} give checks {false, true, true} and listSelect [2, 5].
	 */
	private void showRemoteDialog(int[] exs) {
		String[] areanames = new String[m_listArea.size()];
		boolean[] datas = new boolean[m_listArea.size()];
		final int[] areanums = new int[m_listArea.size()];
		final List<Integer> listSelect = new ArrayList<Integer>();
		for (int i = 0; i < m_listArea.size(); i++) {
			AndroidHostAreaInfo info = m_listArea.get(i);
			// A null area leaves a null name and area number 0 at that position.
			if (info != null) {
				areanames[i] = info.getName();
				areanums[i] = info.getNum();
				for (int j = 0; j < exs.length; j++) {
					if (exs[j] == info.getNum()) {
						listSelect.add(info.getNum());
						datas[i] = true;
						break;
					}
				}
			}
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.scene_link_room)
				.setMultiChoiceItems(areanames, datas, new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if (isChecked) {
							listSelect.add(areanums[which]);
						} else {
							// Integer.valueOf makes this remove by value; a plain int would call
							// remove(int) and remove by index.
							listSelect.remove(Integer.valueOf(areanums[which]));
						}
					}
				}).setPositiveButton(R.string.all_sure, new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only confirming sends the selection; Cancel sends nothing and the host
						// keeps its old links.
						reqSetAreaDevEx(listSelect);
					}
				}).setNegativeButton(R.string.all_cancel, null).create();
		dialog.show();
	}

	/**
	 * Cmd 1211; "L" lists area numbers in the order they were added to listSelect.
	 */
	private void reqSetAreaDevEx(List<Integer> list) {
		m_dialogWait.show();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Cmd", 1211);// 命令字
			jsonObject.put("Id", m_strDevId);// 请求ID
			jsonObject.put("User", MaApplication.getAccount());// 请求用户
			jsonObject.put("Def", "JSON_DEV_SET_ADVANCED");// 接口名
			jsonObject.put("I", m_strDevExId);// 开关ID
			JSONArray ja = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				ja.put(list.get(i));
			}
			// An empty selection sends an empty "L" array.
			jsonObject.put("L", ja);// 区域号列表
			byte[] bt = jsonObject.toString().getBytes();
			NetManage.getSingleton().reqDeviceJson(bt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Edits a copy so that cancelling leaves the list entry untouched; confirmed changes appear
	 * only after the edit reply triggers a reload.
	 */
	private void showEditAreaDevDialog(final AndroidHostAreaDev dev) {
		final AndroidHostAreaDev devTemp = new AndroidHostAreaDev();
		copy(dev, devTemp);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_android_host_area_dev_edit, null);
		final EditText et_dev_id = (EditText) view.findViewById(R.id.et_dev_id);
		final EditText et_dev_name = (EditText) view.findViewById(R.id.et_dev_name);
		// The id appears only as a hint; the name is prefilled for editing.
		et_dev_id.setHint(devTemp.id);
		et_dev_name.setText(devTemp.name);
		ViewUtil.setViewListener(view, R.id.iv_dev_en, new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.iv_dev_en:
						devTemp.en = !devTemp.en;
						((ImageView) view).setImageResource(devTemp.en ? R.drawable.switch_on : R.drawable.switch_off);
						break;
				}

			}
		});
		((ImageView) view.findViewById(R.id.iv_dev_en)).setImageResource(devTemp.en ? R.drawable.switch_on : R.drawable.switch_off);
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner_area);
		String[] strArea = new String[m_listArea.size()];
		// If no area number matches the device's area, the spinner starts on the first area.
		int select = 0;
		for (int i = 0; i < m_listArea.size(); i++) {
			AndroidHostAreaInfo info = m_listArea.get(i);
			if (info != null) {
				strArea[i] = info.getName();
				if (info.getNum() == devTemp.area) {
					select = i;
				}
			}
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strArea);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(select);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A position maps straight to m_listArea because strArea was built in the same
				// order.
				devTemp.area = m_listArea.get(position).getNum();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// ch
		Spinner sp_chs = (Spinner) view.findViewById(R.id.spinner_ch);
		// Labels are one-based while the stored ch is the zero-based index. Example: m_s32Chs 4
		// gives "1" to "4", and ch 2 shows as "3".
		String[] strArrayCh = new String[m_s32Chs];
		for (int i = 0; i < m_s32Chs; i++) {
			strArrayCh[i] = i + 1 + "";
		}

		ArrayAdapter<String> adapterChs = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strArrayCh);
		adapterChs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp_chs.setAdapter(adapterChs);
		// A ch at or beyond the channel count leaves the spinner on its default first item.
		if (devTemp.ch < m_s32Chs) {
			sp_chs.setSelection(devTemp.ch);
		}
		sp_chs.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				devTemp.ch = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		builder.setTitle(R.string.title_add_device).setView(view);
		builder.setPositiveButton(R.string.all_sure, new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The name is read only here; area, enable state and channel were already written
				// into devTemp by their listeners.
				devTemp.name = et_dev_name.getText().toString();
				reqEditDev(devTemp);
			}
		});
		builder.setNegativeButton(R.string.all_cancel, null);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Field-by-field copy; strings are shared, which is harmless because they are immutable.
	 */
	private void copy(AndroidHostAreaDev src, AndroidHostAreaDev des) {
		des.area = src.area;
		des.arg = src.arg;
		des.battery = src.battery;
		des.en = src.en;
		des.id = src.id;
		des.name = src.name;
		des.signal = src.signal;
		des.status = src.status;
		des.subtype = src.subtype;
		des.switchtype = src.switchtype;
		des.type = src.type;
		des.ch = src.ch;
	}

	/**
	 * The message shows the device id after the prompt text so the user can see which device will
	 * be removed.
	 */
	private void showSureDeleteAreaDevDialog(final String strId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.android_host_delete) + strId);
		builder.setPositiveButton(R.string.all_sure, new AlertDialog.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				reqRemoveAreaDev(strId);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.all_cancel, null);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Only message 41226 is handled; its obj is the reply JSON text with "Cmd" naming the request
	 * and "Ack" 0 meaning success, and any other Ack is shown as a toast through
	 * DeviceUtil.getCmdResultJson.
	 */
	private Handler m_handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 41226:// JSON 应答
					LogUtil.d("CMD_JSON=" + msg.obj);
					// The wait dialog closes on every reply, before parsing, including commands
					// that have no case below.
					changeState(2);
					try {
						JSONObject jsonObject = new JSONObject((String) msg.obj);
						int nCmd = jsonObject.getInt("Cmd");
						int nResult = jsonObject.getInt("Ack");
						switch (nCmd) {
							case 1101:// JSON_AREA_LIST
								if (nResult == 0) {
									// Cleared before parsing, so a malformed entry leaves a
									// partial area list and no device request is sent.
									m_listArea.clear();
									JSONArray ja = jsonObject.getJSONArray("L");
									AndroidHostAreaInfo area = null;
									for (int i = 0; i < ja.length(); i++) {
										area = new AndroidHostAreaInfo();
										JSONObject jo = ja.getJSONObject(i);
										area.setName(jo.getString("N"));// 防区名称
										area.setNum(jo.getInt("A"));// 区域号
										area.setStatus(jo.getInt("S"));// 区域状态
										area.setType(jo.getInt("T"));// 区域类型
										m_listArea.add(area);
									}
									// Devices are requested only after the areas arrive, because
									// the edit and link dialogs need area names and numbers.
									reqAllAreaDevList();
								} else {
									ToastUtil.showTips(DeviceUtil.getCmdResultJson(nResult));
								}
								break;
							// None of these commands is sent from this screen; a successful reply
							// reloads the area list.
							case 1102:
							case 1103:
							case 1104:
								if (nResult == 0) {
									reqAreaList();
								} else {
									ToastUtil.showTips(DeviceUtil.getCmdResultJson(nResult));
								}
								break;
							case 1201:// JSON_DEV_LIST
								if (nResult == 0) {
									// Cleared and rebuilt in full, so deleted devices disappear
									// and the placeholder is not duplicated.
									m_listAreaDevTemp.clear();
									JSONArray ja = jsonObject.getJSONArray("L");
									AndroidHostAreaDev areaDevTemp = null;
									for (int i = 0; i < ja.length(); i++) {
										areaDevTemp = new AndroidHostAreaDev();
										JSONObject jo = ja.getJSONObject(i);
										areaDevTemp.area = jo.getInt("A");// 区域号
										areaDevTemp.id = jo.getString("I");// 设备唯一ID
										areaDevTemp.name = jo.getString("N");
										areaDevTemp.en = jo.getBoolean("E");
										areaDevTemp.type = jo.getInt("T");
										areaDevTemp.ch = jo.getInt("C");

										m_listAreaDevTemp.add(areaDevTemp);
									}
									// The trailing null is the add row; the adapter and both click
									// listeners treat the last position as that row and never read
									// its fields.
									m_listAreaDevTemp.add(null);
									m_areaDevAdapter.notifyDataSetChanged();
								} else {
									ToastUtil.showTips(DeviceUtil.getCmdResultJson(nResult));
								}
								break;
							case 1203:// JSON_DEV_DEL
							case 1204:// JSON_REQ_DEV_EDIT
								if (nResult == 0) {
									reqAllAreaDevList();
								} else {
									ToastUtil.showTips(DeviceUtil.getCmdResultJson(nResult));
								}
								break;
							case 1210:// JSON_DEV_GET_ADVANCED

								if (nResult == 0) {
									// "L" holds the area numbers currently linked to the device
									// named by m_strDevExId.
									JSONArray ja = jsonObject.getJSONArray("L");
									int[] exs = new int[ja.length()];
									for (int i = 0; i < exs.length; i++) {
										exs[i] = ja.getInt(i);
									}
									showRemoteDialog(exs);
								} else {
									ToastUtil.showTips(DeviceUtil.getCmdResultJson(nResult));
								}
								break;
							case 1211:// JSON_DEV_SET_ADVANCED
								if (nResult == 0) {
									ToastUtil.showTips(R.string.all_ctrl_success);
								} else {
									ToastUtil.showTips(DeviceUtil.getCmdResultJson(nResult));
								}
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	/**
	 * Type 1 points NetManage at this host and shows the wait dialog, type 2 hides it, and any
	 * other value does nothing.
	 */
	private void changeState(int type) {
		switch (type) {
			case 1:
				NetManage.getSingleton().setDeviceId(m_strDevId);
				m_dialogWait.show();
				break;
			case 2:
				m_dialogWait.dismiss();
				break;
		}
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView.
	 */
	class AreaDevAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_listAreaDevTemp.size();
		}

		@Override
		public AndroidHostAreaDev getItem(int position) {
			return m_listAreaDevTemp.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(MaPeripheralDevJsonActivity.this, R.layout.item_st_area_dev, null);
			LinearLayout ll_dev = (LinearLayout) view.findViewById(R.id.ll_dev);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
			// The last row shows the add icon and hides the name and id block.
			if (m_listAreaDevTemp.size() == position + 1) {
				iv_icon.setImageResource(R.drawable.all_add);
				ll_dev.setVisibility(View.GONE);
			} else {
				iv_icon.setImageResource(R.drawable.device_probe_on);
				ll_dev.setVisibility(View.VISIBLE);
				tv_name.setText(getItem(position).name);
				tv_code.setText(getItem(position).id);
			}
			return view;
		}
	}

	/**
	 * One device entry; only area, id, name, en, type and ch are filled from the 1201 reply, so
	 * the other fields keep their default values and are copied unchanged.
	 */
	public class AndroidHostAreaDev {
		public int area;
		public String id;
		public String name;
		public int type;
		public int subtype;
		public boolean en;
		public int switchtype;
		public int battery;
		public int signal;
		public int status;
		public int arg;
		public int ch;
	}
}
