// Stand-in for the Fenberix live-room SDK's UploadPicResp: the answer to a picture upload (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class UploadPicResp {
}
