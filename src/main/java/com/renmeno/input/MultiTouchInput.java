/*
 * Turns each multi-touch event into one button bitmask and sends it to the emulator for the
 * current control player. Each pointer id keeps its own mask in touchButtons, and that mask is
 * OR-ed into keyStates[0]; the masks of pointers absent from the event are removed afterwards.
 * Some buttons open a dialog at once, while others only set a pending flag that runs when a
 * pointer is lifted. The arrays are static, so every instance shares them.
 */
package com.renmeno.input;

import android.view.MotionEvent;

import com.renmeno.Emulator;
import com.renmeno.MAME4all;

public class MultiTouchInput extends InputHandler {
	
	/**
	 * Indexed by pointer id: the bits each pointer holds now, the bits it held at the previous
	 * event, and whether it appears in the current event.
	 */
	protected static int[] touchButtons = new int[20];
	protected static int[] previousTouchButtons = new int[20];
	protected static boolean[] pointerActive = new boolean[20];
	
	protected int[] pointerSlots = new int[20];
	
	protected ControlItem[] pointerRegions = new ControlItem[20];
	
	boolean pendingOptionsRequest = false, pendingSaveRequest = false, pendingPlayerSwap = false;
	
	public MultiTouchInput(MAME4all emulator) {
		super(emulator);
	}
	
	@Override
	protected boolean onTouchEvent(MotionEvent event) {
		
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		
		int actionPointerId;
		try {
			// Turns the pointer index packed into the action into a pointer id, which names the
			// finger that went up or down.
			actionPointerId = event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
		}
		catch(java.lang.Error error) {
			// fall back when the pointer id cannot be read from the action
			actionPointerId = (action & 8) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		}
		for(int j=0;j<16;j++) {
			pointerActive[j] = false;
			previousTouchButtons[j] = touchButtons[j];
		}
		for (int i=0;i<event.getPointerCount();i++) {
			int id = event.getPointerId(i);
			final int touchX = (int) event.getX(i);
			final int touchY = (int) event.getY(i);
			// True while this pointer stays down; false for every pointer on ACTION_UP or
			// ACTION_CANCEL, and for the lifted pointer on ACTION_POINTER_UP.
			if(actionCode != MotionEvent.ACTION_UP
					&& (actionCode != MotionEvent.ACTION_POINTER_UP || id != actionPointerId)
					&& actionCode != MotionEvent.ACTION_CANCEL) {
				// On a down or move, pending requests are cleared at the first pointer and set
				// again only by the button under a held pointer. They run in the else branches
				// below once that pointer is released.
				if(i == 0 && actionCode != MotionEvent.ACTION_POINTER_UP) {
					pendingOptionsRequest = false;
					pendingSaveRequest = false;
					pendingPlayerSwap = false;
				}

				// Ids of 20 or more are ignored, since the arrays are indexed by id.
				if(id < pointerActive.length) {
					pointerActive[id] = true;

					for(int j=0;j<controlItems.size();j++) {
						ControlItem item = controlItems.get(j);
						if(item.getRect().contains(touchX, touchY) && (item.getType() == 3 || item.getType() == 2))
						{
							switch(actionCode) {
								case MotionEvent.ACTION_DOWN:
								case MotionEvent.ACTION_MOVE:
								case MotionEvent.ACTION_POINTER_DOWN:
									if(item.getType() == 3) {
										// Buttons add their bits, so a pointer that slides across
										// two buttons holds both.
										touchButtons[id] |= buttonMask(item.getValue(), true);
										if(item.getValue() == 6) {
											if(!Emulator.isInMAME()) emulator.showDialog(1);
											else emulator.showDialog(4);
										}
										else if(item.getValue() == 7){
											pendingSaveRequest = true;
										}
										else if(item.getValue() == 12)
										{
											pendingOptionsRequest = true;
										}
										else if(item.getValue() == 15) {
											pendingPlayerSwap = true;
										}
									}
									else if(emulator.getGameSettings().getStickMode() == 1 && !(StickOverride.isEnabled() && Emulator.isInMAME()))
									{
										// Type 2 items replace the whole mask instead, but only
										// with stick mode 1 and the override not active in MAME.
										touchButtons[id] = buttonValue(item.getValue());
									}
									// When the mask changed since the last event, its old bits are
									// dropped from keyStates[0] before the new ones are added, so
									// bits the pointer no longer holds are released.
									if(previousTouchButtons[id] != touchButtons[id])
									{
										keyStates[0] &= ~previousTouchButtons[id];
									}
									keyStates[0] |= touchButtons[id];
									break;
								default:
									break;
							}
						}
					}
				}
			}
			else if(pendingOptionsRequest) {
				emulator.getTouchHandler().handleOptionsRequest();
				pendingOptionsRequest = false;
			}
			else if(pendingSaveRequest) {
				emulator.getGameController().handleSaveRequest();
				pendingSaveRequest = false;
			}
			else if(pendingPlayerSwap) {
				// controlPlayer toggles between 0 and 1. It is passed as the first argument of
				// setKeyData below.
				if (MAME4all.controlPlayer == 0)
					MAME4all.controlPlayer = 1;
				else if (MAME4all.controlPlayer == 1)
					MAME4all.controlPlayer = 0;
				pendingPlayerSwap = false;
			}
			
		}
		// Releases pointers missing from this event. Example: pointer 1 holds 0x8|0x4 and pointer
		// 0 holds 0x4; the overlap on 0x4 keeps both 0x8 and 0x4 set in keyStates[0], while
		// pointer 1's mask is still reset to 0.
		for(int j=0;j<pointerActive.length;j++) {
			if(!pointerActive[j] && touchButtons[j] != 0) {
				// release the bits only if no other pointer still holds them
				boolean safe = true;
				for(int k=0;k<16 && safe;k++) {
					if(k != j) {
						safe = (touchButtons[k] & touchButtons[j]) == 0;
					}
				}
				if(safe)
					keyStates[0] &= ~touchButtons[j];
				touchButtons[j] = 0;
				previousTouchButtons[j] = 0;
			}
		}
		// The state is sent after every event, and returning true reports the event as consumed.
		applyKeyState();
		Emulator.setKeyData(MAME4all.controlPlayer, keyStates[0]);
				
		return true;
		
	}

}
