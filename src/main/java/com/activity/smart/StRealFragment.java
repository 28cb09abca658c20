package com.activity.smart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fragment.MaBaseFragment;
import com.telleza.R;

/**
 * Live view tab of StHomeActivity. No video can be had here, so the video area shows the device
 * and a note; full screen gives the area the whole screen.
 */
public class StRealFragment extends MaBaseFragment
{
	private View m_viewVideo;
	private int m_s32VideoHeight;		// 竖屏时视频区域高度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_st_real, container, false);
		m_viewVideo = view.findViewById(R.id.fl_video);
		m_s32VideoHeight = m_viewVideo.getLayoutParams().height;
		if (getActivity() instanceof StHomeActivity)
		{
			((TextView) view.findViewById(R.id.tv_dev_alias)).setText(((StHomeActivity) getActivity()).getDevAlias());
		}
		return view;
	}

	public void enterFullScreen()
	{
		setVideoHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void exitFullScreen()
	{
		setVideoHeight(m_s32VideoHeight);
	}

	private void setVideoHeight(int s32Height)
	{
		if (null == m_viewVideo)
		{
			return;
		}
		ViewGroup.LayoutParams params = m_viewVideo.getLayoutParams();
		params.height = s32Height;
		m_viewVideo.setLayoutParams(params);
	}
}
