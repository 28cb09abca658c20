/*
 * Inflates the device-setting tab and, when its setting entry is tapped, opens
 * SettingMainGridViewActivity with the host activity's device id and type passed as a map extra.
 */
package com.activity.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.panel.greece.SettingMainGridViewActivity;
import com.fragment.MaBaseFragment;
import com.telleza.R;

import java.util.HashMap;

/**
 * Device settings tab of StHomeActivity: its entry opens the device's setting grid.
 */
public class StDeviceSettingFragment extends MaBaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_st_device_setting, container, false);
		view.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The fragment must be hosted by StHomeActivity, which holds the device this tab
				// belongs to.
				StHomeActivity homeActivity = (StHomeActivity) getActivity();
				HashMap<String, Object> hmData = new HashMap<String, Object>();
				hmData.put("DevId", homeActivity.getDevId());
				// The type goes into the map as its decimal string, not as a number.
				hmData.put("DevType", String.valueOf(homeActivity.getDevType()));
				Intent intent = new Intent(homeActivity, SettingMainGridViewActivity.class);
				// HashMap is Serializable, so the whole map travels as one Serializable extra
				// under IT_HMDATA.
				intent.putExtra("IT_HMDATA", hmData);
				startActivity(intent);
			}
		});
		return view;
	}
}
