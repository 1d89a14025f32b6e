/*
 * Serializable holder for one stock's current price, display colour, change and percent change; it
 * stores only what the setters get and computes nothing.
 */
package org.valreno.client.vo;

import java.io.Serializable;

import org.valreno.core.stock.Stock;

/**
 * The price summary a chart page hands to its price bar (under the key "CurrPriceInfoVO"): the
 * price, its colour, and the change and change in percent against the reference price.
 */
public class CurrPriceInfo implements Serializable {
	/**
	 * Java serialization writes this Stock as well, so the Stock must be serializable for the
	 * whole object to be.
	 */
	private Stock stock;
	private float price;
	private int color;
	private float change;
	private float changePercent;

	public Stock getStock() {
		return stock;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getChange() {
		return change;
	}

	public void setChange(float change) {
		this.change = change;
	}

	public float getChangePercent() {
		return changePercent;
	}

	public void setChangePercent(float changePercent) {
		this.changePercent = changePercent;
	}
}
