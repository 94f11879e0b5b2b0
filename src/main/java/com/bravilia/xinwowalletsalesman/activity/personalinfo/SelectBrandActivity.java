package com.bravilia.xinwowalletsalesman.activity.personalinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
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
		int i = activity.indexOfEntry(brandName);
		int j = brandName.length();
		if (i != -1) {
			boolean flag = false;
			int k = 0;
			// Only the first occurrence is deleted, so every later selection must shift left by j.
			activity.selectedText.delete(i, i + j);
			activity.selectedBrandsView.setText(activity.selectedText);

			for (int l = 0; l < activity.selections.size(); l++) {
				BrandSelection brandselection = (BrandSelection) activity.selections
						.get(l);
				if (brandName.equals(brandselection.brandName)) {
					flag = true;
					k = l;
					// -1 marks a brand added from search, which has no row in the brand list to
					// uncheck.
					if (brandselection.position != -1) {
						CheckBrandAdapter checkbrandadapter = (CheckBrandAdapter) activity.brandListView
								.getAdapter();
						boolean aflag[] = ((CheckBrandAdapter) (checkbrandadapter)).mCheckSelect;
						int i1 = brandselection.position;
						boolean flag1 = ((CheckBrandAdapter) (checkbrandadapter)).mCheckSelect[brandselection.position];
						boolean flag2;
						if (!flag1) {
							flag2 = true;
						} else {
							flag2 = false;
						}
						aflag[i1] = flag2;
						// Only rows on screen are searched; off-screen rows pick up the flag from
						// the adapter when they are bound.
						Iterator iterator = activity.brandListView
								.getTouchables().iterator();
						do {
							if (!iterator.hasNext()) {
								break;
							}
							View view = (View) iterator.next();
							TextView textview = (TextView) view
									.findViewById(R.id.txt_brand_name);
							if (brandName.trim().equals(textview.getText())) {
								ImageView imageview = (ImageView) view
										.findViewById(R.id.checkbox);
								int k1;
								if (checkbrandadapter.mCheckSelect[brandselection.position]) {
									k1 = R.drawable.icon_checkbox_selected;
								} else {
									k1 = R.drawable.icon_checkbox_default;
								}
								imageview.setImageResource(k1);
								break;
							}
						} while (true);
					}
				} else {
					if (flag) {
						// Example: removing "BB  " (j = 4) from "A  BB  C  " moves "C  " from
						// 7..10 to 3..6.
						brandselection.start = brandselection.start - j;
						brandselection.end = brandselection.end - j;
					}
				}
			}

			activity.selections.remove(k);
			activity.highlightSelections(
					activity.selectedBrandsView, activity.selectedText
							.toString(), activity.selections);

			int l1 = activity.countLetters();
			String s = activity.selectedText.toString().trim();
			boolean flag4 = "".equals(s);
			// countLetters() is also 1 for empty text, so the trimmed-empty check tells "no
			// brands" apart from "one brand" before restoring the hint.
			if (l1 == 1 && flag4) {
				activity.selectedBrandsView.setText("最多选择5个品牌：");
			}
		}
	}

	// Fills the search list with brands starting with the typed text, or an "add" entry if none match
	static void searchBrands(SelectBrandActivity activity, String s) {
		activity.searchResults.clear();
		for (int i = 0; i < activity.brands.size(); i++) {
			String s1 = (String) ((Map) activity.brands.get(i))
					.get("TITLE");
			if (s1.startsWith(s)) {
				activity.searchResults.add(s1);
			}
		}

		if (activity.searchResults.size() == 0) {
			activity.searchResults.add((new StringBuilder()).append("+将 ")
					.append(s).append(" 添加为我的品牌").toString());
		}
		activity.searchAdapter.setItems(activity.searchResults);
		activity.searchAdapter.notifyDataSetChanged();
		activity.readCachedTimestamp();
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
			String s = initialBrands;
			CheckBrandAdapter brandAdapter = (CheckBrandAdapter) this.brandAdapter;
			String s1 = s;
			// initialBrands is comma-separated, as this screen returns it. Each entry checks the
			// first brand whose TITLE it contains, at most one per entry.
			String as[] = s1.split(",");
			ArrayList arraylist = new ArrayList();
			int i = 0;
			int j;
			for (j = as.length; i < j; i++) {
				String s2 = as[i];
				int k = i;
				arraylist.add(k, s2);
			}

			for (int i1 = 0; i1 < arraylist.size(); i1++) {
				for (int j1 = 0; j1 < brands.size(); j1++) {
					boolean flag = ((String) arraylist.get(i1))
							.contains((String) ((Map) brands.get(j1)).get("TITLE"));
					if (flag) {
						brandAdapter.mCheckSelect[j1] = true;
						// The list position is passed so that tapping the span later can uncheck
						// this row.
						addSelection(
								(new StringBuilder()).append((String) arraylist.get(i1)).append("  ").toString(), j1);
						break;
					}
				}
			}
		}
		brandListView.setAdapter(brandAdapter);
		brandListView.setOnScrollListener((CheckBrandAdapter) brandAdapter);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setShowHeader(Boolean.valueOf(false));
		super.onCreate(bundle);
		searchResults = new ArrayList();
		initialBrands = getIntent().getStringExtra("brand");
		((TextView) findViewById(R.id.title_text)).setText(getStringById(R.string.select_spand));
		TextView textview = (TextView) findViewById(R.id.title_leftBtn);
		textview.setText(getStringById(R.string.qrcode_download_title_right));
		textview.setVisibility(View.VISIBLE);
		textview.setOnClickListener(this);
		TextView textview1 = (TextView) findViewById(R.id.title_rightBtn);
		textview1.setText(getStringById(R.string.title_sure));
		textview1.setVisibility(View.VISIBLE);
		textview1.setOnClickListener(this);
		brandPanel = LayoutInflater.from(this).inflate(R.layout.layout_select_brand, null);
		selectedBrandsView = (TextView) brandPanel.findViewById(R.id.ext_selectbrands);
		selectedBrandsView.setTextColor(Color.parseColor("#a9a9a9"));
		// -2 is WRAP_CONTENT, -1 is MATCH_PARENT, and rule 3 is RelativeLayout.BELOW.
		android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
		layoutparams.addRule(3, R.id.include_titlebar);
		if (selectedText.length() > 0) {
			selectedBrandsView.setText(selectedText);
		} else {
			selectedBrandsView.setText("最多选择5个品牌：");
		}
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.layout_around_selectbrand);
		relativelayout.addView(brandPanel, layoutparams);
		relativelayout.setClipChildren(false);
		android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-1, -1);
		layoutparams1.addRule(3, R.id.linearLayout1);
		loadFailOtherLayout.setLayoutParams(layoutparams1);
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
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (adapterview == searchListView) {
			// Position 0 may be the "add" entry. Splitting it on single spaces gives 3 parts, the
			// first "+将", only when the typed text has no space, and then the middle part is the
			// typed text. Any other shape, such as a brand named with two spaces, keeps the whole
			// row text.
			if (i == 0) {
				String[] as = ((String) searchResults.get(i)).split(" ");
				String s;
				if (as.length == 3 && "+将".equals(as[0])) {
					s = (new StringBuilder()).append(as[1]).append("  ").toString();
				} else {
					s = (new StringBuilder()).append((String) searchResults.get(0)).append("  ").toString();
				}
				tryAddBrand(s, -1);
			} else {
				tryAddBrand(
						(new StringBuilder()).append((String) searchResults.get(i)).append("  ").toString(), -1);
			}
			SystemUtils.hideKeyboard(this, searchEdit);
		} else if (adapterview == brandListView) {
			CheckBrandAdapter checkbrandadapter = (CheckBrandAdapter) brandListView.getAdapter();
			boolean flag3 = ((CheckBrandAdapter) (checkbrandadapter)).mCheckSelect[i];
			if (flag3) {
				String s2 = (new StringBuilder()).append(((Map) brands.get(i)).get("TITLE")).append("  ")
						.toString();
				removeSelection(s2);
			} else {
				boolean flag4 = tryAddBrand(
						(new StringBuilder()).append(((Map) brands.get(i)).get("TITLE")).append("  ")
								.toString(),
						i);
				// At the limit the checkbox stays as it was; tryAddBrand has already shown the
				// toast.
				if (!flag4) {
					return;
				}
			}
			// The checked flag flips only after the text and selections were updated above, so the
			// branch above reads the old state.
			boolean aflag[] = ((CheckBrandAdapter) (checkbrandadapter)).mCheckSelect;
			boolean flag1;
			if (!checkbrandadapter.mCheckSelect[i]) {
				flag1 = true;
			} else {
				flag1 = false;
			}
			aflag[i] = flag1;
			ImageView imageview = (ImageView) view.findViewById(R.id.checkbox);
			int j;
			if (checkbrandadapter.mCheckSelect[i]) {
				j = R.drawable.icon_checkbox_selected;
			} else {
				j = R.drawable.icon_checkbox_default;
			}
			imageview.setImageResource(j);
			int k = countLetters();
			String s3 = selectedText.toString().trim();
			boolean flag2 = "".equals(s3);
			if (k == 1 && flag2) {
				selectedBrandsView.setText("最多选择5个品牌：");
			}
		}
	}

	/**
	 * Returns false only when five brands are already chosen. If s is already one of the entries
	 * it is not appended again, but true is still returned, so the caller toggles the row.
	 */
	private boolean tryAddBrand(String s, int i) {
		boolean flag;
		if (countLetters() >= 5) {
			flag = false;
			SystemUtils.showToast(this, "最多选择 5 个品牌", 0);
		} else {
			int j = indexOfEntry(s);
			if (j == -1) {
				addSelection(s, i);
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Counts the two-space-separated entries. Trailing empty pieces are dropped by split, so "A  B
	 * " gives 2. Empty text gives 1, the same as one brand.
	 */
	final int countLetters() {
		int l;
		try {
			String[] splits = selectedText.toString().split("  ");
			l = splits.length;
		} catch (Exception e) {
			e.printStackTrace();
			l = 1;
		}
		return l;
	}

	/**
	 * Where s, a name and its two spaces, stands as a whole entry of selectedText, or -1: "米  " is
	 * not found inside "小米  ".
	 */
	final int indexOfEntry(String s) {
		return ("  " + selectedText).indexOf("  " + s);
	}

	private void addSelection(String s, int i) {
		selectedText.append(s);
		selectedBrandsView.setText(selectedText);
		BrandSelection brandselection = new BrandSelection(this);
		// indexOfEntry finds the first such entry, which is this newly appended one only because
		// tryAddBrand skips entries already chosen.
		brandselection.start = indexOfEntry(s);
		brandselection.end = brandselection.start + s.length();
		brandselection.brandName = s;
		brandselection.position = i;
		selections.add(brandselection);
		highlightSelections(selectedBrandsView, selectedText.toString(), selections);
	}

	private void removeSelection(String s) {
		int i = indexOfEntry(s);
		int k = s.length();
		if (i != -1) {
			selectedText.delete(i, i + k);
			selectedBrandsView.setText(selectedText);
			int l = 0;
			boolean flag = false;
			int j = 0;
			// Same index shift as removeClickedBrand, but the checkbox is left to the caller. If s
			// is not found in selections, entry 0 is removed.
			do {
				if (j >= selections.size()) {
					break;
				}
				BrandSelection brandselection = (BrandSelection) selections.get(j);
				if (s.equals(brandselection.brandName)) {
					flag = true;
					l = j;
				} else if (flag) {
					brandselection.start = brandselection.start - k;
					brandselection.end = brandselection.end - k;
				}
				j++;
			} while (true);
			selections.remove(l);
			highlightSelections(selectedBrandsView, selectedText.toString(), selections);
		}
	}

	/**
	 * Rebuilds every span from scratch; setText replaces any previous spans. Exceptions, such as
	 * offsets outside s, are only logged, and true is always returned.
	 */
	private boolean highlightSelections(TextView textview, String s, List list) {
		try {
			SpannableString spannablestring = new SpannableString(s);
			int i = 0;
			for (; i < list.size(); i++) {
				// Must be set before the span is built, because the BrandClickSpan constructor
				// reads spanIndex to pick its brand.
				spanIndex = i;
				BrandClickSpan brandclickspan = new BrandClickSpan(this, list);
				int j = ((BrandSelection) list.get(i)).start;
				int k = ((BrandSelection) list.get(i)).end;
				// 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at the edges does not join a span.
				spannablestring.setSpan(brandclickspan, j, k, 33);
			}

			textview.setText(spannablestring);
			textview.setLinkTextColor(Color.parseColor("#a9a9a9"));
			// Needed for the ClickableSpans to receive taps.
			textview.setMovementMethod(LinkMovementMethod.getInstance());
			textview.setFocusable(false);
			textview.setClickable(false);
			textview.setLongClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	final void readCachedTimestamp() {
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
			String temp = selectedText.toString().trim();
			if (!"".equals(temp)) {
				Intent resultdata = new Intent();
				// Two-space separators become commas after trimming: "A  B  " becomes "A,B". The
				// hint is stripped in case it is still in the text. -1 is RESULT_OK.
				resultdata.putExtra("brand", temp.replace("最多选择5个品牌：", "").replace("  ", ","));
				setResult(-1, resultdata);
				finish();
			} else {
				SystemUtils.showToast(this, "品牌不能为空", 0);
			}
			break;
		case R.id.img_search_icon:
		case R.id.et_brandsearch:
			searchEdit.requestFocus();
			((InputMethodManager) getSystemService("input_method")).showSoftInput(searchEdit, 2);
			readCachedTimestamp();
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
