/*
 * Edits four combination-key bitmasks and a key-enable mask as rows of checkboxes. onCreate
 * inflates the layout and wires the save, cancel and label buttons to listener objects that are
 * each given this activity. It then reads CombinKey1 to CombinKey4 and keyenable from the
 * launching Intent's extras and checks each box whose bit is set, with the enable boxes inverted.
 * The getters rebuild the masks from the boxes' current state, so they return what the user has
 * toggled, not the values passed in. Each key mask uses the six bits 0x400, 0x800, 0x1000, 0x2000,
 * 0x4000 and 0x8000, and the enable mask uses four of them.
 */
package com.renmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.renmeno.prefs.PrefsHelper;

public class DefineCombinKeyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_combine_setting);

		// The boxes are looked up after setContentView because they live in that layout; each key
		// row has one box per mask bit, and the bit is named in the field.
		key1Bit1000 = (CheckBox) findViewById(R.id.key1_2bit1000);
		key1Bit4000 = (CheckBox) findViewById(R.id.key1_2bit4000);
		key1Bit2000 = (CheckBox) findViewById(R.id.key1_2bit2000);
		key1Bit8000 = (CheckBox) findViewById(R.id.key1_2bit8000);
		key1Bit400 = (CheckBox) findViewById(R.id.key1_2bit400);
		key1Bit800 = (CheckBox) findViewById(R.id.key1_2bit800);

		key2Bit1000 = (CheckBox) findViewById(R.id.key2_2bit1000);
		key2Bit4000 = (CheckBox) findViewById(R.id.key2_2bit4000);
		key2Bit2000 = (CheckBox) findViewById(R.id.key2_2bit2000);
		key2Bit8000 = (CheckBox) findViewById(R.id.key2_2bit8000);
		key2Bit400 = (CheckBox) findViewById(R.id.key2_2bit400);
		key2Bit800 = (CheckBox) findViewById(R.id.key2_2bit800);

		key3Bit1000 = (CheckBox) findViewById(R.id.key3_2bit1000);
		key3Bit4000 = (CheckBox) findViewById(R.id.key3_2bit4000);
		key3Bit2000 = (CheckBox) findViewById(R.id.key3_2bit2000);
		key3Bit8000 = (CheckBox) findViewById(R.id.key3_2bit8000);
		key3Bit400 = (CheckBox) findViewById(R.id.key3_2bit400);
		key3Bit800 = (CheckBox) findViewById(R.id.key3_2bit800);

		key4Bit1000 = (CheckBox) findViewById(R.id.key4_2bit1000);
		key4Bit4000 = (CheckBox) findViewById(R.id.key4_2bit4000);
		key4Bit2000 = (CheckBox) findViewById(R.id.key4_2bit2000);
		key4Bit8000 = (CheckBox) findViewById(R.id.key4_2bit8000);
		key4Bit400 = (CheckBox) findViewById(R.id.key4_2bit400);
		key4Bit800 = (CheckBox) findViewById(R.id.key4_2bit800);

		// There are only four enable boxes: 0x1000 and 0x8000 have no enable control, so
		// getKeyEnable never sets those two bits.
		enableBit400 = (CheckBox) findViewById(R.id.enable1_2bit400);
		enableBit800 = (CheckBox) findViewById(R.id.enable1_2bit800);
		enableBit2000 = (CheckBox) findViewById(R.id.enable1_2bit2000);
		enableBit4000 = (CheckBox) findViewById(R.id.enable1_2bit4000);

		saveButton = (Button) findViewById(R.id.btn_ok_for_combinekeys);
		saveButton.setOnClickListener(new CombinKeySaveListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cancel_for_combinekeys);
		cancelButton.setOnClickListener(new CombinKeyCancelListener(this));
		
		keyNameButton=(Button)findViewById(R.id.bt_stname);
		// The label button shows the text stored through PrefsHelper for this context rather than
		// a string from the layout.
		keyNameButton.setText(PrefsHelper.getButtonLabel(this));
		keyNameButton.setOnClickListener(new CombinKeyApplyListener(this));

		// getExtras() has to be non-null here, so the Intent that starts this activity must carry
		// extras; a missing key still reads as 0 through Bundle.getInt, which leaves every box of
		// that row unchecked.
		final Intent intent = getIntent();
		final Bundle comboKeyBundle = intent.getExtras();
		combinKey1 = comboKeyBundle.getInt("CombinKey1");
		combinKey2 = comboKeyBundle.getInt("CombinKey2");
		combinKey3 = comboKeyBundle.getInt("CombinKey3");
		combinKey4 = comboKeyBundle.getInt("CombinKey4");

		// Only keys 1 and 2 are logged.
		Logger.logTag("EMULATOR", "get key " + combinKey1 + " and " + combinKey2);
		
		// Each box mirrors one bit: for combinKey1 = 0x1400, the 0x1000 and 0x400 boxes are
		// checked and the other four are cleared; bits outside the six masks are not shown, and
		// getCombinKey1 will not return them.
		key1Bit1000.setChecked(((combinKey1 & 0x1000) != 0) ? true : false);
		key1Bit4000.setChecked(((combinKey1 & 0x4000) != 0) ? true : false);
		key1Bit2000.setChecked(((combinKey1 & 0x2000) != 0) ? true : false);
		key1Bit8000.setChecked(((combinKey1 & 0x8000) != 0) ? true : false);
		key1Bit400.setChecked(((combinKey1 & 0x400) != 0) ? true : false);
		key1Bit800.setChecked(((combinKey1 & 0x800) != 0) ? true : false);

		key2Bit1000.setChecked(((combinKey2 & 0x1000) != 0) ? true : false);
		key2Bit4000.setChecked(((combinKey2 & 0x4000) != 0) ? true : false);
		key2Bit2000.setChecked(((combinKey2 & 0x2000) != 0) ? true : false);
		key2Bit8000.setChecked(((combinKey2 & 0x8000) != 0) ? true : false);
		key2Bit400.setChecked(((combinKey2 & 0x400) != 0) ? true : false);
		key2Bit800.setChecked(((combinKey2 & 0x800) != 0) ? true : false);

		key3Bit1000.setChecked(((combinKey3 & 0x1000) != 0) ? true : false);
		key3Bit4000.setChecked(((combinKey3 & 0x4000) != 0) ? true : false);
		key3Bit2000.setChecked(((combinKey3 & 0x2000) != 0) ? true : false);
		key3Bit8000.setChecked(((combinKey3 & 0x8000) != 0) ? true : false);
		key3Bit400.setChecked(((combinKey3 & 0x400) != 0) ? true : false);
		key3Bit800.setChecked(((combinKey3 & 0x800) != 0) ? true : false);

		key4Bit1000.setChecked(((combinKey4 & 0x1000) != 0) ? true : false);
		key4Bit4000.setChecked(((combinKey4 & 0x4000) != 0) ? true : false);
		key4Bit2000.setChecked(((combinKey4 & 0x2000) != 0) ? true : false);
		key4Bit8000.setChecked(((combinKey4 & 0x8000) != 0) ? true : false);
		key4Bit400.setChecked(((combinKey4 & 0x400) != 0) ? true : false);
		key4Bit800.setChecked(((combinKey4 & 0x800) != 0) ? true : false);

		// a set bit in "keyenable" means the key is disabled
		int keyenable=comboKeyBundle.getInt("keyenable");
		// Inverted test: keyenable = 0x800 leaves enableBit800 unchecked and checks the other
		// three; bits other than these four are ignored.
		enableBit400.setChecked(((keyenable & 0x400) == 0) ? true : false);
		enableBit800.setChecked(((keyenable & 0x800) == 0) ? true : false);
		enableBit2000.setChecked(((keyenable & 0x2000) == 0) ? true : false);
		enableBit4000.setChecked(((keyenable & 0x4000) == 0) ? true : false);	
	}

	/**
	 * Rebuilds key 1's mask by OR-ing in the bit of each checked box, reading the live checkbox
	 * state rather than combinKey1; for example, only the 0x2000 and 0x8000 boxes checked gives
	 * 0xA000, and none checked gives 0.
	 */
	final int getCombinKey1() {
		int keycod = 0;
		keycod |= key1Bit1000.isChecked() ? 0x1000 : 0;
		keycod |= key1Bit4000.isChecked() ? 0x4000 : 0;
		keycod |= key1Bit2000.isChecked() ? 0x2000 : 0;
		keycod |= key1Bit8000.isChecked() ? 0x8000 : 0;
		keycod |= key1Bit400.isChecked() ? 0x400 : 0;
		keycod |= key1Bit800.isChecked() ? 0x800 : 0;
		return keycod;
	}

	/**
	 * Same bit layout as getCombinKey1, for the key 2 boxes.
	 */
	final int getCombinKey2() {
		int keycod = 0;
		keycod |= key2Bit1000.isChecked() ? 0x1000 : 0;
		keycod |= key2Bit4000.isChecked() ? 0x4000 : 0;
		keycod |= key2Bit2000.isChecked() ? 0x2000 : 0;
		keycod |= key2Bit8000.isChecked() ? 0x8000 : 0;
		keycod |= key2Bit400.isChecked() ? 0x400 : 0;
		keycod |= key2Bit800.isChecked() ? 0x800 : 0;
		return keycod;
	}

	/**
	 * Same bit layout as getCombinKey1, for the key 3 boxes.
	 */
	final int getCombinKey3() {
		int keycod = 0;
		keycod |= key3Bit1000.isChecked() ? 0x1000 : 0;
		keycod |= key3Bit4000.isChecked() ? 0x4000 : 0;
		keycod |= key3Bit2000.isChecked() ? 0x2000 : 0;
		keycod |= key3Bit8000.isChecked() ? 0x8000 : 0;
		keycod |= key3Bit400.isChecked() ? 0x400 : 0;
		keycod |= key3Bit800.isChecked() ? 0x800 : 0;
		return keycod;
	}

	/**
	 * Same bit layout as getCombinKey1, for the key 4 boxes.
	 */
	final int getCombinKey4() {
		int keycod = 0;
		keycod |= key4Bit1000.isChecked() ? 0x1000 : 0;
		keycod |= key4Bit4000.isChecked() ? 0x4000 : 0;
		keycod |= key4Bit2000.isChecked() ? 0x2000 : 0;
		keycod |= key4Bit8000.isChecked() ? 0x8000 : 0;
		keycod |= key4Bit400.isChecked() ? 0x400 : 0;
		keycod |= key4Bit800.isChecked() ? 0x800 : 0;
		return keycod;
	}

	/**
	 * Reverses the inversion used in onCreate, so an unchecked box sets its bit: all four checked
	 * returns 0, and all unchecked returns 0x6C00.
	 */
	final int getKeyEnable() {
		int keyenable = 0;
		keyenable |= enableBit400.isChecked() ? 0 : 0x400;
		keyenable |= enableBit800.isChecked() ? 0 : 0x800;
		keyenable |= enableBit2000.isChecked() ? 0 : 0x2000;
		keyenable |= enableBit4000.isChecked() ? 0 : 0x4000;
		return keyenable;
	}

	private CheckBox key1Bit1000, key1Bit4000, key1Bit2000, key1Bit8000,key1Bit400,key1Bit800;
	private CheckBox key2Bit1000, key2Bit4000, key2Bit2000, key2Bit8000,key2Bit400,key2Bit800;
	private CheckBox key3Bit1000, key3Bit4000, key3Bit2000, key3Bit8000,key3Bit400,key3Bit800;
	private CheckBox key4Bit1000, key4Bit4000, key4Bit2000, key4Bit8000,key4Bit400,key4Bit800;
	private CheckBox enableBit400,enableBit800,enableBit2000,enableBit4000;
	private Button saveButton, cancelButton,keyNameButton;

	/**
	 * Masks read from the Intent in onCreate, where they are used only to set the boxes; the
	 * getters do not consult them.
	 */
	private int combinKey1 = 0, combinKey2 = 0, combinKey3 = 0, combinKey4 = 0;
}
