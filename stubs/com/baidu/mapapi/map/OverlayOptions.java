package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay type (com.baidu.mapapi.map.OverlayOptions), which
 * cannot be had: what BaiduMap.addOverlay keeps, a marker or a line.
 */
public abstract class OverlayOptions
{
}
