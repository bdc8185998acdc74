// Stand-in for the Fenberix live-room SDK's QueryUserListResp: the room's user list (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class QueryUserListResp {
}
