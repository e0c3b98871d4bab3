package com.renmeno.input;

import java.util.ArrayList;
import java.util.List;

/**
 * Local inputs not yet sent, with the frame of the first one.
 */
public class PendingInputs {
	/**
	 * Input k of getInputs belongs to baseFrame + k.
	 */
	public int baseFrame = 0;
	private final List<Integer> inputs = new ArrayList<Integer>();

	/**
	 * Leaves baseFrame as it was; set it again before adding the next run.
	 */
	public void clear() {
		inputs.clear();
	}

	public void setBaseFrame(int frame) {
		baseFrame = frame;
	}

	public void add(int input) {
		inputs.add(input);
	}

	public int size() {
		return inputs.size();
	}

	public List<Integer> getInputs() {
		return inputs;
	}
}
