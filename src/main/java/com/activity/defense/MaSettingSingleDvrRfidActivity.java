/*
 * Edits one RFID card entry of a device, made of a card id, an authority bit string and an area
 * bit string received through intent extras, and sends the edited values back to the device. Each
 * list row opens a dialog that writes one field and refreshes that row's text. The bit strings are
 * read from the rightmost character as bit 0, and the helper methods convert between them, dialog
 * check states and display text. Save builds a "Home"/"SetRfid" parameter request and shows the
 * loading animation. The handler then waits for a reply whose last label is "SetRfid", returns the
 * encoded values as the activity result and finishes.
 */
package com.activity.defense;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.adapter.AdapterSimpleEdit;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.util.ToastUtil;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Rfid 设置界面
 */
public class MaSettingSingleDvrRfidActivity extends MaBaseActivity{
	
	private Button m_btnSave;
	private ImageView m_ivLoading;
	private AnimationDrawable m_loadAnim;
	
	private AdapterSimpleEdit m_adapterSimpleEdit;
	
	private String m_strDevId;

	/**
	 * Index of the card entry, defaulting to 0 when the extra is absent; it is sent as Pos and
	 * handed back unchanged in the result intent.
	 */
	private int m_s32Position;
	
	/**
	 * Current radio choice of the area dialog: a bit index counted from the right, or -1 when no
	 * area bit is set.
	 */
	private int m_s32ChoiceArea;
	
	private String m_strId;
	private String m_strAuthority;
	private String m_strArea;
	
	private String m_strSecondLabel = "Home";//二级标签
	/**
	 * Also compared with the last label of each reply to recognise the answer to this screen's
	 * save request.
	 */
	private String m_strThirdLabelSet = "SetRfid";//三级标签
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_dev);
		setBackButton();
		
		NetManage.getSingleton().registerHandler(m_handler);
		
		Intent intent = getIntent();
		String strTitle = intent.getStringExtra("TITLE");
		m_s32Position = intent.getIntExtra("POSITION",0);
		m_strDevId = intent.getStringExtra("IT_DEV_ID");
		// Extras arrive encoded and are decoded here; the result intent encodes them again with
		// the matching setters.
		m_strId = XmlDevice.getStrValue(intent.getStringExtra("PARA"));
		m_strArea = XmlDevice.getStrValue(intent.getStringExtra("AREA"));
		m_strAuthority = XmlDevice.getStrValue(intent.getStringExtra("AUTHORITY"));
		
		setTitle(strTitle);
		
		m_ivLoading = (ImageView)findViewById(R.id.iv_more);
		m_ivLoading.setImageResource(android.R.color.transparent);
		m_ivLoading.setBackgroundResource(R.drawable.loading_anim);
		m_loadAnim = (AnimationDrawable) m_ivLoading.getBackground();
		
		ListView listView = (ListView)findViewById(R.id.lv_setting);
		List<StructEditItem> list = new ArrayList<StructEditItem>();
		// Row order fixes positions 0, 1 and 2, which the click switch below and the getItem calls
		// rely on.
		list.add(new StructEditItem(getString(R.string.setting_rfid_id), m_strId, 7));
		list.add(new StructEditItem(getString(R.string.setting_rfid_authority),getAuthority(m_strAuthority),7));
		list.add(new StructEditItem(getString(R.string.setting_rfid_area),getArea(m_strArea),7));
		m_adapterSimpleEdit = new AdapterSimpleEdit(this, list);
		listView.setAdapter(m_adapterSimpleEdit);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					final EditText editText = new EditText(MaSettingSingleDvrRfidActivity.this);
					editText.setText(m_strId);
					// Puts the cursor after the existing id.
					editText.setSelection(m_strId.length());
					new AlertDialog.Builder(MaSettingSingleDvrRfidActivity.this)
						.setView(editText)
						.setTitle(R.string.setting_rfid_id)
						.setPositiveButton(R.string.all_sure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Whitespace is trimmed; an empty id is accepted as is.
								m_strId = editText.getText().toString().trim();
								m_adapterSimpleEdit.getItem(0).setContent(m_strId);
								m_adapterSimpleEdit.notifyDataSetChanged();
							}
						})
						.create().show();
					break;
				case 1:
					final String[] strArrayChoice ={getString(R.string.all_arm),getString(R.string.all_disarm)};
					
					// Check states start from the current authority bits. Element i is bit i from
					// the right, so element 0 is arm, matching strArrayChoice.
					final boolean[] bArraySelect = getAuthorityData(m_strAuthority);
					
					new AlertDialog.Builder(MaSettingSingleDvrRfidActivity.this)
						.setMultiChoiceItems(strArrayChoice, bArraySelect, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// Changes only this local array; m_strAuthority stays untouched
								// unless the positive button is pressed.
								bArraySelect[which] = isChecked;
							}
						})
						.setPositiveButton(R.string.all_sure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Rebuilds the bit string rightmost-first from the checks, e.g.
								// arm checked and disarm unchecked is {true,false}, which gives
								// "01".
								m_strAuthority = getAuthorityData(bArraySelect);
								m_adapterSimpleEdit.getItem(1).setContent(getAuthority(m_strAuthority));
								m_adapterSimpleEdit.notifyDataSetChanged();
							}
						})
						.create().show();
					break;
				case 2:
					// One radio label per character of the area string, so a four-character string
					// offers areas 1 to 4.
					String[] strArray = getAreaData(m_strArea);
					
					// Preselects the lowest set area bit; with no bit set this is -1 and no radio
					// button starts checked.
					m_s32ChoiceArea = getAreaSelect(m_strArea);
					
					new AlertDialog.Builder(MaSettingSingleDvrRfidActivity.this)
					.setSingleChoiceItems(strArray, m_s32ChoiceArea, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_s32ChoiceArea = which;
						}
					})
					.setPositiveButton(R.string.all_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Keeps only the chosen bit, so several set areas collapse to one,
							// e.g. length 4 with choice 2 gives "0100". Confirming while the
							// choice is still -1 makes every bit 0.
							m_strArea = getAreaData(m_strArea, m_s32ChoiceArea);
							m_adapterSimpleEdit.getItem(2).setContent(getArea(m_strArea));
							m_adapterSimpleEdit.notifyDataSetChanged();
						}
					})
					.create().show();
					break;
				default:
					break;
				}
			}
		});
		
		m_btnSave = (Button)findViewById(R.id.btn_right);
		m_btnSave.setText(R.string.all_save);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Pos is encoded as a 32-bit value, CardId as a string, and Area and Authority as
				// bit values.
				map.put("Pos", XmlDevice.setS32Value(m_s32Position));
				map.put("CardId", XmlDevice.setStrValue(m_strId));
				map.put("Area", XmlDevice.setBitValue(m_strArea));
				map.put("Authority", XmlDevice.setBitValue(m_strAuthority));
				byte[] output = XmlDevice.setSimplePara(m_strDevId, m_strSecondLabel, m_strThirdLabelSet, map);
				NetManage.getSingleton().reqTap(output, 41222);
				// The loading animation replaces the save button until the reply arrives, so the
				// request cannot be sent twice from the button.
				changeState(1);
			}
		});
		
		// No data is fetched on open, so the screen starts with the save button visible.
		changeState(2);
	}
	
	@Override
	protected void onResume() {
		NetManage.getSingleton().registerHandler(m_handler);
		super.onResume();
	}
	
	/**
	 * 获取权限显示文字
	 * @param str 权限位串
	 * @return
	 */
	private String getAuthority(String str){
		// Reads the bits right to left: bit 0 adds arm and bit 1 adds disarm, while higher bits
		// are ignored. "11" gives arm then disarm, comma separated; "00" or an empty string gives
		// empty text.
		StringBuilder strBuilder = new StringBuilder();
		for(int i = 0; i < str.length();i++){
			if('1' == str.charAt(str.length() - 1 - i)){
				switch (i) {
				case 0:
					strBuilder.append(getString(R.string.all_arm)).append(",");
					break;
				case 1:
					strBuilder.append(getString(R.string.all_disarm)).append(",");
					break;
				default:
					break;
				}	
			}
		}
		String content = strBuilder.toString();
		// Drops the separator left after the last name.
		if(content.endsWith(",")){
			content = content.substring(0, content.length() - 1);
		}
		return content;
	}
	
	private boolean[] getAuthorityData(String str){
		// Element i holds bit i counted from the right, so "10" gives {false,true};
		// getAuthorityData(boolean[]) reverses this exactly.
		boolean[] select = new boolean[str.length()];
		for(int i = 0 ; i < str.length(); i ++){
			select[i] = '1' == str.charAt(str.length() - 1 - i);
		}
		return select;
	}
	
	private String getAuthorityData(boolean[] select){
		StringBuilder strBuilder = new StringBuilder();
		for(int i = 0 ; i < select.length; i ++){
			strBuilder.append(select[select.length - 1 - i] ? "1" : "0");
		}
		return strBuilder.toString();
	}
	
	/**
	 * Lists the 1-based numbers of the set bits counted from the right, e.g. "0101" gives "1,3".
	 */
	private String getArea(String str){
		StringBuilder strBuilder = new StringBuilder();
		for(int i = 0; i < str.length();i++){
			if('1' == str.charAt(str.length() - 1 - i)){
				strBuilder.append(i + 1).append(",");
			}
		}
		String content = strBuilder.toString();
		if(content.endsWith(",")){
			content = content.substring(0, content.length() - 1);
		}
		return content;
	}
	
	private String[] getAreaData(String str){
		String[] strArray = new String[str.length()];
		for(int i = 0 ; i < str.length(); i ++){
			strArray[i] = getString(R.string.max_area) + " " + (i + 1);
		}
		return strArray;
	}
	
	private String getAreaData(String str, int select){
		StringBuilder strBuilder = new StringBuilder();
		for(int i = 0 ; i < str.length(); i ++){
			strBuilder.append(select == str.length() - 1 - i ? "1" : "0");
		}
		return strBuilder.toString();
	}
	
	/**
	 * Returns the right-based index of the lowest set bit, e.g. "0110" gives 1, or -1 when no bit
	 * is set.
	 */
	private int getAreaSelect(String str){
		for(int i = 0; i < str.length();i++){
			if('1' == str.charAt(str.length() - 1 - i)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 改变显示状态
	 */
	private void changeState(int type) {
		switch (type) {
		case 1://显示动画
			m_ivLoading.setVisibility(View.VISIBLE);
			m_btnSave.setVisibility(View.INVISIBLE);
			m_loadAnim.start();
			break;

		case 2://显示保存
			m_loadAnim.stop();
			m_ivLoading.setVisibility(View.INVISIBLE);
			m_btnSave.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 4660 is the what-code this handler treats as a parsed XML reply carrying a
			// StructDocument.
			switch (msg.what) {
			case 4660:
				StructDocument entity = (StructDocument) msg.obj;
				Document document = entity.getDocument();
				String[] strLabels = entity.getArrayLabels();
				// The last label identifies which request this reply answers.
				String strLabel = strLabels[strLabels.length-1];

				if (m_strThirdLabelSet.equals(strLabel)){
					// The save button comes back whether the save succeeded or failed, so a failed
					// save can be sent again.
					changeState(2);
					if(XmlDevice.parseReqIsSuccess(document, strLabels)){
						ToastUtil.showTips(R.string.all_ctrl_success);
						Intent intent = new Intent();
						intent.putExtra("POSITION", m_s32Position);
						// Values go back encoded under the same keys the screen read at start,
						// together with RESULT_OK.
						intent.putExtra("PARA", XmlDevice.setStrValue(m_strId));
						intent.putExtra("AREA", XmlDevice.setBitValue(m_strArea));
						intent.putExtra("AUTHORITY",XmlDevice.setBitValue(m_strAuthority));
						setResult(RESULT_OK,intent);
						finish();
					}else{
						ToastUtil.showTips(R.string.all_ctrl_fail);
					}
				}
				
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// here.
			return false;
		}
	});
}
