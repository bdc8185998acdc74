// Stand-in for AndBase's AbStringHttpResponseListener: AbHttpUtil's callbacks, all on the main thread.
package com.ab.http;

public abstract class AbStringHttpResponseListener {

	public abstract void onSuccess(int statusCode, String content);

	public void onStart() {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onProgress(int bytesWritten, int totalSize) {
	}

	public void onFinish() {
	}
}
