/*
 * Upload outcomes with numeric codes, negative for failures and 1 for success; toString returns
 * the code as text, not the name.
 */
package com.alletec;

public enum UploadResult{
	
		COULD_NOT_ENTER_BOOTLOADER_MODE(-1),
		COULD_NOT_ENTER_FIRMWARE_MODE(-2),
		HEX_INVALID(-3),
		UPLOAD_FAILED(-4),
		NOT_SURE_WHAT_THIS_ONE_MEANS(-8),
		UPLOAD_COMPLETED_SUCCESSFULLY(1);
		private final int code;	
		
		private UploadResult(int code)
		{
			this.code = code;
		}
		
		public final String toString()
		{
			return String.valueOf(code);
		}
	
}
