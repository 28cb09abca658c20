/*
 * Supplies exactly eight rows of switch commands, all built on the item_common_v layout. Positions
 * 0–3 show the "on" label with numbers 1–4 and the on selector. Positions 4–7 show the "off" label
 * with the same numbers 1–4 and the off selector. Each row is inflated anew.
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

public class AdapterSendSwitch1 extends BaseAdapter {
	private LayoutInflater m_inflater;
	private Context m_Context;
	
	public AdapterSendSwitch1(Context context) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
	}

	@Override
	public int getCount() {
		return 8;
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
		convertView = m_inflater.inflate(R.layout.item_common_v, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
		
		// The label is the string resource with a number appended. For example, position 2 gives
		// the on text plus "3", and position 6 gives the off text plus (6 − 4) + 1 = 3.
		if (position < 4) {
			textView.setText(m_Context.getString(R.string.send_switch_on) + (position + 1));
			imageView.setImageResource(R.xml.send_switch_on_selector);
		} else {
			textView.setText(m_Context.getString(R.string.send_switch_off) + ((position - 4) + 1));
			imageView.setImageResource(R.xml.send_switch_off_selector);
		}
		
		return convertView;
	}

}
