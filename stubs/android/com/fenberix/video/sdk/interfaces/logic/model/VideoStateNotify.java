// Stand-in for the Fenberix live-room SDK's VideoStateNotify: a change of a user's video (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class VideoStateNotify {
}
