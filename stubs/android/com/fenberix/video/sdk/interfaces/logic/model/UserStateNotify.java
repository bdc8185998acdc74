// Stand-in for the Fenberix live-room SDK's UserStateNotify: a change of a user's state (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class UserStateNotify {
}
