package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView), which cannot be had.
 * It is a plain View holding a BaiduMap, which keeps what the screen puts on the map; no map is
 * drawn. A tap is turned into the coordinate under the finger (Web Mercator around the camera
 * centre at the camera zoom) and handed to the map's click listener, once the camera has a centre.
 */
public class MapView extends View
{
	private BaiduMap m_baiduMap = new BaiduMap();

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BaiduMap getMap()
	{
		return m_baiduMap;
	}

	/**
	 * A plain View has no surface to order.
	 */
	public void setZOrderMediaOverlay(boolean bIsMediaOverlay)
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onDestroy()
	{
		m_baiduMap.clear();
		m_baiduMap.m_onMapClickListener = null;
	}

	/**
	 * No custom style is drawn.
	 */
	public static void setMapCustomEnable(boolean bIsEnable)
	{
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (MotionEvent.ACTION_UP == event.getAction())
		{
			performClick();
			if (null != m_baiduMap.m_target && null != m_baiduMap.m_onMapClickListener)
			{
				m_baiduMap.m_onMapClickListener.onMapClick(toLatLng(event.getX(), event.getY()));
			}
		}
		return true;
	}

	private LatLng toLatLng(float fX, float fY)
	{
		double dWorld = 256 * Math.pow(2, m_baiduMap.m_fZoom);
		LatLng target = m_baiduMap.m_target;
		double dSin = Math.sin(Math.toRadians(target.latitude));
		double dCentreX = (target.longitude + 180) / 360 * dWorld;
		double dCentreY = (0.5 - Math.log((1 + dSin) / (1 - dSin)) / (4 * Math.PI)) * dWorld;
		double dX = dCentreX + fX - getWidth() / 2.0;
		double dY = dCentreY + fY - getHeight() / 2.0;
		double dLongitude = dX / dWorld * 360 - 180;
		double dLatitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * dY / dWorld)));
		return new LatLng(dLatitude, dLongitude);
	}
}
