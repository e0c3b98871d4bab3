/*
 * Extends OffersWebView without adding behavior; onCreate only passes the saved state to the
 * parent.
 */
package com.renmeno;

import android.os.Bundle;

import cn.waps.OffersWebView;

public class GetRenmenoPoint extends OffersWebView {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
