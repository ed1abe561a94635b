/*
 * Shifts a JProgressBar so it shows movement before real work starts. onTotal must come first: it
 * sets the maximum to total+start+step+margin and the value to start. onStarted then adds step,
 * and onProgress shows current+start+step. For example, total 200 gives maximum 450, and progress
 * 50 shows 250. onFinished jumps to the maximum.
 */
package com.ui.button;

import com.alletec.ProgressListener;

import javax.swing.JProgressBar;

public final class ProgressTracker
implements ProgressListener {
	private int start_ = 100;
	private int step_ = 100;
	private int margin_ = 50;
	private int total_ = 0;
	private int maximum_ = 0;

	private JProgressBar progressBar_ = null;

	public ProgressTracker(JProgressBar progressBar) {
		progressBar_ = progressBar;
	}

	@Override
	public final void onProgress(int current, int to) {
		int value = current + start_ + step_;
		progressBar_.setValue(value);
	}

	@Override
	public final void onTotal(int total) {
		total_ = total;
		maximum_ = total_ + start_ + step_ + margin_;
		progressBar_.setMaximum(maximum_);
		progressBar_.setValue(start_);
	}

	@Override
	public final void onStarted() {
		int value = progressBar_.getValue();
			value += step_;
		progressBar_.setValue(value);
	}

	@Override
	public final void onFinished() {
		progressBar_.setValue(maximum_);
	}
}
