// Stand-in for LibVLC's MediaList: keeps the added media addresses.
package org.videolan.libvlc;

import java.util.ArrayList;

public class MediaList {
	private final ArrayList<String> mrls = new ArrayList<String>();

	public void add(String mrl) {
		mrls.add(mrl);
	}

	public void clear() {
		mrls.clear();
	}

	public int size() {
		return mrls.size();
	}

	public String getMRL(int position) {
		// A position outside the list throws IndexOutOfBoundsException here, while LibVLC's
		// MediaList returns null for it.
		return mrls.get(position);
	}
}
