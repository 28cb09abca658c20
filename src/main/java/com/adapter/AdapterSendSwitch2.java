/*
 * Supplies eight rows of switch commands numbered 5–8 instead of 1–4. Positions 0–3 are "on" rows
 * and positions 4–7 are "off" rows, each with its own selector. Rows are inflated anew on every
 * call.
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

public class AdapterSendSwitch2 extends BaseAdapter {
	private LayoutInflater m_inflater;
	private Context m_Context;
	
	public AdapterSendSwitch2(Context context) {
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
		
		// Both halves map onto 5–8. Position 1 gives the on text plus 1 + 5 = "6", and position 7
		// gives the off text plus 7 + 1 = "8".
		if (position < 4) {
			textView.setText(m_Context.getString(R.string.send_switch_on) + (position + 5));
			imageView.setImageResource(R.xml.send_switch_on_selector);
		} else {
			textView.setText(m_Context.getString(R.string.send_switch_off) + (position + 1));
			imageView.setImageResource(R.xml.send_switch_off_selector);
		}
		
		return convertView;
	}

}
