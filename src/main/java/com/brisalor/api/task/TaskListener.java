package com.brisalor.api.task;

import com.brisalor.api.response.BaseResponse;

/**
 * {@code TaskListener} Interface definition for a callback to be invoked when {@code BaseResponse} has completed retrieval.
 * 
 */
public interface TaskListener
{
	/**
	 * Callback method indicating that the request for retrieving the {@code BaseResponse} failed.
	 * 
	 * @param task {@code RetryTask} implemented instance that was unable to obtain a response.
	 */
	public void onFailure(RetryTask task);

	/**
	 * Callback method indicating that the request for retrieving the {@code BaseResponse} was successful.
	 * 
	 * @param task {@code RetryTask} implemented instance that obtained the response.
	 */
	public void onSuccess(RetryTask task, BaseResponse res);
}
