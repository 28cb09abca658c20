package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telleza.R;

/**
 * List that asks its listener for more rows: once when it is first laid out, and whenever the user
 * pulls up at its end while no load runs and not all rows are loaded. A footer shows the state.
 */
public class PullAbleLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad(PullAbleLoadMoreListView pullableListView);
    }

    /**
     * 0 idle, 1 loading, 2 page done, 3 all loaded
     */
    private int m_s32State;
    private boolean m_bIsFirstLoadDone;
    private float m_fDownY;
    private OnLoadListener m_onLoadListener;
    private TextView m_tvFooter;

    public PullAbleLoadMoreListView(Context context) {
        this(context, null);
    }

    public PullAbleLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_tvFooter = new TextView(context);
        m_tvFooter.setGravity(Gravity.CENTER);
        m_tvFooter.setPadding(0, 24, 0, 24);
        m_tvFooter.setVisibility(View.GONE);
        addFooterView(m_tvFooter, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        m_onLoadListener = listener;
    }

    public void changeState(int iState) {
        m_s32State = iState;
        switch (iState) {
            case 1:
                m_tvFooter.setText(R.string.pull_load_loading);
                m_tvFooter.setVisibility(View.VISIBLE);
                break;
            case 3:
                m_tvFooter.setText(R.string.pull_load_all);
                m_tvFooter.setVisibility(View.VISIBLE);
                break;
            default:
                m_tvFooter.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Ends the loading shown; a later pull may ask again.
     */
    public void finishAllLoading() {
        changeState(0);
    }

    private void load() {
        if (m_onLoadListener != null && m_s32State != 1 && m_s32State != 3) {
            changeState(1);
            m_onLoadListener.onLoad(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            m_fDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && m_fDownY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && getLastVisiblePosition() == getCount() - 1) {
            load();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called after each layout; the first one with a listener starts the first load.
        if (!m_bIsFirstLoadDone && m_onLoadListener != null) {
            m_bIsFirstLoadDone = true;
            post(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            });
        }
    }
}
