package com.bravilia.xinwowalletsalesman.activity.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.adapter.BrandListAdapter;
import com.bravilia.xinwowalletsalesman.adapter.CheckBrandAdapter;
import com.bravilia.xinwowalletsalesman.activity.nearbrand.AroundSelectBrandActivity;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick up to five brands, from the indexed list or by search. The chosen names are
 * kept in selectedText, each followed by two spaces, e.g. "A  BB  C  ".
 */
public class SelectBrandActivity extends AroundSelectBrandActivity {
	private EditText searchEdit;
	private ListView searchListView;
	BrandListAdapter searchAdapter;
	ArrayList searchResults;
	private String initialBrands;
	StringBuilder selectedText = new StringBuilder();

	TextView selectedBrandsView;
	int spanIndex;
	private final String maxHint = "最多选择5个品牌：";
	/**
	 * One BrandSelection per chosen brand, in the order it was appended to selectedText; each
	 * start/end is an offset into that text.
	 */
	ArrayList selections = new ArrayList();
	private View brandPanel;
	TextWatcher searchWatcher = new BrandSearchWatcher(this);

	// Removes a tapped brand from the selection text and unchecks it in the brand list
	static void removeClickedBrand(SelectBrandActivity activity, String brandName) {
		int start = activity.indexOfEntry(brandName);
		int length = brandName.length();
		if (start != -1) {
			boolean found = false;
			int foundIndex = 0;
			// Only the first occurrence is deleted, so every later selection must shift left by length.
			activity.selectedText.delete(start, start + length);
			activity.selectedBrandsView.setText(activity.selectedText);

			for (int index = 0; index < activity.selections.size(); index++) {
				BrandSelection selection = (BrandSelection) activity.selections
						.get(index);
				if (brandName.equals(selection.brandName)) {
					found = true;
					foundIndex = index;
					// -1 marks a brand added from search, which has no row in the brand list to
					// uncheck.
					if (selection.position != -1) {
						CheckBrandAdapter checkAdapter = (CheckBrandAdapter) activity.brandListView
								.getAdapter();
						boolean checked[] = checkAdapter.mCheckSelect;
						int row = selection.position;
						boolean wasChecked = checkAdapter.mCheckSelect[selection.position];
						boolean nowChecked;
						if (!wasChecked) {
							nowChecked = true;
						} else {
							nowChecked = false;
						}
						checked[row] = nowChecked;
						// Only rows on screen are searched; off-screen rows pick up the flag from
						// the adapter when they are bound.
						Iterator iterator = activity.brandListView
								.getTouchables().iterator();
						do {
							if (!iterator.hasNext()) {
								break;
							}
							View view = (View) iterator.next();
							TextView nameView = (TextView) view
									.findViewById(R.id.txt_brand_name);
							if (brandName.trim().equals(nameView.getText())) {
								ImageView checkboxView = (ImageView) view
										.findViewById(R.id.checkbox);
								int iconRes;
								if (checkAdapter.mCheckSelect[selection.position]) {
									iconRes = R.drawable.icon_checkbox_selected;
								} else {
									iconRes = R.drawable.icon_checkbox_default;
								}
								checkboxView.setImageResource(iconRes);
								break;
							}
						} while (true);
					}
				} else {
					if (found) {
						// Example: removing "BB  " (length = 4) from "A  BB  C  " moves "C  " from
						// 7..10 to 3..6.
						selection.start = selection.start - length;
						selection.end = selection.end - length;
					}
				}
			}

			activity.selections.remove(foundIndex);
			activity.highlightSelections(
					activity.selectedBrandsView, activity.selectedText
							.toString(), activity.selections);

			int entryCount = activity.countEntries();
			String trimmed = activity.selectedText.toString().trim();
			boolean isEmpty = "".equals(trimmed);
			// countEntries() is also 1 for empty text, so the trimmed-empty check tells "no
			// brands" apart from "one brand" before restoring the hint.
			if (entryCount == 1 && isEmpty) {
				activity.selectedBrandsView.setText("最多选择5个品牌：");
			}
		}
	}

	// Fills the search list with brands starting with the typed text, or an "add" entry if none match
	static void searchBrands(SelectBrandActivity activity, String prefix) {
		activity.searchResults.clear();
		for (int i = 0; i < activity.brands.size(); i++) {
			String title = (String) ((Map) activity.brands.get(i))
					.get("TITLE");
			if (title.startsWith(prefix)) {
				activity.searchResults.add(title);
			}
		}

		if (activity.searchResults.size() == 0) {
			activity.searchResults.add((new StringBuilder()).append("+将 ")
					.append(prefix).append(" 添加为我的品牌").toString());
		}
		activity.searchAdapter.setItems(activity.searchResults);
		activity.searchAdapter.notifyDataSetChanged();
		activity.showSearchList();
	}

	@Override
	protected final void onRetryHook() {
		brandPanel.setVisibility(View.GONE);
		letterBladeView.setVisibility(View.GONE);
	}

	@Override
	protected final void setupAdapter() {
		brandAdapter = new CheckBrandAdapter(brands, sectionIndexer, this);
		if (null != initialBrands && initialBrands.length() != 0) {
			CheckBrandAdapter brandAdapter = (CheckBrandAdapter) this.brandAdapter;
			// initialBrands is comma-separated, as this screen returns it. Each entry checks the
			// first brand whose TITLE it contains, at most one per entry.
			String entries[] = initialBrands.split(",");
			ArrayList entryList = new ArrayList();
			int i = 0;
			int count;
			for (count = entries.length; i < count; i++) {
				String entry = entries[i];
				entryList.add(i, entry);
			}

			for (int entryIndex = 0; entryIndex < entryList.size(); entryIndex++) {
				for (int brandIndex = 0; brandIndex < brands.size(); brandIndex++) {
					boolean matches = ((String) entryList.get(entryIndex))
							.contains((String) ((Map) brands.get(brandIndex)).get("TITLE"));
					if (matches) {
						brandAdapter.mCheckSelect[brandIndex] = true;
						// The list position is passed so that tapping the span later can uncheck
						// this row.
						addSelection(
								(new StringBuilder()).append((String) entryList.get(entryIndex)).append("  ").toString(), brandIndex);
						break;
					}
				}
			}
		}
		brandListView.setAdapter(brandAdapter);
		brandListView.setOnScrollListener((CheckBrandAdapter) brandAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setShowHeader(false);
		super.onCreate(savedInstanceState);
		searchResults = new ArrayList();
		initialBrands = getIntent().getStringExtra("brand");
		((TextView) findViewById(R.id.title_text)).setText(getStringById(R.string.select_spand));
		TextView backButton = (TextView) findViewById(R.id.title_leftBtn);
		backButton.setText(getStringById(R.string.qrcode_download_title_right));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		TextView sureButton = (TextView) findViewById(R.id.title_rightBtn);
		sureButton.setText(getStringById(R.string.title_sure));
		sureButton.setVisibility(View.VISIBLE);
		sureButton.setOnClickListener(this);
		brandPanel = LayoutInflater.from(this).inflate(R.layout.layout_select_brand, null);
		selectedBrandsView = (TextView) brandPanel.findViewById(R.id.ext_selectbrands);
		selectedBrandsView.setTextColor(Color.parseColor("#a9a9a9"));
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(RelativeLayout.BELOW, R.id.include_titlebar);
		if (selectedText.length() > 0) {
			selectedBrandsView.setText(selectedText);
		} else {
			selectedBrandsView.setText("最多选择5个品牌：");
		}
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.layout_around_selectbrand);
		rootLayout.addView(brandPanel, panelParams);
		rootLayout.setClipChildren(false);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.BELOW, R.id.linearLayout1);
		loadFailOtherLayout.setLayoutParams(listParams);
		searchEdit = (EditText) findViewById(R.id.et_brandsearch);
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setOnClickListener(this);
		((ImageView) findViewById(R.id.img_search_icon)).setOnClickListener(this);
		searchListView = (ListView) brandPanel.findViewById(R.id.listView_searchbrand);
		searchListView.setOnItemClickListener(this);
		searchAdapter = new BrandListAdapter(this);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(this);
		((RelativeLayout) findViewById(R.id.layout_around_selectbrand)).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent == searchListView) {
			// Position 0 may be the "add" entry. Splitting it on single spaces gives 3 parts, the
			// first "+将", only when the typed text has no space, and then the middle part is the
			// typed text. Any other shape, such as a brand named with two spaces, keeps the whole
			// row text.
			if (position == 0) {
				String[] parts = ((String) searchResults.get(position)).split(" ");
				String brand;
				if (parts.length == 3 && "+将".equals(parts[0])) {
					brand = (new StringBuilder()).append(parts[1]).append("  ").toString();
				} else {
					brand = (new StringBuilder()).append((String) searchResults.get(0)).append("  ").toString();
				}
				tryAddBrand(brand, -1);
			} else {
				tryAddBrand(
						(new StringBuilder()).append((String) searchResults.get(position)).append("  ").toString(), -1);
			}
			SystemUtils.hideKeyboard(this, searchEdit);
		} else if (parent == brandListView) {
			CheckBrandAdapter checkAdapter = (CheckBrandAdapter) brandListView.getAdapter();
			boolean checked = checkAdapter.mCheckSelect[position];
			if (checked) {
				String brand = (new StringBuilder()).append(((Map) brands.get(position)).get("TITLE")).append("  ")
						.toString();
				removeSelection(brand);
			} else {
				boolean added = tryAddBrand(
						(new StringBuilder()).append(((Map) brands.get(position)).get("TITLE")).append("  ")
								.toString(),
						position);
				// At the limit the checkbox stays as it was; tryAddBrand has already shown the
				// toast.
				if (!added) {
					return;
				}
			}
			// The checked flag flips only after the text and selections were updated above, so the
			// branch above reads the old state.
			boolean checks[] = checkAdapter.mCheckSelect;
			boolean nowChecked;
			if (!checkAdapter.mCheckSelect[position]) {
				nowChecked = true;
			} else {
				nowChecked = false;
			}
			checks[position] = nowChecked;
			ImageView checkboxView = (ImageView) view.findViewById(R.id.checkbox);
			int iconRes;
			if (checkAdapter.mCheckSelect[position]) {
				iconRes = R.drawable.icon_checkbox_selected;
			} else {
				iconRes = R.drawable.icon_checkbox_default;
			}
			checkboxView.setImageResource(iconRes);
			int entryCount = countEntries();
			String trimmed = selectedText.toString().trim();
			boolean isEmpty = "".equals(trimmed);
			if (entryCount == 1 && isEmpty) {
				selectedBrandsView.setText("最多选择5个品牌：");
			}
		}
	}

	/**
	 * Returns false only when five brands are already chosen. If brand is already one of the entries
	 * it is not appended again, but true is still returned, so the caller toggles the row.
	 */
	private boolean tryAddBrand(String brand, int position) {
		boolean added;
		if (countEntries() >= 5) {
			added = false;
			SystemUtils.showToast(this, "最多选择 5 个品牌", 0);
		} else {
			int index = indexOfEntry(brand);
			if (index == -1) {
				addSelection(brand, position);
			}
			added = true;
		}
		return added;
	}

	/**
	 * Counts the two-space-separated entries. Trailing empty pieces are dropped by split, so "A  B
	 * " gives 2. Empty text gives 1, the same as one brand.
	 */
	final int countEntries() {
		int count;
		try {
			String[] splits = selectedText.toString().split("  ");
			count = splits.length;
		} catch (Exception e) {
			e.printStackTrace();
			count = 1;
		}
		return count;
	}

	/**
	 * Where entry, a name and its two spaces, stands as a whole entry of selectedText, or -1: "米  " is
	 * not found inside "小米  ".
	 */
	final int indexOfEntry(String entry) {
		return ("  " + selectedText).indexOf("  " + entry);
	}

	private void addSelection(String entry, int position) {
		selectedText.append(entry);
		selectedBrandsView.setText(selectedText);
		BrandSelection selection = new BrandSelection(this);
		// indexOfEntry finds the first such entry, which is this newly appended one only because
		// tryAddBrand skips entries already chosen.
		selection.start = indexOfEntry(entry);
		selection.end = selection.start + entry.length();
		selection.brandName = entry;
		selection.position = position;
		selections.add(selection);
		highlightSelections(selectedBrandsView, selectedText.toString(), selections);
	}

	private void removeSelection(String entry) {
		int start = indexOfEntry(entry);
		int length = entry.length();
		if (start != -1) {
			selectedText.delete(start, start + length);
			selectedBrandsView.setText(selectedText);
			int foundIndex = 0;
			boolean found = false;
			int index = 0;
			// Same index shift as removeClickedBrand, but the checkbox is left to the caller. If entry
			// is not found in selections, entry 0 is removed.
			do {
				if (index >= selections.size()) {
					break;
				}
				BrandSelection selection = (BrandSelection) selections.get(index);
				if (entry.equals(selection.brandName)) {
					found = true;
					foundIndex = index;
				} else if (found) {
					selection.start = selection.start - length;
					selection.end = selection.end - length;
				}
				index++;
			} while (true);
			selections.remove(foundIndex);
			highlightSelections(selectedBrandsView, selectedText.toString(), selections);
		}
	}

	/**
	 * Rebuilds every span from scratch; setText replaces any previous spans. Exceptions, such as
	 * offsets outside text, are only logged, and true is always returned.
	 */
	private boolean highlightSelections(TextView view, String text, List list) {
		try {
			SpannableString spannable = new SpannableString(text);
			int i = 0;
			for (; i < list.size(); i++) {
				// Must be set before the span is built, because the BrandClickSpan constructor
				// reads spanIndex to pick its brand.
				spanIndex = i;
				BrandClickSpan span = new BrandClickSpan(this, list);
				int start = ((BrandSelection) list.get(i)).start;
				int end = ((BrandSelection) list.get(i)).end;
				// Text typed at the edges does not join a span.
				spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			view.setText(spannable);
			view.setLinkTextColor(Color.parseColor("#a9a9a9"));
			// Needed for the ClickableSpans to receive taps.
			view.setMovementMethod(LinkMovementMethod.getInstance());
			view.setFocusable(false);
			view.setClickable(false);
			view.setLongClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	final void showSearchList() {
		findViewById(R.id.img_search_icon).setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		loadFailOtherLayout.setVisibility(View.GONE);
	}

	private void showBrandPanel() {
		findViewById(R.id.img_search_icon).setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		loadFailOtherLayout.setVisibility(View.VISIBLE);
		SystemUtils.hideKeyboard(this, searchEdit);
		// Clearing the text fires the watcher, which empties the search results.
		searchEdit.setText("");
		searchEdit.clearFocus();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open search list and leaves the screen only from the brand panel.
		if (searchListView.getVisibility() == View.VISIBLE) {
			searchListView.setVisibility(View.GONE);
			showBrandPanel();
		} else {
			SystemUtils.hideKeyboardForActivity(this);
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.title_rightBtn:
			String chosen = selectedText.toString().trim();
			if (!"".equals(chosen)) {
				Intent result = new Intent();
				// Two-space separators become commas after trimming: "A  B  " becomes "A,B". The
				// hint is stripped in case it is still in the text.
				result.putExtra("brand", chosen.replace("最多选择5个品牌：", "").replace("  ", ","));
				setResult(RESULT_OK, result);
				finish();
			} else {
				SystemUtils.showToast(this, "品牌不能为空", 0);
			}
			break;
		case R.id.img_search_icon:
		case R.id.et_brandsearch:
			searchEdit.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
			showSearchList();
			break;
		case R.id.title_leftBtn:
			onBackPressed();
			break;
		case R.id.layout_around_selectbrand:
			showBrandPanel();
			break;
		case R.id.loading_again:
			brandPanel.setVisibility(View.VISIBLE);
			letterBladeView.setVisibility(View.VISIBLE);
			requestBrands();
			loadFailOtherLayout.setVisibility(View.VISIBLE);
			loadingFailLayout.setVisibility(View.GONE);
			break;
		}
	}
}
