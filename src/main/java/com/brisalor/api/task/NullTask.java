/*
 * Retry task whose fetch throws a NullPointerException by throwing null, logs it and returns null,
 * so attempts fail.
 */
package com.brisalor.api.task;

import com.app.AppLog;
import com.brisalor.api.response.BaseResponse;

/**
 * {@code NullTask} implementation of {@code RetryTask}
 * 
 */
public final class NullTask extends RetryTask
{

	@Override
	protected final BaseResponse fetch()
	{
		try
		{
			throw null;
		}
		catch (Exception ex)
		{
			AppLog.logError(ex);
		}

		return null;
	}
}
