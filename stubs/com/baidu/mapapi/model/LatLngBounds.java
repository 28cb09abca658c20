package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's bounds (com.baidu.mapapi.model.LatLngBounds), which cannot be
 * had: the smallest box holding the points given to its Builder.
 */
public class LatLngBounds
{
	public final LatLng northeast;
	public final LatLng southwest;

	private LatLngBounds(LatLng northeast, LatLng southwest)
	{
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public static class Builder
	{
		private double m_dNorth = -Double.MAX_VALUE;
		private double m_dEast = -Double.MAX_VALUE;
		private double m_dSouth = Double.MAX_VALUE;
		private double m_dWest = Double.MAX_VALUE;

		public Builder include(LatLng latLng)
		{
			m_dNorth = Math.max(m_dNorth, latLng.latitude);
			m_dSouth = Math.min(m_dSouth, latLng.latitude);
			m_dEast = Math.max(m_dEast, latLng.longitude);
			m_dWest = Math.min(m_dWest, latLng.longitude);
			return this;
		}

		public LatLngBounds build()
		{
			return new LatLngBounds(new LatLng(m_dNorth, m_dEast), new LatLng(m_dSouth, m_dWest));
		}
	}
}
