/*
 * Horizontal adapter view that re-binds every adapter item as a child on each layout pass and
 * shifts the children left by a scroll amount. Drags change m_s32ScrollX, clamped to
 * 0..m_s32MaxScrollX, and request a layout. onLayout then recomputes the maximum from the total
 * child width and places the children. Adapter changes also just request a layout. A tap is
 * matched to the child under its x position.
 */
package com.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontal list: one child per adapter item, side by side from the left, scrolled by dragging.
 * A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView2 extends AdapterView<ListAdapter>
{
	private ListAdapter m_adapter;
	private int m_s32ScrollX;		// 第一项左边移出的宽度
	/**
	 * Total child width minus the view's width, never below 0. It is set in onLayout, so it stays
	 * 0 before the first layout and drags do nothing until then.
	 */
	private int m_s32MaxScrollX;
	private GestureDetector m_gestureDetector;

	private DataSetObserver m_dataSetObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			requestLayout();
		}

		@Override
		public void onInvalidated()
		{
			requestLayout();
		}
	};

	public HorizontalListView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Returning true here keeps the detector tracking the gesture; otherwise onScroll
				// and onSingleTapUp would not fire.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// distanceX is positive when the finger moves left, which reveals later items;
				// e.g. scroll 100, max 150 and a drag of 80 give 150.
				m_s32ScrollX = Math.max(0, Math.min(m_s32MaxScrollX, m_s32ScrollX + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				for (int i = 0; i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight())
					{
						performItemClick(child, i, m_adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return m_adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (null != m_adapter)
		{
			m_adapter.unregisterDataSetObserver(m_dataSetObserver);
		}
		m_adapter = adapter;
		// The adapter must not be null here. Resetting the scroll and dropping all children makes
		// the next layout rebuild everything from the new adapter.
		m_adapter.registerDataSetObserver(m_dataSetObserver);
		m_s32ScrollX = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection(int position)
	{
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (null == m_adapter)
		{
			return;
		}

		// Child i always shows item i; the old child is handed back to the adapter to rebind.
		int s32Count = m_adapter.getCount();
		for (int i = 0; i < s32Count; i++)
		{
			View viewOld = i < getChildCount() ? getChildAt(i) : null;
			View view = m_adapter.getView(i, viewOld, this);
			if (view != viewOld)
			{
				if (null != viewOld)
				{
					removeViewInLayout(viewOld);
				}
				LayoutParams params = view.getLayoutParams();
				// Views without layout params get WRAP_CONTENT width and MATCH_PARENT height.
				addViewInLayout(view, i, null != params ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		// Drops trailing children when the adapter shrank, e.g. 5 children and 3 items remove the
		// last two.
		while (getChildCount() > s32Count)
		{
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}

		int s32Height = bottom - top;
		int s32Width = 0;
		for (int i = 0; i < s32Count; i++)
		{
			View view = getChildAt(i);
			// Each child picks its own width, while its height is forced to the full view height.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(s32Height, MeasureSpec.EXACTLY));
			s32Width += view.getMeasuredWidth();
		}
		m_s32MaxScrollX = Math.max(0, s32Width - (right - left));
		// Re-clamped so that a shrunken list or a wider view leaves no blank gap, e.g. items
		// totalling 500 px in a 400 px view cap the scroll at 100.
		m_s32ScrollX = Math.min(m_s32ScrollX, m_s32MaxScrollX);

		int s32Left = -m_s32ScrollX;
		for (int i = 0; i < s32Count; i++)
		{
			View view = getChildAt(i);
			view.layout(s32Left, 0, s32Left + view.getMeasuredWidth(), s32Height);
			s32Left += view.getMeasuredWidth();
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return m_gestureDetector.onTouchEvent(event);
	}
}
