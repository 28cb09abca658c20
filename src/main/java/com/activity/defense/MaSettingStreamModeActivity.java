/*
 * Shows and changes a device's video stream type, offered as spinner positions 0 and 1 named for
 * 264 and 265. On open it sends a "Client"/"GetStreamType" request and shows the loading
 * animation, and the reply selects the current type in the spinner. Save sends the spinner
 * position as StreamType in a "SetStreamType" request; the reply to that restores the button and
 * shows the result toast.
 */
package com.activity.defense;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.struct.StructDocument;
import com.tech.util.ButtonUtil;
import com.tech.xml.XmlDevice;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 流模式设置界面
 */
public class MaSettingStreamModeActivity extends MaBaseActivity{
	
	private final int STREAM_MODE_264 = 0;
	private final int STREAM_MODE_265 = 1;
	/**
	 * Spinner position last selected; this is the value Save sends.
	 */
	private int m_s32Mode;
	
	private Spinner m_spinner;
	
	private Button m_btnSave;
	private ImageView m_ivLoading;
	private AnimationDrawable m_loadAnim;
	

	private String m_strDevId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_setting_stream_mode);
		setBackButton();
		setTitle(R.string.setting_video_stream_mode);
		
		NetManage.getSingleton().registerHandler(m_handler);
		
		m_ivLoading = (ImageView)findViewById(R.id.iv_more);
		m_ivLoading.setImageResource(android.R.color.transparent);
		m_ivLoading.setBackgroundResource(R.drawable.loading_anim);
		m_loadAnim = (AnimationDrawable) m_ivLoading.getBackground();

		// The click handler reads m_strDevId only when tapped, so assigning it a few lines below
		// is in time.
		m_btnSave = ButtonUtil.setButtonListener(this, R.id.btn_right , new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> hmPara = new HashMap<String, String>();
				hmPara.put("StreamType", XmlDevice.setS32Value(m_s32Mode));
				byte[] output = XmlDevice.setSimplePara(m_strDevId, "Client", "SetStreamType", hmPara);
				NetManage.getSingleton().reqTap(output,41222);
				changeState(1);
			}
		});
		m_btnSave.setVisibility(View.VISIBLE);
		m_btnSave.setText(R.string.all_save);
		
		m_strDevId = getIntent().getStringExtra("IT_DEV_ID");
		
		m_spinner = (Spinner)findViewById(R.id.spinner);
		m_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				m_s32Mode = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
		//初始化时获取流模式
		byte[] output = XmlDevice.setSimplePara(m_strDevId, "Client", "GetStreamType", new String[]{"StreamType"});
		NetManage.getSingleton().reqTap(output,41222);
		// Loading stays shown until the GetStreamType reply arrives, so Save cannot be tapped
		// before that reply.
		changeState(1);
	}
	
	@Override
	protected void onResume() {
		NetManage.getSingleton().registerHandler(m_handler);
		super.onResume();
	}
	
	/**
	 * 改变view显示状态
	 * @param type 1显示加载 2显示保存
	 */
	private void changeState(int type) {
		switch (type) {
		case 1:
			m_ivLoading.setVisibility(View.VISIBLE);
			m_btnSave.setVisibility(View.INVISIBLE);
			m_loadAnim.start();
			break;

		case 2:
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
			switch (msg.what) {
			case 4660:
				StructDocument entity = (StructDocument) msg.obj;
				Document document = entity.getDocument();
				String[] strLabels = entity.getArrayLabels();
				// The last label tells a get reply from a set reply; any other label is ignored.
				String strLabel = strLabels[strLabels.length-1];
				
				if ("GetStreamType".equals(strLabel)){//获取流模式
					// Restored even when the request failed, so a type can still be picked and
					// saved.
					changeState(2);
					if(XmlDevice.parseReqIsSuccess(document, strLabels)){
						Map<String, String> map = XmlDevice.parseThird(document);
						int mode = XmlDevice.getS32Value(map.get("StreamType"));
						// Values other than 0 and 1 leave the spinner where it was.
						if(mode == STREAM_MODE_264 || mode == STREAM_MODE_265){
							// The selection reaches m_s32Mode through the spinner's item listener.
							m_spinner.setSelection(mode);
						}
					}
				}else if("SetStreamType".equals(strLabel)){//设置流模式
					changeState(2);
					XmlDevice.showXmlResultToastTips(document, strLabels);
					
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

}
