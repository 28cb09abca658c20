/*
 * Binds a list of StructImageTextSwitch rows to item_scene views, reusing recycled views, and
 * forwards each row's switch change or open/close tap to one listener as (position, state). A
 * switch change also writes the new state back into the row object, so the caller's list stays in
 * step with the screen. An open or close tap leaves the row unchanged.
 */
package com.activity.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.telleza.R;

import java.util.List;

/**
 * Scene rows: icon, name and an enable switch; a manual scene (type 2) has open and close
 * buttons instead. Both report to OnItemSwitchListener with the row position.
 */
public class AdapterScene extends BaseAdapter {

    private LayoutInflater m_inflater;
    private List<StructImageTextSwitch> m_list;
    /**
     * Applied to every row's name on each bind; setTextColor does not refresh rows that are
     * already drawn, so call it before the list shows.
     */
    private int m_s32TextColor;
    private OnItemSwitchListener m_onItemSwitchListener;

    /**
     * The caller's list is kept, not copied here, so its changes show after notifyDataSetChanged
     * and switch changes write into its objects.
     */
    public AdapterScene(Context context, List<StructImageTextSwitch> list) {
        m_inflater = LayoutInflater.from(context);
        m_list = list;
    }

    public void setTextColor(int s32Color) {
        m_s32TextColor = s32Color;
    }

    public void setOnItemSwitchListener(OnItemSwitchListener onItemSwitchListener) {
        m_onItemSwitchListener = onItemSwitchListener;
    }

    @Override
    public int getCount() {
        return m_list.size();
    }

    @Override
    public Object getItem(int position) {
        return m_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.item_scene, parent, false);
        }
        final StructImageTextSwitch item = m_list.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(item.getImageRes());
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(item.getText());
        tvName.setTextColor(m_s32TextColor);

        // Only type 2 gets the open and close buttons; every other type shows the switch.
        boolean bIsManual = item.getType() == 2;
        Switch swEnable = convertView.findViewById(R.id.sw_enable);
        swEnable.setVisibility(bIsManual ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.layout_manual).setVisibility(bIsManual ? View.VISIBLE : View.GONE);
        // The listener is cleared first, so binding a recycled row reports nothing.
        swEnable.setOnCheckedChangeListener(null);
        swEnable.setChecked(item.isChecked());
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row is updated even when no listener is set, so a rebind shows the state the
                // user chose.
                item.setChecked(isChecked);
                if (m_onItemSwitchListener != null) {
                    m_onItemSwitchListener.onCheckedChanged(position, isChecked);
                }
            }
        });
        // These listeners are set again on every bind, so a recycled view's buttons report the
        // current position, not the row it showed before.
        convertView.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_onItemSwitchListener != null) {
                    m_onItemSwitchListener.onCheckedChanged(position, true);
                }
            }
        });
        convertView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_onItemSwitchListener != null) {
                    m_onItemSwitchListener.onCheckedChanged(position, false);
                }
            }
        });
        return convertView;
    }

    /**
     * Switch rows report their new checked state; manual rows report true for open and false for
     * close.
     */
    public interface OnItemSwitchListener {
        void onCheckedChanged(int position, boolean isChecked);
    }
}
