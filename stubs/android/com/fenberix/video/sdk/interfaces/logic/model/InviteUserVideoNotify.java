// Stand-in for the Fenberix live-room SDK's InviteUserVideoNotify: an invitation to video (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class InviteUserVideoNotify {
}
