/*
 * Expandable list adapter whose groups are ProductInfo objects. Each group's items list holds
 * child names, and its tags list holds Boolean flags at the same indexes marking which children
 * are selected. Clicking a child flips its flag in place and updates a comma-separated string of
 * selected names, capped at five. That string is copied into the TextView given to the
 * constructor, which shows a placeholder string when nothing is selected.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.ProductInfo;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.view.RedioButton;

import java.util.ArrayList;
import java.util.List;

public final class CategoryExpandableAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener {
	private Context context;

	private List groups;
	private TextView countView;
	/**
	 * Selected names joined by commas with no spaces, such as a,b,c. It is empty when nothing is
	 * selected.
	 */
	private StringBuilder selectedNames;
	private Resources resources;
	/**
	 * After a click this is the clicked group's own tags list, so writes through it change that
	 * ProductInfo.
	 */
	private ArrayList selected = new ArrayList();
	
	public CategoryExpandableAdapter(Context context, List groups,
			TextView textView) {
		this.context = context;
		this.groups = groups;
		this.selectedNames = new StringBuilder();
		// Seeds the selection from the TextView's current text unless that text holds the
		// placeholder, so a new adapter carries on the earlier selection.
		if (!textView.getText().toString().contains(
				context.getString(R.string.shop_category_text)))
			this.selectedNames.append(textView.getText());
		
		this.resources = this.context.getResources();
		this.countView = textView;
	}

	public final String getSelectedText() {
		return this.selectedNames.toString();
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return getChildText(groupPosition, childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		CategoryChildHolder childHolder;
		if (convertView == null) {
			childHolder = new CategoryChildHolder(this);
			convertView = View.inflate(this.context,
					R.layout.select_goods_child_item, null);
			childHolder.nameText = ((TextView) convertView
					.findViewById(R.id.category_name));
			childHolder.radioButton = ((RedioButton) convertView
					.findViewById(R.id.category_item_rediobutton));
			childHolder.position = new ChildPosition(this);
			convertView.setTag(childHolder);
		} else
			childHolder = (CategoryChildHolder) convertView.getTag();

		String childText = getChildText(groupPosition, childPosition);
		childHolder.nameText.setText(childText);
		
		// Selection state is read from the group's tags list at the child's index, so a recycled
		// row is always redrawn from the model.
		boolean isSelected = ((Boolean) ((ProductInfo) this.groups
				.get(groupPosition)).tags.get(childPosition)).booleanValue();
		childHolder.radioButton.setSelected(isSelected);
		childHolder.nameText
				.setTextColor(isSelected ? resources.getColor(R.color.blue_1)
						: resources.getColor(R.color.black));

		// The position is rewritten on every bind because the row view may be recycled for another
		// child. onClick reads it back through the tag.
		childHolder.position.groupPosition = groupPosition;
		childHolder.position.childPosition = childPosition;
		convertView.setOnClickListener(this);
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		int size;
		// Any exception while reading the group's items, such as a null items list, is logged and
		// counted as zero children.
		try {
			size = this.groups == null ? 0
					: ((ProductInfo) groups.get(groupPosition))
							.items
							.size();

		} catch (Exception e) {
			e.printStackTrace();
			size = 0;
		}
		return size;
	}
	

	public final Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public final int getGroupCount() {
		return this.groups != null ? this.groups.size() : 0;
	}

	private ProductInfo getGroupItem(int groupPosition) {
		return this.groups != null ? (ProductInfo) this.groups.get(groupPosition) : null;
	}

	private String getChildText(int groupPosition, int childPosition) {
		String text;
		try {
			text = this.groups == null ? null
					: (String) ((ProductInfo) groups.get(groupPosition)).items
							.get(childPosition);
		} catch (Exception e) {
			e.printStackTrace();
			text = null;
		}

		return text;
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final boolean hasStableIds() {
		return false;
	}

	public final View getGroupView(int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CategoryGroupHolder groupHolder;
		if (convertView == null) {
			groupHolder = new CategoryGroupHolder(this);
			convertView = View.inflate(this.context,
					R.layout.select_goods_group_item, null);
			groupHolder.titleText = ((TextView) convertView
					.findViewById(R.id.category_name));
			groupHolder.iconImage = ((ImageView) convertView
					.findViewById(R.id.category_item_icon));
			groupHolder.arrowImage = ((ImageView) convertView
					.findViewById(R.id.category_item_arrow));
			convertView.setTag(groupHolder);
		} else
			groupHolder = (CategoryGroupHolder) convertView.getTag();

		ProductInfo info = getGroupItem(position);
		groupHolder.titleText.setText(info.name);
		ImageUtils.loadImage(this.context, groupHolder.iconImage,info.code);
		// The arrow is set on every bind because a recycled group row may still show the other
		// state.
		if (isExpanded)
			groupHolder.arrowImage.setImageResource(R.drawable.icon_up);
		else
			groupHolder.arrowImage.setImageResource(R.drawable.icon_down);

		return convertView;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public final void onClick(View view) {
		CategoryChildHolder holder = (CategoryChildHolder) view.getTag();

		this.selected = ((ProductInfo) groups.get(holder.position.groupPosition))
				.tags;
		int childPosition = holder.position.childPosition;

		int maxCount = 5;
		// Entries are counted by splitting on commas. With a,b,c,d,e the count is 5, so choosing a
		// sixth name shows a toast and changes nothing, while deselecting still works. An empty
		// string splits into one element, so no selection counts as 1.
		if (selectedNames.toString().split(",").length >= maxCount&&!(Boolean) selected.get(childPosition)) {
			Toast.makeText(this.context,
					"最多选择 5 个品类", Toast.LENGTH_LONG).show();
			return;
		}

		// Flips the flag inside the group's tags list, so the next getChildView draws the new
		// state.
		this.selected.set(childPosition, !(Boolean) selected.get(childPosition));

		holder.radioButton.setSelected(((Boolean) selected.get(childPosition))
				.booleanValue());
		holder.nameText
				.setTextColor(((Boolean) selected.get(childPosition))
						.booleanValue() ? resources.getColor(R.color.blue_1)
						: resources.getColor(R.color.black));
		
		String type = holder.nameText.getText().toString();
		
		if (((Boolean) selected.get(childPosition)).booleanValue()){
			// Wrapping both sides in commas matches whole names only. With a,bc,d, selecting b is
			// not found inside bc and is appended.
			if (!("," + selectedNames + ",").contains("," + type + ",")) {
				if (selectedNames.length() == 0){
					selectedNames.append(type);
				}else{
					this.selectedNames.append("," + type);
				}						
		}

		}else {
			// Removes the name together with one comma. Removing "b" from "a,b,c" deletes ",b" and
			// leaves "a,c". Removing "a" deletes "a," and leaves "b,c". Only a whole name matches: the
			// comma found before it in ",a,b,c," sits where the name starts in "a,b,c".
			int index = ("," + selectedNames + ",").indexOf("," + type + ",");
			if(index!=-1){
			if(index==0){
				// When this name is the only entry there is no trailing comma, so only its
				// characters are deleted and the builder becomes empty.
				if(selectedNames.length()>type.length())
				selectedNames.delete(index, index+type.length()+1);
				else{
					selectedNames.delete(index, index+type.length()); 
				}
			}else{
			selectedNames.delete(index - 1, index + type.length());
			}
			}
		}

		// An empty selection brings back the placeholder, which the constructor recognises, so the
		// next adapter starts with nothing selected.
		if(selectedNames.length()==0){
			countView.setText(context.getText(R.string.shop_category_text));
		}else{
			countView.setText(selectedNames);
		}
	}
}
