// Stand-in for the Fenberix live-room SDK's UserLoginNotify: a user entering the room (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class UserLoginNotify {
}
