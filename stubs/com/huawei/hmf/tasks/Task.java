package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task result (com.huawei.hmf.tasks.Task), which cannot be had. The tasks of
 * these stand-ins are complete when made: success when there is no exception. A listener added
 * is called at once.
 */
public class Task<TResult>
{
	private final Exception m_exception;

	public Task(Exception exception)
	{
		m_exception = exception;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
	{
		listener.onComplete(this);
		return this;
	}

	public boolean isSuccessful()
	{
		return null == m_exception;
	}

	public Exception getException()
	{
		return m_exception;
	}
}
