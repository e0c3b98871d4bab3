/*
 * Click handler on the Download screen that opens the KeyConsume activity with an explicit intent
 * and asks for no result back.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.view.View;

import com.renmeno.input.KeyConsume;

class DownloadKeyConfigClickListener implements View.OnClickListener {

	final Download download;

	DownloadKeyConfigClickListener(Download download) {
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		
		Intent keyIntent = new Intent(download, KeyConsume.class);
		download.startActivity(keyIntent);
		return;
	}
}
