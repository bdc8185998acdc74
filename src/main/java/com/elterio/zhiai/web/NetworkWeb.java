/*
 * Wraps one AbHttpUtil and posts every request to getHost() plus a fixed path, sending all
 * endpoints through call, list and post. post parses the answer once to check resultCode. On 200
 * it hands onSuccess one of three things, depending on which of reader and field the endpoint set:
 * the items a ListReader extracts, the text of one named field, or the raw text. Every other
 * outcome reaches onFailure with a message string, and onStart and onFinish are passed through
 * unchanged.
 */
package com.elterio.zhiai.web;

import android.content.Context;

import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.elterio.zhiai.model.List_notice_result;
import com.elterio.zhiai.model.list_comment_result;
import com.elterio.zhiai.model.list_common_result;
import com.elterio.zhiai.model.list_qaresult;
import com.elterio.zhiai.model.list_zhiboresult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's calls to its server (see API.md): each posts its parameters to one path and hands
 * the listener the answer: a list's items, the whole JSON or one of its fields; a refused answer
 * gives onFailure with the server's message.
 */
public class NetworkWeb {

	/** The address the server had; the setting zhiai.host replaces it. */
	private static final String DEFAULT_HOST = "http://203.0.113.10:801";
	/**
	 * This message is used for transport errors, for answers that are not a JSON object, and for
	 * refusals that carry no resultMessage.
	 */
	private static final String NETWORK_FAILED = "网络连接失败，请稍后再试";

	private AbHttpUtil mAbHttpUtil;

	/** Reads the list out of a successful answer. */
	private interface ListReader {
		List<?> read(String content);
	}

	private NetworkWeb(Context context) {
		mAbHttpUtil = AbHttpUtil.getInstance(context);
		// Applies to every request made through this instance.
		mAbHttpUtil.setTimeout(10000);
	}

	public static NetworkWeb newInstance(Context context) {
		return new NetworkWeb(context);
	}

	/** The server's base address, without a trailing slash. */
	public static String getHost() {
		// Read on each request, so setting zhiai.host, as ServerSupport.server does, redirects the
		// next call without needing a new instance.
		return System.getProperty("zhiai.host", DEFAULT_HOST);
	}

	/**
	 * onSuccess gets the raw answer text, which the caller parses.
	 */
	public void login(AbRequestParams params, AbHttpListener listener) {
		call("/User/Login", params, listener, null);
	}

	/**
	 * onSuccess gets the Token field's text; ServerSupport.signIn stores it as the access token.
	 */
	public void reg(AbRequestParams params, AbHttpListener listener) {
		call("/User/Register", params, listener, "Token");
	}

	public void onRegister(AbRequestParams params, AbHttpListener listener) {
		call("/User/OtherLogin", params, listener, "Token");
	}

	public void uploadUserInformation(AbRequestParams params, AbHttpListener listener) {
		call("/User/UpdateInfo", params, listener, null);
	}

	public void uploadUserChildren(AbRequestParams params, AbHttpListener listener) {
		call("/User/AddChild", params, listener, null);
	}

	public void deleteUserChildren(AbRequestParams params, AbHttpListener listener) {
		call("/User/DeleteChild", params, listener, null);
	}

	/**
	 * collect, SetPraise and delpage hand onSuccess the resultMessage field, so both outcomes
	 * carry the server's message.
	 */
	public void collect(AbRequestParams params, AbHttpListener listener) {
		call("/User/Collect", params, listener, "resultMessage");
	}

	public void SetPraise(AbRequestParams params, AbHttpListener listener) {
		call("/Items/Praise", params, listener, "resultMessage");
	}

	public void delpage(AbRequestParams params, AbHttpListener listener) {
		call("/Items/Delete", params, listener, "resultMessage");
	}

	public void loginLearn(AbRequestParams params, AbHttpListener listener) {
		call("/Learn/Login", params, listener, null);
	}

	public void getLearnUserState(AbRequestParams params, AbHttpListener listener) {
		call("/Learn/State", params, listener, null);
	}

	public void learnExitRoom(AbRequestParams params, AbHttpListener listener) {
		call("/Learn/Exit", params, listener, null);
	}

	/**
	 * The item list, the collections and the user's own items share list_common_result's shape.
	 */
	public void listcommon(AbRequestParams params, AbHttpListener listener) {
		list("/Items/List", params, listener, COMMON);
	}

	public void getCollections(AbRequestParams params, AbHttpListener listener) {
		list("/User/Collections", params, listener, COMMON);
	}

	public void getMyItems(AbRequestParams params, AbHttpListener listener) {
		list("/User/MyItems", params, listener, COMMON);
	}

	public void get_answerlist(AbRequestParams params, AbHttpListener listener) {
		list("/Items/Comments", params, listener, COMMENT);
	}

	/**
	 * Channels and groups are both read as list_qaresult, while radio items share the live list's
	 * reader.
	 */
	public void getchannel(AbRequestParams params, AbHttpListener listener) {
		list("/Radio/Channels", params, listener, QA);
	}

	public void getRadioGroup(AbRequestParams params, AbHttpListener listener) {
		list("/Radio/Groups", params, listener, QA);
	}

	public void getRadioItem(AbRequestParams params, AbHttpListener listener) {
		list("/Radio/Items", params, listener, ZHIBO);
	}

	public void get_zhibolist(AbRequestParams params, AbHttpListener listener) {
		list("/Live/List", params, listener, ZHIBO);
	}

	public void getLearnNoticeList(AbRequestParams params, AbHttpListener listener) {
		list("/Learn/Notices", params, listener, NOTICE);
	}

	public void getNoticeList(AbRequestParams params, AbHttpListener listener) {
		list("/Notice/List", params, listener, NOTICE);
	}

	/**
	 * Each reader parses the text again into its own result class; post calls it only after
	 * resultCode has been checked.
	 */
	private static final ListReader COMMON = new ListReader() {
		public List<?> read(String content) {
			return AbJsonUtil.fromJson(content, list_common_result.class).getItems();
		}
	};

	private static final ListReader COMMENT = new ListReader() {
		public List<?> read(String content) {
			return AbJsonUtil.fromJson(content, list_comment_result.class).getItems();
		}
	};

	private static final ListReader QA = new ListReader() {
		public List<?> read(String content) {
			return AbJsonUtil.fromJson(content, list_qaresult.class).getItems();
		}
	};

	private static final ListReader ZHIBO = new ListReader() {
		public List<?> read(String content) {
			return AbJsonUtil.fromJson(content, list_zhiboresult.class).getItems();
		}
	};

	private static final ListReader NOTICE = new ListReader() {
		public List<?> read(String content) {
			return AbJsonUtil.fromJson(content, List_notice_result.class).getItems();
		}
	};

	/** A call whose onSuccess gets the whole JSON (field null) or one field of it. */
	private void call(String path, AbRequestParams params, AbHttpListener listener, String field) {
		post(path, params, listener, field, null);
	}

	/** A call whose onSuccess gets the answer's items, an empty list when there are none. */
	private void list(String path, AbRequestParams params, AbHttpListener listener, ListReader reader) {
		post(path, params, listener, null, reader);
	}

	private void post(String path, AbRequestParams params, final AbHttpListener listener,
			final String field, final ListReader reader) {
		mAbHttpUtil.post(getHost() + path, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JsonObject answer;
				try {
					// Text that is not a JSON object, such as an HTML error page or an array,
					// fails with the fixed message.
					answer = JsonParser.parseString(content).getAsJsonObject();
				} catch (RuntimeException e) {
					listener.onFailure(NETWORK_FAILED);
					return;
				}
				// Only resultCode 200 counts as success. For example,
				// {"resultCode":401,"resultMessage":"expired"} gives onFailure("expired"), and an
				// answer with no resultCode at all gives the fixed message.
				if (!answer.has("resultCode") || answer.get("resultCode").getAsInt() != 200) {
					listener.onFailure(answer.has("resultMessage")
							? answer.get("resultMessage").getAsString() : NETWORK_FAILED);
				} else if (reader != null) {
					List<?> items = reader.read(content);
					// A null items list becomes an empty one, so callers can iterate without a
					// check.
					listener.onSuccess(items == null ? new ArrayList<Object>() : items);
				} else if (field != null) {
					// For example, {"resultCode":200,"Token":"t1"} makes reg deliver "t1"; an
					// absent field delivers an empty string.
					listener.onSuccess(answer.has(field) ? answer.get(field).getAsString() : "");
				} else {
					listener.onSuccess(content);
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// The status code, body and error are dropped; the listener sees only the fixed
				// message.
				listener.onFailure(NETWORK_FAILED);
			}

			// Upload progress is not forwarded.
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

			@Override
			public void onFinish() {
				listener.onFinish();
			}
		});
	}
}
