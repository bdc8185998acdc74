// Stand-in for the Fenberix live-room SDK's QueryBlackUserResp: the room's blacklist (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class QueryBlackUserResp {
}
