package com.dormelor.ui;

final class UpdaterWindow$32 implements Runnable {
	private String line1;
	private String line2;
	private String line3;
	private String line4;
	private String value;
	private UpdaterWindow frame;

	UpdaterWindow$32(UpdaterWindow frame2, String str, String str2, String str3, String str4, String str5) {
		this.frame = frame2;
		this.line1 = str;
		this.line2 = str2;
		this.line3 = str3;
		this.line4 = str4;
		this.value = str5;
	}

	/**
	 * Each label gets a colon and all but the last end a line, e.g. "A:\nB:\nC:\nD:".
	 */
	public final void run() {
		String header = (((((("" + this.line1 + ":\n") + this.line2 + ":\n") + this.line3 + ":\n") + this.line4 + ":"))).toString();
		this.frame.statusTextArea.setText(header);
		this.frame.showArea(this.frame.statusTextArea);
		// The values are shown beside the labels in a separate area, so their lines should match
		// up.
		this.frame.deviceInfoArea.setText(this.value);
		this.frame.showArea(this.frame.deviceInfoArea);
	}
}
