/*
 * Fills a list with one row per StructXmlParam: the option name as the title and the unwrapped XML
 * value as the content. A single flag chooses whether the content wraps over several lines or
 * stays on one line ending in an ellipsis.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telleza.R;
import com.tech.struct.StructXmlParam;
import com.tech.xml.XmlDevice;

import java.util.List;

/**
 * Name/value rows: the option name and the value the device sent, unwrapped for display.
 */
public class AdapterXmlParam extends BaseAdapter {

	private LayoutInflater m_inflater;
	private List<StructXmlParam> m_list;
	/**
	 * True shows the whole value over as many lines as it needs; false keeps one line.
	 */
	private boolean m_bIsTextDisplayFull;

	public AdapterXmlParam(Context context, List<StructXmlParam> list) {
		m_inflater = LayoutInflater.from(context);
		m_list = list;
	}

	/**
	 * Only rows bound after this call pick up the new mode; rows already on screen keep theirs
	 * until they are bound again.
	 */
	public void setTextDisplayFull(boolean bIsTextDisplayFull) {
		m_bIsTextDisplayFull = bIsTextDisplayFull;
	}

	@Override
	public int getCount() {
		return m_list.size();
	}

	@Override
	public StructXmlParam getItem(int position) {
		return m_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused by the list for other positions.
			convertView = m_inflater.inflate(R.layout.item_simple_text_full_display, null);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvTitle.setText(m_list.get(position).getOptionName());
		// Both line mode and ellipsis are set on every bind because a reused row still carries the
		// settings of the position it last showed.
		tvContent.setSingleLine(!m_bIsTextDisplayFull);
		tvContent.setEllipsize(m_bIsTextDisplayFull ? null : TextUtils.TruncateAt.END);
		tvContent.setText(XmlDevice.getStrValue(m_list.get(position).getXmlVal()));
		return convertView;
	}
}
