// Stand-in for the Fenberix live-room SDK's TroopsModeChangeNotify: the room's mode changed (0 free, 1 rob-mic, 2 command).
package com.fenberix.video.sdk.interfaces.logic.model;

public class TroopsModeChangeNotify {
	private int modeType;
	private boolean leader;

	public TroopsModeChangeNotify(int modeType) {
		this.modeType = modeType;
	}

	public int getModeType() {
		return modeType;
	}

	public boolean isLeader() {
		return leader;
	}
}
