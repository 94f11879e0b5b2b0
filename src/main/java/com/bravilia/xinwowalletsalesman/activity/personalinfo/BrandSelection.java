/*
 * Where one chosen brand entry lies in the selection text, plus its brand-list row or -1.
 */
package com.bravilia.xinwowalletsalesman.activity.personalinfo;

public final class BrandSelection {

	public int start;
	public int end;
	public String brandName;
	public int position;
	final SelectBrandActivity activity;

	public BrandSelection(SelectBrandActivity activity) {
		this.activity = activity;
	}
}
