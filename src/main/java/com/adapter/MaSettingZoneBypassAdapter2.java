/*
 * Shows the same packed per-zone status list as the bypass adapter, but read-only: each row has
 * its number and a single bubble icon whose colour combines the alarm and fault tests. It keeps
 * its own reference to the list, which updateData can swap and updateCheckStatus edits in place.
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

import java.util.List;

public class MaSettingZoneBypassAdapter2 extends BaseAdapter {
	private LayoutInflater m_inflater;
	private List<Integer> m_listByway;
	private List<String> m_listName;
	private Context m_context;
	
	public MaSettingZoneBypassAdapter2(Context context, List<Integer> listByway, List<String> listName){
		this.m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		m_listByway = listByway;
		m_listName = listName;
	}
	
	public int getCount() {
		if(m_listByway!=null)
			return m_listByway.size();
		else
			return 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public List<Integer> getList(){
		return this.m_listByway;
	}
	
	/**
	 * Replaces the reference only; rows show the new data once notifyDataSetChanged is called on
	 * the adapter.
	 */
	public void updateData(List<Integer> listByway){
		m_listByway = listByway;
	}
	
	// bit 0x04 marks the zone as bypassed
	public void updateCheckStatus(int position, boolean bCheck){
		// Same bit handling as the first adapter: setting ORs in 0x04, and clearing ANDs with
		// 0xfb, keeping only the low byte.
		if(bCheck)
			m_listByway.set(position, m_listByway.get(position) | 4);
		else
			m_listByway.set(position, m_listByway.get(position) & 0xfb);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewCache viewCache = null;
		
		if(convertView==null) {
			view = m_inflater.inflate(R.layout.item_ma_simple_bypass2, null);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		} else {
			view = convertView;
			viewCache = (ViewCache)view.getTag();
		}
		
		TextView tvId = viewCache.getIdView();
		// Numbers are not padded here, so position 0 shows "1".
		tvId.setText(position + 1 + "");
		
		ImageView ivAlarm = viewCache.getAlarmView();
		Integer nStatus = m_listByway.get(position);

		boolean bAlarm = false;
		boolean bFault = false;
		// Alarm means bits 0x01 and 0x02 are both set; fault means bit 0x01 is set and the low
		// byte is above 8.
		if ((nStatus & 3) == 3) {
			bAlarm = true;
		}
		
		if (((nStatus & 0xff) > 8) && ((nStatus & 1) == 1)) {
			bFault = true;
		}
		
		// Both conditions give red-and-yellow; otherwise alarm gives red, fault gives yellow, and
		// neither gives green. For 11 (0x0B) both hold, 3 gives red, 9 gives yellow and 0 gives
		// green.
		if (bAlarm && bFault) {
			ivAlarm.setImageResource(R.drawable.bubble_redandyellow);
		} else if (bAlarm) {
			ivAlarm.setImageResource(R.drawable.bubble_red);
		} else if (bFault) {
			ivAlarm.setImageResource(R.drawable.bubble_yellow);
		} else {
			ivAlarm.setImageResource(R.drawable.bubble_green);
		}
		
		return view;
	}
	
	/**
	 * Caches the number and bubble views of one row, finding each on first use.
	 */
	public class ViewCache {
		private View baseView;
		private TextView idView;
		private ImageView alarmView;
		
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public TextView getIdView(){
			if (idView == null) {
				idView = (TextView) baseView.findViewById(R.id.tv_id);
			}
			return idView;
		}
		
		public ImageView getAlarmView(){
			if (alarmView == null) {
				alarmView = (ImageView) baseView.findViewById(R.id.iv_alarm);
			}
			return alarmView;
		}
	}
}
