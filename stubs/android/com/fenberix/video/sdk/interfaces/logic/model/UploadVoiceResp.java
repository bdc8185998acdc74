// Stand-in for the Fenberix live-room SDK's UploadVoiceResp: the answer to a voice upload (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class UploadVoiceResp {
}
