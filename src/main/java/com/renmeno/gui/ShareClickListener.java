/*
 * Closes the settings popup and checks the network. It then shares the launcher icon as compressed
 * bytes, with a fixed Chinese title, through the Umeng share service.
 */
package com.renmeno.gui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.renmeno.R;
import com.umeng.socialize.controller.UMServiceFactory;

class ShareClickListener implements View.OnClickListener {

	final MainMenu menu;

	ShareClickListener(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {

		menu.settingsPopup.dismiss();

		menu.isNetworkAvailable();

		Bitmap bm = BitmapFactory.decodeResource(menu.getResources(), R.drawable.ic_launcher);

        byte[] datas = menu.compressBitmap(bm);


        String title = "安卓kawaks街机模拟器，联机，金手指作弊，IPS补丁，存档，录像，在线下载，一个都不能少！";

        UMServiceFactory.shareTo(menu, title, datas);

	}

}
