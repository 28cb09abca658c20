/*
 * Edits one device parameter passed in the "PARA" extra as "<spec>|<value>", where the spec is
 * comma-separated with a type tag first. onCreate parses the spec and, according to the tag, sets
 * the keyboard type, a character filter, or a byte-limit watcher, then shows the value: a dotted
 * MAC is shown with dashes, and GBA/UTF hex is decoded for display. The save button checks the
 * text against the tag's rules and builds "spec|value" into both "PARA" and "PARA_SAVE" before
 * returning RESULT_OK. For STR, PWD, GBA and UTF, PARA_SAVE swaps the spec's length field for the
 * new byte count. The back button returns RESULT_CANCELED.
 */
package com.activity.defense;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleza.R;
import com.tech.util.ButtonUtil;
import com.tech.util.ToastUtil;
import com.tech.util.ViewUtil;
import com.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class MaEditParaActivity extends MaBaseActivity{

	private LinearLayout m_layoutTips; // 提示控件
	private TextView m_tvTips; // 提示文字
	private EditText m_etPara;
	/**
	 * Holds [spec, value] after splitting PARA; it stays null when PARA is missing or empty, and
	 * index 0 is reused to rebuild the result on save.
	 */
	private String[] m_arrayPara;
	/**
	 * A value of zero or less turns the byte check off.
	 */
	private int m_s32MaxStrByteLen; // 字符最大字节数
	/**
	 * Set by the watcher on each edit and read on save, where true blocks the save.
	 */
	private boolean m_bIsReachMaxStrLen; // 是否达到字符最大长度
	/**
	 * The NUM and S32 bounds stay 0 unless the spec has exactly three comma parts.
	 */
	private int m_s32MinNum; // 最小数值
	private int m_s32MaxNum; // 最大数值
	private int m_s32MinNumLen; // 数值最小长度
	private int m_s32MaxNumLen; // 数值最大长度
	/**
	 * Stays null when PARA is missing or malformed, which sends saving into the final else branch.
	 */
	private String m_strType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_edit_para);
		setTitle(R.string.setting_dev_net_basic);
		
		Button btnRight = ButtonUtil.setButtonListener(this, R.id.btn_right, m_onClickListener);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.all_save);
		// 获取提示控件
		m_layoutTips = (LinearLayout) findViewById(R.id.layout_tips);
		m_tvTips = (TextView) findViewById(R.id.tv_tips);
		
		// 获取控件
		m_etPara = (EditText) findViewById(R.id.edt_content);
		
		ViewUtil.setViewListener(this, R.id.ib_left, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// 获取信息
		Intent intent = getIntent();
		// The title from the extra replaces the default title set above.
		setTitle(intent.getStringExtra("TITLE"));
		String strPara = intent.getStringExtra("PARA");
		if (!TextUtils.isEmpty(strPara)) {
			m_bIsReachMaxStrLen = false;
			int s32MaxLen = 0;
			// |右边是属性值, 左边是类型和参数, 逗号分隔, 第0项是类型, 具体如下:
			// NUM,min,max 长度范围
			// S32,min,max 数值范围
			// STR,len 字符串
			// PWD,len 密码
			// IPA,len ip地址
			// MAC,len MAC地址
			// GBA,len GBK编码字符串
			// UTF,len UTF-8格式字符串
			m_arrayPara = strPara.split("\\|", -1);
			// Only exactly one '|' is handled. A value containing '|' fails this check, the field
			// stays blank and m_strType stays null. An empty value, "STR,10|", is kept.
			if (m_arrayPara.length == 2) {
				// Example: "NUM,4,6" gives ["NUM","4","6"].
				String[] arrayType = m_arrayPara[0].split(",");
				m_strType = arrayType[0];
				if("MAC".equals(m_strType)){ // MAC地址
					m_etPara.setText(m_arrayPara[1]);
					// A bad number gives 0, which still shows the tips row but disables the byte
					// check.
					if (arrayType.length > 1) {
						try {
							s32MaxLen = Integer.parseInt(arrayType[1]);
						} catch (NumberFormatException e) {
							s32MaxLen = 0;
						}
						setTextChangedListener(s32MaxLen);
					}
					// A value such as "a.b.c.d.e.f" splits into six parts and is shown as
					// "a-b-c-d-e-f"; any other shape keeps the raw text set above.
					String[] arrayMac = m_arrayPara[1].split("\\.");
					if(arrayMac.length==6){
						m_etPara.setText(arrayMac[0]+"-"+arrayMac[1]+"-"+arrayMac[2]+"-"+arrayMac[3]+"-"+arrayMac[4]+"-"+arrayMac[5]);
					}
				}else if ("IPA".equals(m_strType)) { // ip地址
					m_etPara.setText(m_arrayPara[1]);
					m_etPara.setInputType(InputType.TYPE_CLASS_PHONE);
					if (arrayType.length > 1) {
						try {
							s32MaxLen = Integer.parseInt(arrayType[1]);
						} catch (NumberFormatException e) {
							s32MaxLen = 0;
						}
						// IPA caps the character count with a filter instead of the byte watcher
						// and shows no tips row.
						if (s32MaxLen > 0) {
							m_etPara.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s32MaxLen)});
						}
					}
				}else if("PWD".equals(m_strType)){ // 密码
					m_etPara.setText(m_arrayPara[1]);
					m_etPara.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					if (arrayType.length > 1) {
						try {
							s32MaxLen = Integer.parseInt(arrayType[1]);
						} catch (NumberFormatException e) {
							s32MaxLen = 0;
						}
						setTextChangedListener(s32MaxLen);
					}
				}else if ("NUM".equals(m_strType)) { // 数字
					m_etPara.setText(m_arrayPara[1]);
					m_etPara.setInputType(InputType.TYPE_CLASS_NUMBER);
					// NUM bounds are digit-string lengths, not values; "NUM,4,6" accepts 4 to 6
					// digits, and the maximum also caps typing.
					if (arrayType.length == 3) {
						try {
							m_s32MinNumLen = Integer.parseInt(arrayType[1]);
						} catch (NumberFormatException e) {
							m_s32MinNumLen = 0;
						}
						try {
							m_s32MaxNumLen = Integer.parseInt(arrayType[2]);
						} catch (NumberFormatException e) {
							m_s32MaxNumLen = 0;
						}
						if (m_s32MaxNumLen > 0) {
							m_etPara.setFilters(new InputFilter[]{new InputFilter.LengthFilter(m_s32MaxNumLen)});
						}
					}
				} else if ("STR".equals(m_strType)) { // 字符串
					m_etPara.setText(m_arrayPara[1]);
					if (arrayType.length > 1) {
						try {
							s32MaxLen = Integer.parseInt(arrayType[1]);
						} catch (NumberFormatException e) {
							s32MaxLen = 0;
						}
						setTextChangedListener(s32MaxLen);
					}
				} else if ("GBA".equals(m_strType)) { // 中文字符串
					// The value arrives as hex-encoded GBK bytes and is decoded for editing; on
					// save it is encoded back to hex.
					String strFormatCode = StringUtil.HexStringToFormatCode(m_arrayPara[1], "GBK");
					m_etPara.setText(strFormatCode);
					if (arrayType.length > 1) {
						try {
							s32MaxLen = Integer.parseInt(arrayType[1]);
						} catch (NumberFormatException e) {
							s32MaxLen = 0;
						}
						setTextChangedListener(s32MaxLen);
					}
				} else if ("UTF".equals(m_strType)) { // 中文UTF-8字符串
					String strFormatCode = StringUtil.HexStringToFormatCode(m_arrayPara[1], "UTF-8");
					m_etPara.setText(strFormatCode);
					if (arrayType.length > 1) {
						try {
							s32MaxLen = Integer.parseInt(arrayType[1]);
						} catch (NumberFormatException e) {
							s32MaxLen = 0;
						}
						setTextChangedListener(s32MaxLen);
					}
				} else if ("S32".equals(m_strType)) {
					m_etPara.setText(m_arrayPara[1]);
					m_etPara.setInputType(InputType.TYPE_CLASS_NUMBER);
			
					// An unparsable minimum becomes 0, while an unparsable maximum becomes
					// Integer.MAX_VALUE and removes the upper bound.
					if (arrayType.length == 3) {
						try {
							m_s32MinNum = Integer.parseInt(arrayType[1]);
						} catch (NumberFormatException e) {
							m_s32MinNum = 0;
						}
						try {
							m_s32MaxNum = Integer.parseInt(arrayType[2]);
						} catch (NumberFormatException e) {
							m_s32MaxNum = Integer.MAX_VALUE;
						}
					}
				} else {
					// An unknown tag shows the value with no input rules.
					m_etPara.setText(m_arrayPara[1]);
				}
			}
		}
	}
	
	/**
	 * 保存数据
	 */
	public final View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if (v.getId() == R.id.btn_right) {
				m_etPara.setFocusable(true);
				m_etPara.setFocusableInTouchMode(true);
				//请求获得焦点
				m_etPara.requestFocus();
				//请求获得焦点从触摸
				m_etPara.requestFocusFromTouch();
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Trimming drops leading and trailing spaces before validation and before any byte
				// counts are taken.
				String strContent = m_etPara.getText().toString().trim();
				if (!m_bIsReachMaxStrLen) {
					if("IPA".equals(m_strType)){
						if(StringUtil.isIpV4Addr(strContent)){
							intent.putExtra("PARA", m_arrayPara[0] + "|" + strContent); // 传回编辑后的数据
							intent.putExtra("PARA_SAVE", m_arrayPara[0] + "|" + strContent);
						}else{
							ToastUtil.showTips(R.string.all_set_format_err);
							return;
						}
					}else if ("MAC".equals(m_strType)){
						if(StringUtil.isMac(strContent)){
							// Converts the dashed form back to the dotted form the value arrived
							// in.
							String[] arrayMac = strContent.split("-");
							String strMac = arrayMac[0]+"."+arrayMac[1]
									+"."+arrayMac[2]
									+"."+arrayMac[3]
									+"."+arrayMac[4]
									+"."+arrayMac[5];
							intent.putExtra("PARA", m_arrayPara[0] + "|" + strMac); // 传回编辑后的数据
							intent.putExtra("PARA_SAVE", m_arrayPara[0] + "|" + strMac);
						}else{
							ToastUtil.showTips(R.string.all_set_format_err);
							return;
						}
					} else
					if ("PWD".equals(m_strType)) {
						intent.putExtra("PARA", m_arrayPara[0] + "|" + strContent); // 传回编辑后的数据
						// Example: saving "abc" gives PARA_SAVE "PWD,3|abc", while PARA keeps the
						// original spec.
						intent.putExtra("PARA_SAVE", "PWD," + strContent.getBytes().length + "|" + strContent);
					} else if ("NUM".equals(m_strType)) {
						// Empty text is accepted; otherwise its length must fall within the NUM
						// bounds.
						if (!TextUtils.isEmpty(strContent) && !StringUtil.isRegNumLen(strContent.length(), m_s32MinNumLen, m_s32MaxNumLen)) { // 长度范围
							ToastUtil.showTips(R.string.all_set_format_err);
							return;
						}
						intent.putExtra("PARA", m_arrayPara[0] + "|" + strContent); // 传回编辑后的数据
						intent.putExtra("PARA_SAVE", m_arrayPara[0] + "|" + strContent);
					} else if ("STR".equals(m_strType)) {
						intent.putExtra("PARA", m_arrayPara[0] + "|" + strContent); // 传回编辑后的数据
						intent.putExtra("PARA_SAVE", "STR," + strContent.getBytes().length + "|" + strContent);
					} else if ("GBA".equals(m_strType)) {
						String strCode = StringUtil.toCodeFormatHexStr(strContent, "GBK");
						intent.putExtra("PARA", m_arrayPara[0] + "|" + strCode); // 传回编辑后的数据
						// Halving the hex length gives the byte count, taking two hex digits per
						// byte; 4 hex digits give "GBA,2|...".
						intent.putExtra("PARA_SAVE", "GBA," + strCode.length() / 2 + "|" + strCode);
					} else if ("UTF".equals(m_strType)) {
						String strCode = StringUtil.toCodeFormatHexStr(strContent, "UTF-8");
						intent.putExtra("PARA", m_arrayPara[0] + "|" + strCode); // 传回编辑后的数据
						// Here the length counts the bytes of the plain text, while the value sent
						// is hex.
						intent.putExtra("PARA_SAVE", "UTF," + strContent.getBytes().length + "|" + strCode);
					} else if ("S32".equals(m_strType)) {
						// Empty text is accepted; on failure the tip adds the range, such as ",
						// 0~100".
						if (!strContent.equals("") && !StringUtil.isRegNumVal(strContent, m_s32MinNum, m_s32MaxNum)) {
							ToastUtil.showTips(getString(R.string.all_set_format_err) + ", " + m_s32MinNum + "~" + m_s32MaxNum);
							return;
						}
	
						intent.putExtra("PARA", m_arrayPara[0] + "|" + strContent); // 传回编辑后的数据
						intent.putExtra("PARA_SAVE", m_arrayPara[0] + "|" + strContent);
					} else {
						// With no PARA this still returns RESULT_OK, but with no extras.
						if(m_arrayPara != null){
							intent.putExtra("PARA", m_arrayPara[0] + "|" + strContent); // 传回编辑后的数据
							intent.putExtra("PARA_SAVE", m_arrayPara[0] + "|" + strContent);
						}
					}
					setResult(RESULT_OK, intent); // 编辑成功
					finish();
				} else {
					ToastUtil.showTips(R.string.all_set_input_reach_max);
				}
			}
		}
	};
	
	/**
	 * Shows the tips row with the limit, stores the limit for isStrLengthReachMax, and adds a
	 * watcher. onCreate reaches this from at most one type branch.
	 */
	private void setTextChangedListener(final int s32MaxLen) {
		m_layoutTips.setVisibility(View.VISIBLE); // 显示提示文字
		String strTips = getString(R.string.setting_edit_input_length_tips);
		m_tvTips.setText(String.format(strTips, s32MaxLen));
		// The tips row is already shown before this null check.
		if (m_etPara == null) {
			return;
		}
		m_s32MaxStrByteLen = s32MaxLen;
		m_etPara.addTextChangedListener(new TextWatcher() {
			private String m_strText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The full new text is saved here so that afterTextChanged can check it.
				m_strText = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Example: with a limit of 4, typing "abcde" sets the flag and shows a tip ending
				// in "4" on every edit until the text is short enough.
				if (!TextUtils.isEmpty(m_strText)) {
					if (isStrLengthReachMax(m_strText, m_s32MaxStrByteLen)) { // 长度已达到最大值
						m_bIsReachMaxStrLen = true;
						ToastUtil.showTips(getString(R.string.all_set_input_reach_max) + String.valueOf(s32MaxLen));
					} else {
						m_bIsReachMaxStrLen = false;
					}
				} else {
					m_bIsReachMaxStrLen = false;
				}
			}
		});
	}
	
	/**
	 * 判断utf-8的字符串是否超过最大字节数
	 * 
	 * @param strText
	 * @param s32MaxByteLen
	 * @return 是否超过最大字节数
	 */
	private boolean isStrLengthReachMax(String strText, int s32MaxByteLen) {
		boolean bIsReachMax = false;
		// Empty text is never over the limit, and a limit of zero or less means no limit.
		if (TextUtils.isEmpty(strText) || s32MaxByteLen <= 0) {
			return false;
		}
		try {
			// Counts UTF-8 bytes (GBK bytes for GBA), not characters. "中文" is 6 bytes, so it is over
			// a limit of 4. Text exactly at the limit is not over.
			int s32ByteLen = strText.getBytes("GBA".equals(m_strType) ? "GBK" : "utf-8").length;
			if (s32ByteLen > s32MaxByteLen) {
				bIsReachMax = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bIsReachMax;
	}
}
