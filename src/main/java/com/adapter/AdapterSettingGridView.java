/*
 * Fills a settings grid. Cell titles come from the GvSettingTitles array, and icons come from a
 * twelve-entry map keyed by position. The cell count follows the array. getView unboxes the map
 * value, so the array must hold at most twelve titles. Each cell is inflated from item_common_v on
 * every call, with no view reuse.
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

public class AdapterSettingGridView extends BaseAdapter {

	private Context m_context;
	private LayoutInflater m_inflater;

	private String[] m_arraySetting;
	/**
	 * Keys 0 to 11 follow the order of the titles in GvSettingTitles, and values are drawable ids.
	 * Reordering the array requires the same reordering here.
	 */
	private Map<Integer, Integer> m_mapIcon;

	public AdapterSettingGridView(Context context) {
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		m_arraySetting = m_context.getResources().getStringArray(R.array.GvSettingTitles);
		initIcon();
	}

	/**
	 * 加载图标
	 */
	private void initIcon() {
		m_mapIcon = new HashMap<Integer, Integer>();
		m_mapIcon.put(0, R.drawable.setting_center);
		m_mapIcon.put(1, R.drawable.setting_network);
		m_mapIcon.put(2, R.drawable.setting_system);
		m_mapIcon.put(3, R.drawable.setting_phone);
		m_mapIcon.put(4, R.drawable.setting_wireless);
		m_mapIcon.put(5, R.drawable.setting_zone);
		m_mapIcon.put(6, R.drawable.setting_rfid);
		m_mapIcon.put(7, R.drawable.setting_alarm);
		m_mapIcon.put(8, R.drawable.setting_gprs);
		m_mapIcon.put(9, R.drawable.setting_protection);
		m_mapIcon.put(10, R.drawable.setting_email);
		m_mapIcon.put(11, R.drawable.setting_time);
	}

	@Override
	public int getCount() {
		return m_arraySetting.length;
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
		// Inflating with a null parent means the root layout parameters of item_common_v are not
		// applied from a parent. convertView is replaced, not reused.
		convertView = m_inflater.inflate(R.layout.item_common_v, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
		// One position indexes both the icon map and the title array, so cell 5 gets the icon at
		// key 5 and the title at index 5.
		imageView.setImageResource(m_mapIcon.get(position));
		TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
		textView.setText(m_arraySetting[position]);
		
		return convertView;
	}

}
