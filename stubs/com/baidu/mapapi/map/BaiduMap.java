package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map (com.baidu.mapapi.map.BaiduMap), which cannot be had. It
 * draws nothing: it keeps the overlays, the camera (centre and zoom level) and the click listener
 * for its MapView.
 */
public class BaiduMap
{
	public interface OnMapClickListener
	{
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	List<OverlayOptions> m_listOverlay = new ArrayList<>();
	// No centre until the first camera change.
	LatLng m_target;
	float m_fZoom = 12f;
	OnMapClickListener m_onMapClickListener;

	BaiduMap()
	{
	}

	// No location layer is drawn
	public void setMyLocationEnabled(boolean bIsEnabled)
	{
	}

	public void clear()
	{
		m_listOverlay.clear();
	}

	public void addOverlay(OverlayOptions options)
	{
		m_listOverlay.add(options);
	}

	/**
	 * There is nothing to animate, so the change applies at once.
	 */
	public void animateMapStatus(MapStatusUpdate update)
	{
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update)
	{
		if (null != update.m_target)
		{
			m_target = update.m_target;
		}
		if (!Float.isNaN(update.m_fZoom))
		{
			m_fZoom = update.m_fZoom;
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener)
	{
		m_onMapClickListener = listener;
	}
}
