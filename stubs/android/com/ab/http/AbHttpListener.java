// Stand-in for AndBase's AbHttpListener: a callback class whose methods the caller overrides as needed.
package com.ab.http;

import java.util.List;

public class AbHttpListener {

	public void onStart() {
	}

	public void onSuccess(String content) {
	}

	public void onSuccess(List<?> newList) {
	}

	public void onFailure(String content) {
	}

	public void onFinish() {
	}
}
