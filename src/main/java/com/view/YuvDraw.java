package com.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Writes text into the Y plane of an I420 frame, so it shows as white on the picture.
 */
public class YuvDraw
{
	// Text height in pixels at scale 1.
	private static final int TEXT_SIZE = 12;
	// White in video-range luma.
	private static final byte Y_WHITE = (byte) 235;

	/**
	 * Draws strText with its top-left corner at (s32X, s32Y), s32Scale times the base size. Text
	 * past the frame's edges is cut off; chroma is left as it is.
	 */
	public static void yuv420DrawString(byte[] btYuv, String strText, int s32X, int s32Y, int s32Scale,
			int s32Width, int s32Height)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TEXT_SIZE * s32Scale);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int s32TextWidth = (int) Math.ceil(paint.measureText(strText));
		int s32TextHeight = fontMetrics.descent - fontMetrics.ascent;
		if (s32TextWidth <= 0 || s32TextHeight <= 0)
		{
			return;
		}

		Bitmap bitmap = Bitmap.createBitmap(s32TextWidth, s32TextHeight, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(strText, 0, -fontMetrics.ascent, paint);
		int[] s32ArrayPixels = new int[s32TextWidth * s32TextHeight];
		bitmap.getPixels(s32ArrayPixels, 0, s32TextWidth, 0, 0, s32TextWidth, s32TextHeight);
		bitmap.recycle();

		for (int j = 0; j < s32TextHeight; j++)
		{
			int s32Row = s32Y + j;
			if (s32Row < 0 || s32Row >= s32Height)
			{
				continue;
			}
			for (int i = 0; i < s32TextWidth; i++)
			{
				int s32Column = s32X + i;
				// Pixels at least half covered by the glyph are set.
				if (s32Column >= 0 && s32Column < s32Width && (s32ArrayPixels[j * s32TextWidth + i] >>> 24) >= 0x80)
				{
					btYuv[s32Row * s32Width + s32Column] = Y_WHITE;
				}
			}
		}
	}
}
