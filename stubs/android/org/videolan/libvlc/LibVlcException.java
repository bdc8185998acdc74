// Stand-in for LibVLC's LibVlcException: the player could not be set up.
package org.videolan.libvlc;

public class LibVlcException extends Exception {
	public LibVlcException() {
	}
}
