/*
 * Runs on the intro screen's thread and reacts to three codes. Code 1 leaves for MainMenu, code 2
 * copies intro.extractedCount into the progress bar, and code 3 sets up the bar from a Bundle.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmeno.Logger;

/**
 * Handler for intro screen progress and navigation
 */
class IntroHandler extends Handler {
    final Intro intro;

    IntroHandler(Intro intro) {
        this.intro = intro;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Logger.log("fbaview", "handleMessage");
            Intent intent = new Intent(intro, MainMenu.class);
            intro.startActivity(intent);
            intro.splashImage = null;
            intro.finish();
            // Called right after finish so that the transition applies to this exit.
            intro.overridePendingTransition(2130968577, 2130968576);
        } else if (msg.what == 2) {
            intro.progressBar.setProgress(intro.extractedCount);
        } else if (msg.what == 3) {
            Bundle bundle = msg.getData();
            String description = (String) bundle.get("dsc");
            // The Bundle must hold an Integer under "max"; if the value is missing, the unboxing
            // fails.
            int max = ((Integer) bundle.get("max")).intValue();
            intro.statusText.setText(description);
            intro.progressBar.setMax(max);
            intro.progressBar.setProgress(0);
            intro.progressBar.setVisibility(View.VISIBLE);
            Logger.log("EMULATOR", description + " " + max);
        }
    }
}
