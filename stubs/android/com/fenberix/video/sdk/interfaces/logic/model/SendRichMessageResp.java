// Stand-in for the Fenberix live-room SDK's SendRichMessageResp: the answer to a rich message (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class SendRichMessageResp {
}
