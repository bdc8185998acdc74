// Stand-in for the Fenberix live-room SDK's TroopsUser: a user of the room (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class TroopsUser {
}
