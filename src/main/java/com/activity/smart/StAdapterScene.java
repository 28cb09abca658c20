/*
 * List adapter that builds one row per scene in the supplied list, showing its getN text, a type
 * letter, and either an enable switch or open and close buttons depending on getK. User actions on
 * a row go to a single OnItemSwitchListener along with the row position. Switch toggles also write
 * the new state back into the list through setE, while the buttons only notify. The list is held
 * by reference, so changes made by the caller or by the switch appear on the next getView.
 */
package com.activity.smart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.activity.scene.ReqLocalSceneInfo;
import com.telleza.R;
import com.util.DeviceUtil;
import com.util.SharedPreferencesUtil;
import com.view.ElevenFiveLinearLayout;

import java.util.List;

public class StAdapterScene extends BaseAdapter
{
	private Context                                m_context;
	private OnItemSwitchListener                   m_onItemSwitchListener;
	
	private LayoutInflater                         m_inflater;
	private List<ReqLocalSceneInfo.Scene>          m_listScene;
	
	
	public StAdapterScene(Context context, List<ReqLocalSceneInfo.Scene> listScene)
    {
		m_context   = context;
	    m_inflater  = LayoutInflater.from(m_context);
	    m_listScene = listScene;
    }
	
	@Override
	public int getCount()
	{
		// A null list is reported as empty instead of failing.
		return m_listScene != null ? m_listScene.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = m_inflater.inflate(R.layout.item_st_scene, null);
		
		final ReqLocalSceneInfo.Scene scene = m_listScene.get(position);
		
		ElevenFiveLinearLayout llBg     = view.findViewById(R.id.ll_bg);
		TextView               tvOption = view.findViewById(R.id.tv_option);
		Button                 btnOpen  = view.findViewById(R.id.btn_open);
		Button                 btnClose = view.findViewById(R.id.btn_close);
		LinearLayout     ll_menu_manual = view.findViewById(R.id.layout_manual);
		Switch                 swEnable = view.findViewById(R.id.sw_enable);
		TextView               tvType   = view.findViewById(R.id.tv_type);
		
		tvOption.setText(scene.getN());
		swEnable.setChecked(scene.isE());
		
		// The row position is stored in the tag so the listener can read which row fired from the
		// view it receives.
		swEnable.setTag(position);
		swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Only react to changes made by the user, not to setChecked()
				if (!buttonView.isPressed())
					return;
				
				int  tag = (Integer)buttonView.getTag();
				
				if (null != m_onItemSwitchListener)
					m_onItemSwitchListener.onCheckedChanged(tag, isChecked);
				
				// This runs after the listener is notified, so the listener still sees the old
				// value in the list entry.
				m_listScene.get(tag).setE(isChecked);
			}
		});
		
		// getK of 2 hides the switch and shows the open/close button strip labelled M. A value of
		// 1 shows the switch labelled R, and any other value also shows the switch, labelled T.
		if (scene.getK() == 2)
		{
			swEnable.setVisibility(View.GONE);
			ll_menu_manual.setVisibility(View.VISIBLE);
			tvType.setText("M");
		}
		else
		{
			swEnable.setVisibility(View.VISIBLE);
			ll_menu_manual.setVisibility(View.GONE);
			tvType.setText(scene.getK() == 1 ? "R" : "T");
		}
		
		btnOpen.setTag(position);
		btnOpen.setOnClickListener(new View.OnClickListener()
        {
	        @Override
	        public void onClick(View v)
	        {
	        	int tag = (Integer)v.getTag();
	        	// Open and close send true and false through the same callback as the switch, but
	        	// they leave the scene's stored state untouched.
	        	if (null != m_onItemSwitchListener)
	        		m_onItemSwitchListener.onCheckedChanged(tag, true);
	        }
        });
		
		btnClose.setTag(position);
		btnClose.setOnClickListener(new View.OnClickListener()
        {
	        @Override
	        public void onClick(View v)
	        {
	        	int tag = (Integer)v.getTag();
	        	if (null != m_onItemSwitchListener)
	        		m_onItemSwitchListener.onCheckedChanged(tag, false);
	        }
        });
		
		// The background preference key is getN followed by getB, so two scenes with the same
		// combined string share a background.
		DeviceUtil.setSceneBg(llBg, SharedPreferencesUtil.getStSceneBg(scene.getN() + scene.getB()));
		
		return view;
	}
	
	public void setOnItemSwitchListener(OnItemSwitchListener onItemSwitchListener)
	{
		m_onItemSwitchListener = onItemSwitchListener;
	}
	
	/**
	 * Receives the row position and the requested on/off state, whether it came from the switch or
	 * from the buttons.
	 */
	public interface OnItemSwitchListener
	{
		void onCheckedChanged(int position, boolean isChecked);
	}
}
