/*
 * Chooses the touch handler: MultiTouchInput when reflection finds getPointerCount on MotionEvent,
 * otherwise the base InputHandler.
 */
package com.renmeno.input;

import android.view.MotionEvent;

import com.renmeno.MAME4all;

public class InputFactory {
	public static InputHandler createInput(MAME4all emulator){
		InputHandler input = null;
    	try {
    		MotionEvent.class.getMethod("getPointerCount");
    		input = new MultiTouchInput(emulator);
    	} catch (java.lang.NoSuchMethodException exception) {
    		input = new InputHandler(emulator);
    	}
    	return input;
	}
}
