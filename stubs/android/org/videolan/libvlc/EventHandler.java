// Stand-in for LibVLC's EventHandler: hands the player's events to the added handlers, each as a
// message whose data holds the event under "event".
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventHandler {
	public static final int MediaPlayerEndReached = 0x109;

	private static EventHandler sInstance;

	private final ArrayList<Handler> mEventHandlers = new ArrayList<Handler>();

	public static synchronized EventHandler getInstance() {
		if (sInstance == null) {
			sInstance = new EventHandler();
		}
		return sInstance;
	}

	public void addHandler(Handler handler) {
		if (!mEventHandlers.contains(handler)) {
			mEventHandlers.add(handler);
		}
	}

	public void removeHandler(Handler handler) {
		mEventHandlers.remove(handler);
	}

	/** Sends the event to every added handler; the player calls it. */
	void callback(int event) {
		for (Handler handler : mEventHandlers) {
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("event", event);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
