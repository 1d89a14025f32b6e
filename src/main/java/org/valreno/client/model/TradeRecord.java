/*
 * Mutable bean of two ints set through setters. Implementing Serializable lets records be passed
 * by Java serialisation, such as in a Bundle.
 */
package org.valreno.client.model;

import java.io.Serializable;

/**
 * One simulated trade of the training page: the replay bar it was made at and its type (0 buy to
 * open, 1 sell to close, 2 sell to open, 3 buy to close).
 */
public final class TradeRecord implements Serializable {
	private int index;
	private int type;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
