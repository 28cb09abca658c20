package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's address-to-position result
 * (com.baidu.mapapi.search.geocode.GeoCodeResult), which cannot be had. No caller asks for that
 * search, so none is ever made.
 */
public class GeoCodeResult extends SearchResult
{
}
