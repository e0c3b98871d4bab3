/*
 * Edits a single combo-key bitmask through six checkboxes, one per bit from 0x400 to 0x8000.
 * onCreate inflates the layout and hooks the save, cancel and label buttons to listeners that are
 * given this activity. It then reads "combokey" from the Intent extras and checks each box whose
 * bit is set, and getComboKey rebuilds the mask from the boxes' current state.
 */
package com.renmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.renmeno.prefs.PrefsHelper;

public class DefineComboKey extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_define_key);

		comboBit1000 = (CheckBox) findViewById(R.id.bit1000);
		comboBit4000 = (CheckBox) findViewById(R.id.bit4000);
		comboBit2000 = (CheckBox) findViewById(R.id.bit2000);
		comboBit8000 = (CheckBox) findViewById(R.id.bit8000);
		comboBit400 = (CheckBox) findViewById(R.id.bit400);
		comboBit800 = (CheckBox) findViewById(R.id.bit800);

		comboSaveButton = (Button) findViewById(R.id.save_combo_key_bn);
		comboSaveButton.setOnClickListener(new ComboKeyConfirmListener(this));
		comboCancelButton = (Button) findViewById(R.id.cancel_combo_key_bn);
		comboCancelButton.setOnClickListener(new ComboKeyCancelListener(this));

		// The label button is found by a literal resource id instead of an R.id constant, so that
		// number has to match the generated id of the view in this layout.
		comboKeyNameButton=(Button)findViewById(2131558462);
		comboKeyNameButton.setText(PrefsHelper.getButtonLabel(this));
		comboKeyNameButton.setOnClickListener(new ComboKeyNameListener(this));
		
		final Intent intent = getIntent();
		final Bundle comboKeyBundle = intent.getExtras();
		// The Intent must carry extras; an absent "combokey" reads as 0 and leaves all six boxes
		// unchecked.
		comboKey = comboKeyBundle.getInt("combokey");
		Logger.logTag("EMULATOR", "get key " + comboKey);

		// For example, comboKey = 0x8800 checks only the 0x8000 and 0x800 boxes.
		comboBit1000.setChecked(((comboKey & 0x1000) != 0) ? true : false);
		comboBit4000.setChecked(((comboKey & 0x4000) != 0) ? true : false);
		comboBit2000.setChecked(((comboKey & 0x2000) != 0) ? true : false);
		comboBit8000.setChecked(((comboKey & 0x8000) != 0) ? true : false);
		comboBit400.setChecked(((comboKey & 0x400) != 0) ? true : false);
		comboBit800.setChecked(((comboKey & 0x800) != 0) ? true : false);
	}
	
	/**
	 * Reads the boxes at call time, so it reflects the user's edits; bits of comboKey outside the
	 * six masks are not carried over, so 0x8801 comes back as 0x8800 if nothing is toggled.
	 */
	final int getComboKey()
	{
		int keycod = 0;
        keycod |= comboBit1000.isChecked() ? 0x1000 : 0;
        keycod |= comboBit4000.isChecked() ? 0x4000 : 0;
        keycod |= comboBit2000.isChecked() ? 0x2000 : 0;
        keycod |= comboBit8000.isChecked() ? 0x8000 : 0;
        keycod |= comboBit400.isChecked() ? 0x400 : 0;
        keycod |= comboBit800.isChecked() ? 0x800 : 0;
		return keycod;
	}
	
	private CheckBox comboBit1000, comboBit4000, comboBit2000, comboBit8000,comboBit400,comboBit800;
	private Button comboSaveButton, comboCancelButton,comboKeyNameButton;

	private int comboKey = 0;
}
