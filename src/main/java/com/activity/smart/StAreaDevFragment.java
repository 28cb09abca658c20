package com.activity.smart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.seldeto.manage.NetManage;
import com.telleza.R;

/**
 * Areas and devices tab of StMainActivity.
 */
public class StAreaDevFragment extends Fragment
{
	// Server replies for this tab arrive here; the plain tab uses none of them.
	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_st_area_dev, container, false);
	}

	/**
	 * Makes NetManage hand replies to this tab. StMainActivity calls it before the fragment is
	 * attached, so it touches no view.
	 */
	public void registerHandler()
	{
		NetManage.getSingleton().registerHandler(m_handler);
	}
}
