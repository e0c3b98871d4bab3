/*
 * Keeps a row's title and checkbox views on its tag so that reused rows skip findViewById.
 */
package com.renmeno.ips;

import android.widget.CheckBox;
import android.widget.TextView;

class IpsViewHolder {
	public TextView title;	
	public CheckBox checkBox;
}
