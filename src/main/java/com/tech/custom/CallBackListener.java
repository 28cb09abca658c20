package com.tech.custom;

/**
 * Callback from an adapter row to its screen. Flag 0 tells that the switch at iPos was turned,
 * strVal is "T" (on) or "F" (off).
 */
public interface CallBackListener {

    void onItemCallBack(int iFlag, int iPos, String strVal);
}
