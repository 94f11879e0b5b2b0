/*
 * A mutable pair of group and child indexes, kept in a child row's holder and rewritten on each
 * bind.
 */
package com.bravilia.xinwowalletsalesman.adapter;

final class ChildPosition {
	final CategoryExpandableAdapter adapter;

	public int groupPosition;
	public int childPosition;
	ChildPosition(CategoryExpandableAdapter categoryExpandableAdapter) {
		this.adapter = categoryExpandableAdapter;
	}
}
