/*
 * Reuses ActFindPassword's text page with the agreement title and text.
 */
package com.elterio.zhiai.activity;

import com.elterio.zhiai.R;

/**
 * 使用协议：与找回密码同样的文字页
 */
public class Actarg extends ActFindPassword {

	public Actarg() {
		super("用户协议", R.string.text_agreement);
	}
}
