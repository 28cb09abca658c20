/*
 * Builds the rows of a list or grid of send-alarm commands. Each row pairs the label at index i of
 * the SendSms string array with the selector at key i of a six-entry icon map. The row count comes
 * from the array. getView unboxes the map value, so the array must hold no more than six entries,
 * or a position without an icon fails.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telleza.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterSendAlarm extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_inflater;
	/**
	 * Keys are row positions 0 to 5, and values are selector resource ids. The field is public, so
	 * code outside the adapter can read or replace entries.
	 */
	public Map<Integer, Integer> m_mapIcon;
	private String[] m_strSendAlarm;
	
	public AdapterSendAlarm(Context context) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		m_strSendAlarm = m_Context.getResources().getStringArray(R.array.SendSms);
		initIcon();
	}
	
	/**
	 * 加载图标
	 */
	private void initIcon() {
		m_mapIcon = new HashMap<Integer, Integer>();
		// Entry order must match the order of the SendSms labels, because one position indexes
		// both.
		m_mapIcon.put(0, R.xml.send_leave_defense_selector);
		m_mapIcon.put(1, R.xml.send_exit_defense_selector);
		m_mapIcon.put(2, R.xml.send_stay_defense_selector);
		m_mapIcon.put(3, R.xml.send_get_info_selector);
		m_mapIcon.put(4, R.xml.send_cancel_alarm_selector);
		m_mapIcon.put(5, R.xml.send_setting_info_selector);
	}

	@Override
	public int getCount() {
		return m_strSendAlarm.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so no view state from an earlier
		// position carries over.
		convertView = m_inflater.inflate(R.layout.item_common_v, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
		imageView.setImageResource(m_mapIcon.get(position));
		TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
		textView.setText(m_strSendAlarm[position]);
		
		return convertView;
	}

}
