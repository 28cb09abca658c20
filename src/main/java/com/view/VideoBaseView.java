package com.view;

/**
 * What the video views have in common; here only the action of the broadcast they send, which
 * the intercom screen also listens for.
 */
public class VideoBaseView
{
	public static final String BROADCAST_FLAG = "com.telleza.action.VIDEO_BASE_VIEW";
}
