package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's result base (com.baidu.mapapi.search.core.SearchResult),
 * which cannot be had. The stand-in searches always answer, so NO_ERROR is the only outcome.
 */
public class SearchResult
{
	public enum ERRORNO
	{
		NO_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
