/*
 * Closes the owning WlanClient whenever any dialog button is pressed; neither the dialog nor the
 * button pressed is looked at.
 */
package com.renmeno.hotspot;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final WlanClient activity;

    FinishOnClickListener( WlanClient act ) {
        activity = act;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
