/*
 * Parses the cheat file line by line into three parallel lists (names, options, defaults), one
 * entry per cheat block, then shows one row per cheat with its current option. Tapping a row opens
 * a single-choice dialog; the pick is written into picks and sent to the core with
 * Emulator.setCheat. picks is the same array stored in the static map, so a write through it is
 * remembered for the next opening.
 */
package com.renmeno.cheat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renmeno.Emulator;
import com.renmeno.Logger;
import com.renmeno.R;
import com.renmeno.gui.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the cheats of the running game from appDir/cheats/&lt;game&gt;.ini, which Intro unpacks,
 * and hands the option picked for a cheat to the core. A cheat file holds blocks of
 * <pre>
 * cheat "Infinite lives"
 * default 0
 * 0 "Disabled"
 * 1 "Enabled", 0, 0x10A8A5, 0x09
 * </pre>
 * The picks last as long as the game runs in this process.
 */
public class CheatDialog extends Activity {
	static final Map<String, int[]> chosen = new HashMap<String, int[]>();

	final List<String> names = new ArrayList<String>();
	final List<List<String>> options = new ArrayList<List<String>>();
	final List<Integer> defaults = new ArrayList<Integer>();
	int[] picks;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.emu_cheats);
		// The last four characters are dropped as the extension: for "sf2.zip" the game is "sf2"
		// and the file read is cheats/sf2.ini.
		String game = new File(getIntent().getExtras().getString("filename")).getName();
		game = game.substring(0, game.length() - 4);
		try {
			read(new File(StoragePaths.appDir + File.separator + "cheats" + File.separator + game + ".ini"));
		} catch (IOException e) {
			// A missing or unreadable file is only logged; the lists keep what was read before the
			// failure, empty if nothing was, and the screen shows that many rows.
			Logger.error("EMULATOR", "cheat file " + e.getMessage());
		}
		picks = chosen.get(game);
		// Stored picks are reused only while the cheat count still matches the file; otherwise
		// each cheat restarts at its default and the new array replaces the stored one.
		if (picks == null || picks.length != names.size()) {
			picks = new int[names.size()];
			for (int i = 0; i < picks.length; i++) {
				picks[i] = defaults.get(i);
			}
			chosen.put(game, picks);
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		refresh();
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
		setContentView(list);
	}

	void read(File file) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// A cheat line opens a new block with default 0; later default and option lines
				// attach to the last block, and the isEmpty checks skip such lines before the
				// first block.
				if (line.startsWith("cheat ")) {
					names.add(quoted(line));
					options.add(new ArrayList<String>());
					defaults.add(0);
				} else if (line.startsWith("default ") && !names.isEmpty()) {
					// substring(8) skips the eight characters of "default ": for "default 1" the
					// last cheat's default becomes 1.
					defaults.set(defaults.size() - 1, Integer.parseInt(line.substring(8).trim()));
				} else if (line.length() > 0 && Character.isDigit(line.charAt(0)) && !names.isEmpty()) {
					options.get(options.size() - 1).add(quoted(line));
				}
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Returns the text between the first two double quotes: for 1 "Enabled", 0, 0x10A8A5, 0x09 it
	 * gives Enabled. With fewer than two quotes the whole trimmed line comes back.
	 */
	static String quoted(String line) {
		int open = line.indexOf('"'), close = line.indexOf('"', open + 1);
		return (open >= 0 && close > open) ? line.substring(open + 1, close) : line;
	}

	void refresh() {
		adapter.clear();
		for (int i = 0; i < names.size(); i++) {
			List<String> opts = options.get(i);
			// A default or stored pick at or beyond the cheat's option count shows an empty option
			// instead of throwing.
			adapter.add(names.get(i) + ": " + (picks[i] < opts.size() ? opts.get(picks[i]) : ""));
		}
	}

	void choose(final int cheat) {
		List<String> opts = options.get(cheat);
		// picks[cheat] preselects the current option in the list.
		new AlertDialog.Builder(this).setTitle(names.get(cheat))
				.setSingleChoiceItems(opts.toArray(new String[opts.size()]), picks[cheat],
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The index is stored before it is sent, and refresh rebuilds
								// every row from picks, so the new choice shows at once.
								picks[cheat] = which;
								Emulator.setCheat(cheat, which);
								refresh();
								dialog.dismiss();
							}
						}).show();
	}
}
