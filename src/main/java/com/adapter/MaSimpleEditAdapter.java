/*
 * Renders a settings list from StructEditItem entries. Each item's type number picks the row
 * layout and what is filled in: title and content text, a toggle switch, a selection tick, a
 * device status icon, or a numbered pair of columns. Types 9, 10 and 14 reuse recycled rows
 * through a view cache, while the other handled types inflate a fresh row on each call. Toggles
 * write the new enable flag into the item before telling the optional CallBackListener the
 * position and "T" or "F", so later redraws show the same state.
 */
package com.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telleza.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructEditItem;
import com.view.SlipButton;

import java.util.List;

public class MaSimpleEditAdapter extends BaseAdapter {
	private Context m_context;
	private LayoutInflater m_inflater;
	private List<StructEditItem> m_list;
	private CallBackListener m_callBackListener;
	
	public MaSimpleEditAdapter(Context context, List<StructEditItem> list){
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		m_list = list;
	}
	
	/**
	 * The list is read directly, so it must stay non-null for the adapter's lifetime.
	 */
	public int getCount() {
		return m_list.size();
	}

	/**
	 * Unlike the zone adapters, this returns the item itself rather than its position.
	 */
	public StructEditItem getItem(int position) {
		return m_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void setCallBackListener(CallBackListener callBackListener){
		m_callBackListener = callBackListener;
	}
	
	// One pool of recycled rows per item type (1-16), so a row only comes back to its own type
	public int getViewTypeCount() {
		return 17;
	}
	
	/**
	 * The type must stay within 0 to 16 to match the view type count. Types 9, 10 and 14 rely on
	 * this so that they only get back rows built with their own layout.
	 */
	public int getItemViewType(int position) {
		return m_list.get(position).getType();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// Types 1, 3 and 6 render identically here: title and content in the simple edit layout,
		// inflated anew and ignoring convertView.
		if(m_list.get(position).getType() == 1 || m_list.get(position).getType() == 3 || m_list.get(position).getType() == 6){
			view = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(m_list.get(position).getTitle());
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvContent.setText(m_list.get(position).getContent());
		}else if(m_list.get(position).getType() == 9){ //多办项显示
			ViewCache viewCache = null;
			// The cached title and content views are found once per row view and refilled on every
			// bind.
			if(convertView == null){				
				view = m_inflater.inflate(R.layout.item_type_list, null);
				viewCache = new ViewCache(view);
				view.setTag(viewCache);
			}else{
				view = convertView;
				viewCache = (ViewCache)view.getTag();
			}
			viewCache.getTitleView().setText(m_list.get(position).getTitle());
			viewCache.getContentView().setText(m_list.get(position).getContent());
		}else if(m_list.get(position).getType() == 2){ //多办项，滑动按钮
			view = m_inflater.inflate(R.layout.item_ma_enable_slide, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_item_title);
			tv.setText(m_list.get(position).getTitle());
			SlipButton sbtn = (SlipButton) view.findViewById(R.id.sbtn_zone_bypass);
			sbtn.setSelect(m_list.get(position).isEnable());
			// The tag carries the position to the listener. The new state is stored in the item
			// first, so a redraw keeps it even when no callback is set.
			sbtn.setTag(position);
			sbtn.setOnChangedListener(new SlipButton.OnChangedListener(){
				@Override
				public void OnChanged(View view, boolean bSelect) {
					int nID = (Integer) view.getTag();
					if(bSelect){
						m_list.get(nID).setEnable(true);
						if(m_callBackListener!=null)
							m_callBackListener.onItemCallBack(0, nID, "T");
					}else{
						m_list.get(nID).setEnable(false);
						if(m_callBackListener!=null)
							m_callBackListener.onItemCallBack(0, nID, "F");
					}
				}
			});
		}else if(m_list.get(position).getType()==4){ //空布局
			view = m_inflater.inflate(R.layout.item_ma_empty, null);
		}else if(m_list.get(position).getType()==8){ //选项项
			view = m_inflater.inflate(R.layout.item_ma_selector, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(m_list.get(position).getTitle());
			ImageView iv = (ImageView) view.findViewById(R.id.iv_selected);
			
			// The tick shows only when the item's enable flag is true. INVISIBLE still reserves
			// its space in the layout.
			if(m_list.get(position).isEnable()){
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.INVISIBLE);
			}
		}else if(m_list.get(position).getType()==7){ //单行标题
			view = m_inflater.inflate(R.layout.item_ma_simple_title, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(m_list.get(position).getTitle());
		}else if(m_list.get(position).getType()==13){ // 多项标题，单行显示，无向右
			view = m_inflater.inflate(R.layout.item_ma_simple_title, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(m_list.get(position).getTitle());
			// Uses the same layout as type 7, with the arrow icon hidden.
			ImageView iv = (ImageView) view.findViewById(R.id.iv_next);
			iv.setVisibility(View.INVISIBLE);
		}else if(m_list.get(position).getType()==15){ //fTitle + fContent,两行显示
			view = m_inflater.inflate(R.layout.item_simple_text_full_display, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvTitle.setText(m_list.get(position).getTitle());
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvContent.setText(m_list.get(position).getContent());
		}else if(m_list.get(position).getType()==10){ //多办项显示，无向右
			ViewCache viewCache = null;
			if(convertView == null){				
				view = m_inflater.inflate(R.layout.item_type_list, null);
				// The arrow is hidden only when the row is inflated, so type 10 relies on getting
				// back only type-10 rows (getItemViewType).
				view.findViewById(R.id.iv_next).setVisibility(View.INVISIBLE);
				viewCache = new ViewCache(view);
				view.setTag(viewCache);
			}else{
				view = convertView;
				viewCache = (ViewCache)view.getTag();
			}
			viewCache.getTitleView().setText(m_list.get(position).getTitle());
			viewCache.getContentView().setText(m_list.get(position).getContent());
		}else if(m_list.get(position).getType() == 11){ //多办项显示，内容不可编辑
			view = m_inflater.inflate(R.layout.item_ma_simple_edit_number, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(m_list.get(position).getTitle());
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			// TYPE_NULL turns off keyboard input, so the content is display-only.
			tvContent.setInputType(InputType.TYPE_NULL);
			tvContent.setText(m_list.get(position).getContent());
		}else if(m_list.get(position).getType()==12){ // 设备
			view = m_inflater.inflate(R.layout.item_ma_simple_status_icon, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(m_list.get(position).getTitle());
			TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
			
			int nStatus = m_list.get(position).getStatus();
			ImageView ivStatus = (ImageView) view.findViewById(R.id.iv_status);
			// Status 0 to 2 picks the off, on or unknown light and hides the text. Status 3 hides
			// the icon and shows the unregistered string. Any other value leaves the freshly
			// inflated layout as it is.
			switch (nStatus) {
			case 0:
				ivStatus.setImageResource(R.drawable.device_colorlight_off);
				tvStatus.setVisibility(View.GONE);
				break;
			case 1:
				ivStatus.setImageResource(R.drawable.device_colorlight_on);
				tvStatus.setVisibility(View.GONE);
				break;
			case 2:
				ivStatus.setImageResource(R.drawable.device_colorlight_unknown);
				tvStatus.setVisibility(View.GONE);
				break;
			case 3:
				ivStatus.setVisibility(View.GONE);
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(m_context.getString(R.string.all_unregister));
				break;

			default:
				break;
			}
			
		}else if(m_list.get(position).getType()==14){ //聪明开关
			SwitchViewCache viewCache = null;
			if(convertView == null){				
				view = m_inflater.inflate(R.layout.item_setting_smart_switch, null);
				viewCache = new SwitchViewCache(view);
				view.setTag(viewCache);
			}else{
				view = convertView;
				viewCache = (SwitchViewCache)view.getTag();
			}
			
			viewCache.getTitleView().setText(m_list.get(position).getTitle());

			int nStatus = m_list.get(position).getStatus();
			ImageView ivStatus = viewCache.getStatusView();
			// Status 3 shares the off light with status 0. Because this row may be recycled, a
			// value outside 0 to 3 keeps whatever icon the row showed last.
			switch (nStatus) {
			case 0:
				ivStatus.setImageResource(R.drawable.device_colorlight_off);
				break;
			case 1:
				ivStatus.setImageResource(R.drawable.device_colorlight_on);
				break;
			case 2:
				ivStatus.setImageResource(R.drawable.device_colorlight_unknown);
				break;
			case 3:
				ivStatus.setImageResource(R.drawable.device_colorlight_off);
				break;

			default:
				break;
			}
			
			SlipButton sbtn = viewCache.getButtonView();
			sbtn.setSelect(m_list.get(position).isEnable());
			// Uses the same tag and write-back handling as type 2, so the switch state follows the
			// item rather than the recycled view.
			sbtn.setTag(position);
			sbtn.setOnChangedListener(new SlipButton.OnChangedListener(){
				@Override
				public void OnChanged(View view, boolean bSelect) {
					int nID = (Integer) view.getTag();
					if(bSelect){
						m_list.get(nID).setEnable(true);
						if(m_callBackListener!=null)
							m_callBackListener.onItemCallBack(0, nID, "T");
					}else{
						m_list.get(nID).setEnable(false);
						if(m_callBackListener!=null)
							m_callBackListener.onItemCallBack(0, nID, "F");
					}
				}
			});
			
		}else if(m_list.get(position).getType()==16){ // 两列，每列多项
			view = m_inflater.inflate(R.layout.item_ma_pair_text, null);
			TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			// The sub-title goes into tv_title_download and the sub-content into tv_content_sub;
			// the number cell shows position + 1.
			TextView tvTitleSub = (TextView) view.findViewById(R.id.tv_title_download);
			TextView tvContentSub = (TextView) view.findViewById(R.id.tv_content_sub);
			
			tvNum.setText(String.valueOf(position + 1));
			tvTitle.setText(m_list.get(position).getTitle());
			tvContent.setText(m_list.get(position).getContent());
			tvTitleSub.setText(m_list.get(position).getTitleSub());
			tvContentSub.setText(m_list.get(position).getContentSub());
			
		}else{
			// Any type without a branch, such as 0 or 5, returns the recycled row untouched, which
			// is null when the list has none to give.
			view = convertView;
		}
		
		return view;
	}
	
	/**
	 * Row cache shared by types 9 and 10, which both use the list layout with title and content.
	 */
	public class ViewCache {
		private View baseView;
		private TextView titleView;
		private TextView contentView;
		
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public TextView getTitleView(){
			if (titleView == null) {
				titleView = (TextView) baseView.findViewById(R.id.tv_title);
			}
			return titleView;
		}
		
		public TextView getContentView(){
			if (contentView == null) {
				contentView = (TextView) baseView.findViewById(R.id.tv_content);
			}
			return contentView;
		}
	}
	
	/**
	 * Row cache for type 14: the title goes into tv_name, and the switch is sbtn_switch rather
	 * than the zone bypass id.
	 */
	public class SwitchViewCache{
		private View baseView;
		private TextView nameView;
		private ImageView statusView;
		private SlipButton buttonView;
		
		public SwitchViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public TextView getTitleView(){
			if (nameView == null) {
				nameView = (TextView) baseView.findViewById(R.id.tv_name);
			}
			return nameView;
		}
		
		public ImageView getStatusView(){
			if(statusView == null){
				statusView = (ImageView) baseView.findViewById(R.id.iv_status);
			}
			return statusView;
		}
		
		public SlipButton getButtonView(){
			if(buttonView == null){
				buttonView = (SlipButton) baseView.findViewById(R.id.sbtn_switch);
			}
			return buttonView;
		}
	}
}
