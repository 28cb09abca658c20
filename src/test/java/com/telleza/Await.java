package com.telleza;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waits for what other threads deliver: the stand-in cores, the recorders and servers answer on their own. */
public final class Await
{
	private static final long TIMEOUT_MS = 20000;

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void await(BooleanSupplier condition)
	{
		poll(condition, true);
	}

	/** Waits until the condition holds without running the main looper (what other threads do alone). */
	public static void awaitOffLooper(BooleanSupplier condition)
	{
		poll(condition, false);
	}

	/** Runs the main looper a little while, so that what other threads still send arrives before asserting that nothing more came. */
	public static void settle()
	{
		for (int i = 0; i < 20; i++)
		{
			sleep();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void poll(BooleanSupplier condition, boolean bRunLooper)
	{
		long s64End = System.nanoTime() + TIMEOUT_MS * 1000000L;
		while (true)
		{
			if (bRunLooper)
			{
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.nanoTime() > s64End)
			{
				fail("condition not reached in " + TIMEOUT_MS + " ms");
			}
			sleep();
		}
	}

	private static void sleep()
	{
		try
		{
			Thread.sleep(10);
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}
}
