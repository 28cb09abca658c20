package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the last I420 frame handed to refresh, scaled to the view.
 */
public class YuvSurface extends View
{
	private Bitmap m_bitmap;
	private int[] m_s32ArrayPixels;
	private Rect m_rectDst = new Rect();

	public YuvSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The buffer holds the Y plane (width x height) followed by the U and V planes at half width
	 * and half height. It is converted at once, so the caller may reuse it.
	 */
	public void refresh(byte[] btYuv, int s32Width, int s32Height)
	{
		int s32YLen = s32Width * s32Height;
		if (null == btYuv || btYuv.length < s32YLen * 3 / 2)
		{
			return;
		}
		synchronized (this)
		{
			if (null == m_bitmap || m_bitmap.getWidth() != s32Width || m_bitmap.getHeight() != s32Height)
			{
				m_bitmap = Bitmap.createBitmap(s32Width, s32Height, Bitmap.Config.ARGB_8888);
				m_s32ArrayPixels = new int[s32YLen];
			}
			int s32UStart = s32YLen;
			int s32VStart = s32YLen + s32YLen / 4;
			for (int j = 0; j < s32Height; j++)
			{
				for (int i = 0; i < s32Width; i++)
				{
					int s32UvIndex = (j / 2) * (s32Width / 2) + i / 2;
					// BT.601 video range, in 1/1024 steps.
					int y = ((btYuv[j * s32Width + i] & 0xff) - 16) * 1192;
					int u = (btYuv[s32UStart + s32UvIndex] & 0xff) - 128;
					int v = (btYuv[s32VStart + s32UvIndex] & 0xff) - 128;
					int r = clamp((y + 1634 * v) >> 10);
					int g = clamp((y - 833 * v - 400 * u) >> 10);
					int b = clamp((y + 2066 * u) >> 10);
					m_s32ArrayPixels[j * s32Width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
				}
			}
			m_bitmap.setPixels(m_s32ArrayPixels, 0, s32Width, 0, 0, s32Width, s32Height);
		}
		postInvalidate();
	}

	private static int clamp(int s32Value)
	{
		return s32Value < 0 ? 0 : (s32Value > 255 ? 255 : s32Value);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (null != m_bitmap)
		{
			m_rectDst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(m_bitmap, null, m_rectDst, null);
		}
	}
}
