// Stand-in for the Fenberix live-room SDK's ModeSettingResp: the answer to a mode setting (only logged by the app, so nothing is kept).
package com.fenberix.video.sdk.interfaces.logic.model;

public class ModeSettingResp {
}
