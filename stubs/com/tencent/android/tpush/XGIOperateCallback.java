package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's result callback (com.tencent.android.tpush.XGIOperateCallback),
 * which cannot be had. On a successful registration data is the push token.
 */
public interface XGIOperateCallback
{
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
