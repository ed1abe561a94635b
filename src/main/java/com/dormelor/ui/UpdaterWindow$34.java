package com.dormelor.ui;

final class UpdaterWindow$34 implements Runnable {
	private String line1;
	private String line2;
	private String line3;
	private String value;
	private UpdaterWindow frame;

	UpdaterWindow$34(UpdaterWindow frame2, String str, String str2, String str3, String str4) {
		this.frame = frame2;
		this.line1 = str;
		this.line2 = str2;
		this.line3 = str3;
		this.value = str4;
	}

	public final void run() {
		// Three labels, e.g. "A:\nB:\nC:".
		String header = ((((("" + this.line1 + ":\n") + this.line2 + ":\n") + this.line3 + ":"))).toString();
		this.frame.statusTextArea.setText(header);
		// Both areas are laid out from the first label's length, so they stay aligned.
		this.frame.highlightArea(this.frame.statusTextArea, this.line1.length());
		this.frame.deviceInfoArea.setText(this.value);
		this.frame.highlightArea(this.frame.deviceInfoArea, this.line1.length());
	}
}
