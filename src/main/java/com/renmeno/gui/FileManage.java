package com.renmeno.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renmeno.R;

import java.io.IOException;
import java.util.Map;

/**
 * Clears the ROM folder of the files that none of the bundled game lists names, through
 * GameStore.deleteUnusedRomFiles, and shows how many went and their size. Opened by
 * FileManageLauncher for request 5; the menu reloads its list on RESULT_OK.
 */
public class FileManage extends Activity implements View.OnClickListener {
	TextView resultText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clearfiles);
		resultText = (TextView) findViewById(R.id.clear_result);
		resultText.setText(getString(R.string.clear_files_note, StoragePaths.dataDir));
		findViewById(R.id.clear_start).setOnClickListener(this);
		findViewById(R.id.clear_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.clear_start) {
			try {
				// The "delcount" and "delsize" entries fill the two placeholders of
				// clear_files_done.
				Map record = new GameStore(this, 0).deleteUnusedRomFiles();
				resultText.setText(getString(R.string.clear_files_done,
						record.get("delcount"), record.get("delsize")));
				// RESULT_OK is set only after a clear that worked; the screen stays open until
				// close.
				setResult(RESULT_OK);
			} catch (IOException e) {
				e.printStackTrace();
				resultText.setText(R.string.clear_files_failed);
			}
		} else if (view.getId() == R.id.clear_close) {
			finish();
		}
	}
}
