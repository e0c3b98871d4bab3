package com.renmeno.input;

/**
 * One ring-buffer entry: a frame number and the input for that frame.
 */
public class FrameSlot {
	/**
	 * Marks which frame input belongs to; a slot counts only for that frame.
	 */
	public int frame = 0;
	public long input = 0L;
}
