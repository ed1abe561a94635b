/*
 * Runs RetryTask through a subclass whose fetch returns a fixed response only on a chosen attempt.
 * Its listener logs each callback with the fetch count at that moment, so each test checks both
 * which callback ran and how many fetches came before it.
 */
package com.brisalor.api.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brisalor.api.response.BaseResponse;
import com.brisalor.api.response.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RetryTaskTest
{
	static final class CountingTask extends RetryTask
	{
		final List<String> calls = new ArrayList<>();
		final BaseResponse answer = new ErrorResponse();
		final int succeedOnFetch;
		int fetches;

		CountingTask(int retryCount, int succeedOnFetch)
		{
			this.retryCount = retryCount;
			this.succeedOnFetch = succeedOnFetch;
			this.listener = new TaskListener()
			{
				@Override
				public void onFailure(RetryTask task)
				{
					calls.add("failure after " + fetches);
				}

				@Override
				public void onSuccess(RetryTask task, BaseResponse res)
				{
					assertSame(answer, res);
					calls.add("success after " + fetches);
				}
			};
		}

		@Override
		protected BaseResponse fetch()
		{
			fetches++;
			// fetches starts at zero and is raised first, so attempts count from 1. A
			// succeedOnFetch of -1 never matches, so every attempt returns null.
			return fetches == succeedOnFetch ? answer : null;
		}
	}

	@Test
	void aTaskThatAlwaysFailsReportsOneFailureAfterEveryRetry()
	{
		CountingTask task = new CountingTask(2, -1);
		task.run();
		// With retryCount 2 the test expects three fetches, the first try plus two retries, and a
		// single failure callback only after the last of them.
		assertEquals(List.of("failure after 3"), task.calls);
	}

	@Test
	void aTaskThatSucceedsOnItsSecondFetchReportsOneSuccess()
	{
		CountingTask task = new CountingTask(2, 2);
		task.run();
		assertEquals(List.of("success after 2"), task.calls);
	}
}
