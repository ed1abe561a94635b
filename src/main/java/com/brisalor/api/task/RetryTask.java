package com.brisalor.api.task;

import com.app.ByteUtils;
import com.brisalor.api.response.BaseResponse;

/**
 * {@code RetryTask} is an abstract class implementation for fetching a {@code BaseResponse} value, which is determined by
 * implemented {@code fetch} method, a retry count, and an optional {@code TaskListener}.
 * 
 */
public abstract class RetryTask implements Runnable
{
	/**
	 * Counts retries after the first attempt, so a value of 2 allows three fetches in total.
	 */
	protected int retryCount = 0;
	protected TaskListener listener;
	
	/**
	 * This method must be overridden by a concrete implementation class. It should return a {@code BaseResponse}
	 * instance.
	 * 
	 * @return a {@code BaseResponse} instance.
	 */
	protected abstract BaseResponse fetch();

	/**
	 * Run method to retrieve a {@code BaseResponse} instance using the implemented {@code fetch} method. Number of 
	 * retries determined by the value of {@code retryCount}. An implemented callback method is called if the fetch 
	 * was successful or not successful using the {@code listener} field if set.
	 */
	@Override
	public void run()
	{
		// A null from fetch means failure and leads to the next attempt.
		for (int i = 0; i <= retryCount; i++)
		{
			BaseResponse res;
			if ((res = fetch()) != null)
			{
				if (listener != null)
				{
					listener.onSuccess(this, res);
				}

				return;
			}

			// Also sleeps after the final failed attempt, which delays onFailure by one second.
			ByteUtils.sleep(1000);
		}

		// Reached only once every attempt has returned null.
		if (listener != null)
		{
			listener.onFailure(this);
		}
	}
}
