// Stand-in for the Fenberix live-room SDK's InviteUserVideoRespNotify: the answer to a video invitation (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class InviteUserVideoRespNotify {
}
