/*
 * Backs a list of zone rows whose state is one packed integer per zone in a shared status list,
 * with an optional parallel list of names. getView decodes each integer's low bits into an alarm
 * icon, a fault icon, and either a bypass switch or a status text. A switch flip is passed to the
 * CallBackListener as "T" or "F" with the row position, while updateCheckStatus sets or clears the
 * bypass bit in the list. getList hands back the same list object, so callers see those edits.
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
import com.tech.custom.CallBackListener;
import com.view.SlipButton;

import java.util.List;

public class MaSettingZoneBypassAdapter extends BaseAdapter {
	private LayoutInflater m_inflater;
	private List<Integer> m_listByway;
	private List<String> m_listName;
	private CallBackListener m_callBackListener;
	private boolean m_bIsEx;
	
	public MaSettingZoneBypassAdapter(Context context, List<Integer> listByway, List<String> listName, boolean bIsEx){
		this.m_bIsEx = bIsEx;
		m_inflater = LayoutInflater.from(context);
		m_listByway = listByway;
		m_listName = listName;
	}
	
	public int getCount() {
		if(m_listByway!=null)
			return m_listByway.size();
		else
			return 0;
	}

	/**
	 * Returns the position itself, not the zone's status value.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void setCallBackListener(CallBackListener callBackListener){
		m_callBackListener = callBackListener;
	}
	
	public List<Integer> getList(){
		return this.m_listByway;
	}
	
	// bit 0x04 marks the zone as bypassed
	public void updateCheckStatus(int position, boolean bCheck){
		// Setting ORs in 0x04; clearing ANDs with 0xfb, which also drops every bit above the low
		// byte. For example, clearing 0x10D gives 0x09, and setting 0x09 gives 0x0D.
		if(bCheck)
			m_listByway.set(position, m_listByway.get(position) | 4);
		else
			m_listByway.set(position, m_listByway.get(position) & 0xfb);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewCache viewCache = null;
		
		// Rows are recycled: a new row gets a ViewCache stored in its tag and a reused row brings
		// its cache back, so child lookups happen once per row view.
		if(convertView==null) {
			view = m_inflater.inflate(R.layout.item_ma_simple_bypass, null);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		} else {
			view = convertView;
			viewCache = (ViewCache)view.getTag();
		}
		
		TextView tvId = viewCache.getIdView();
		// %2d pads to two characters, so position 0 shows " 1" and position 11 shows "12".
		tvId.setText(String.format("%2d", position + 1));
		
		View llName = view.findViewById(R.id.ll_log_name);
		// The names are indexed by position, so when bIsEx is true and names exist, the name list
		// needs at least as many entries as the status list.
		if(m_bIsEx && m_listName.size() > 0){
			llName.setVisibility(View.VISIBLE);
			TextView tvName = viewCache.getNameView();
			tvName.setText(m_listName.get(position));
		}else{
			llName.setVisibility(View.GONE);
		}
		
		ImageView ivAlarm = viewCache.getAlarmView();
		// Alarm needs both bit 0x01 and bit 0x02: a status of 1 shows no alarm, while 3 or 7 does.
		if((m_listByway.get(position) & 3) == 3){
			ivAlarm.setVisibility(View.VISIBLE);
		}else{
			ivAlarm.setVisibility(View.INVISIBLE);
		}
		
		ImageView ivFault = viewCache.getFaultView();
		// Fault needs bit 0x01 and a low byte above 8. For 13 (0x0D) both hold and the icon shows;
		// for 5 the low byte is too small, and for 10 bit 0x01 is clear.
		if (((m_listByway.get(position) & 0xff) > 8) && ((m_listByway.get(position) & 1) == 1)) {
			ivFault.setVisibility(View.VISIBLE);
		} else {
			ivFault.setVisibility(View.INVISIBLE);
		}
		
		TextView tvStatus = viewCache.getStatusView();
		SlipButton sbtn = viewCache.getButtonView();
		// Bit 0x01 decides the row's mode. When it is set, the switch shows, selected when bit
		// 0x04 is set. When it is clear, the switch is hidden and the status text shows instead.
		if((m_listByway.get(position) & 1) == 1){
			sbtn.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.GONE);			
			
			boolean bStatus = false;
			if((m_listByway.get(position) & 4) == 4)
				bStatus = true;
			
			sbtn.setSelect(bStatus);
			// The tag is refreshed on every bind because recycled switches move between positions,
			// and the listener reads it to report the current row. The flip only reports to the
			// callback set through setCallBackListener and does not change the status list itself.
			sbtn.setTag(position);
			sbtn.setOnChangedListener(new SlipButton.OnChangedListener(){

				@Override
				public void OnChanged(View view, boolean bSelect) {
					int nID = (Integer) view.getTag();
					if(bSelect){
						m_callBackListener.onItemCallBack(0, nID, "T");
					}else{
						m_callBackListener.onItemCallBack(0, nID, "F");
					}
				}
			});
		}else{
			sbtn.setVisibility(View.GONE);
			tvStatus.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	/**
	 * Holds one row's child views, looking each up on first use and reusing it on later binds.
	 */
	public class ViewCache {
		private View baseView;
		private TextView idView;
		private TextView nameView;
		private ImageView alarmView;
		private ImageView faultView;
		private SlipButton slipBtn;
		private TextView statusView;
		
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public TextView getIdView(){
			if (idView == null) {
				idView = (TextView) baseView.findViewById(R.id.tv_log_id);
			}
			return idView;
		}
		
		public TextView getNameView(){
			if (nameView == null) {
				nameView = (TextView) baseView.findViewById(R.id.tv_log_name);
			}
			return nameView;
		}
		
		public ImageView getAlarmView(){
			if (alarmView == null) {
				alarmView = (ImageView) baseView.findViewById(R.id.iv_alarm);
			}
			return alarmView;
		}
		
		public ImageView getFaultView(){
			if (faultView == null) {
				faultView = (ImageView) baseView.findViewById(R.id.iv_fault);
			}
			return faultView;
		}
		
		public TextView getStatusView(){
			if (statusView == null) {
				statusView = (TextView) baseView.findViewById(R.id.tv_status);
			}
			return statusView;
		}
		
		public SlipButton getButtonView(){
			if(slipBtn == null){
				slipBtn = (SlipButton) baseView.findViewById(R.id.sbtn_zone_bypass);
			}
			return slipBtn;
		}
	}
}
