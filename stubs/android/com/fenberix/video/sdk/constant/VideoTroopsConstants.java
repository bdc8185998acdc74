// Stand-in for the Fenberix live-room SDK's VideoTroopsConstants: the result code of a request that succeeded.
package com.fenberix.video.sdk.constant;

public class VideoTroopsConstants {
	/** 请求成功 */
	public static final Long RESULT_REQ_OK = 0L;
}
