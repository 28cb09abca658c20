package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task listener (com.huawei.hmf.tasks.OnCompleteListener), which cannot be
 * had: called when a Task is complete.
 */
public interface OnCompleteListener<TResult>
{
	void onComplete(Task<TResult> task);
}
