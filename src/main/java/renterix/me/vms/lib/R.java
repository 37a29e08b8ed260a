package renterix.me.vms.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class attr {
		public static final int shadowImageRes = 0x7f030173;
		public static final int trimColumn = 0x7f0301d0;
		public static final int trimLength = 0x7f0301d1;
		public static final int upImageRes = 0x7f0301d4;
	}

	public static final class styleable {
		public static final int[] ExtensibleTextView = { 0x7f0301d0,
				0x7f0301d1 };
		public static final int ExtensibleTextView_trimColumn = 0;
		public static final int ExtensibleTextView_trimLength = 1;
		public static final int[] MainUpView = { 0x7f030173, 0x7f0301d4 };
		public static final int MainUpView_shadowImageRes = 0;
		public static final int MainUpView_upImageRes = 1;
	};
}
