package com.alletec;

public interface ProgressListener {

	/**
	 * Progress is presumably within the bounds last given to onProgressRange.
	 */
	void onProgress(int progress);
	
	void onStarted();
	
	void onProgressRange(int min, int max);
	
	void onFinished();
}
