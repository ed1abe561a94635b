package com.alletec;

public interface ProgressListener {

	/**
	 * The number of lines to upload, given before the first is sent.
	 */
	void onTotal(int total);
	
	void onStarted();
	
	/**
	 * The index of the line just sent, and that of the last line.
	 */
	void onProgress(int current, int last);
	
	void onFinished();
}
