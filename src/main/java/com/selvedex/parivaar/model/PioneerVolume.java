/*
 * Serializable holder of four integer crop quantities: rice, millet, corn and mustard.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape.
 */
public class PioneerVolume implements Serializable
{
	/**
	 * Each count is a primitive int and starts at 0.
	 */
	private int rice;
	private int millet;
	private int corn;
	private int mustard;
	public int getRice() {
		return rice;
	}
	public void setRice(int rice) {
		this.rice = rice;
	}
	public int getMillet() {
		return millet;
	}
	public void setMillet(int millet) {
		this.millet = millet;
	}
	public int getCorn() {
		return corn;
	}
	public void setCorn(int corn) {
		this.corn = corn;
	}
	public int getMustard() {
		return mustard;
	}
	public void setMustard(int mustard) {
		this.mustard = mustard;
	}
	
	
	
}
