/*
 * Lets the user pick a brand from a list grouped by first letter, with an A–Z side bar for
 * jumping, and hands the chosen brand's id and name back to the calling activity as its result.
 * onCreate sends one of two requests, and onSuccess fills the shared brands list with one map per
 * brand. countLetters tallies those maps per letter, and the tallies build the SectionIndexHelper
 * that both the adapter and the side bar use. On failure a retry layout replaces the list, and its
 * button sends the same request again.
 */
package com.bravilia.xinwowalletsalesman.activity.nearbrand;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.adapter.SelectBrandAdapter;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.model2.BaseModel;
import com.bravilia.xinwowalletsalesman.model2.DataCache;
import com.bravilia.xinwowalletsalesman.model2.PageEntry;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.BrandCacheParser;
import com.bravilia.xinwowalletsalesman.parser2.BrandListParser;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.view.BladeView;
import com.bravilia.xinwowalletsalesman.view.LetterChangeListener;
import com.bravilia.xinwowalletsalesman.view.PinnedHeaderListView;
import com.bravilia.xinwowalletsalesman.view.SectionIndexHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 附近品牌 选择品牌
 */
public class AroundSelectBrandActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener, LetterChangeListener
{
    public ListView brandListView = null;
    protected SectionIndexHelper sectionIndexer;
    protected BladeView letterBladeView = null;
    protected BaseAdapter brandAdapter = null;
    protected LinearLayout loadingFailLayout;
    /**
     * Decides whether an extra head row, picked as brand "0", sits above the brands. It is read
     * only when the adapter is first created, so setShowHeader has effect only before the first
     * successful response.
     */
    private boolean showHeader = true;
    private String categoryId;

    /**
     * Section names in side-bar order; their indexes match the "ABCDEFGHIJKLMNOPQRSTUVWXYZ" string
     * that countLetters and onLetterChanged search, so the three must stay aligned.
     */
    private String[] letters =
            {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Number of brands per letter, indexed like letters; rebuilt from the whole brands list on
     * every countLetters call.
     */
    private int[] letterCounts;
    /**
     * Raw list of maps, one per brand; the code reads the upper-case keys FIRST_LETTER, ID and
     * TITLE from them, and responses append to it rather than replace it.
     */
    public List brands = null;
    public RelativeLayout loadFailOtherLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_around_select_brand);


        ((TextView) findViewById(R.id.title_text)).setText(getStringById(R.string.select_spand));


        TextView rightBtn = (TextView) findViewById(R.id.title_rightBtn);
        rightBtn.setText(getStringById(R.string.qrcode_download_title_right));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        loadFailOtherLayout = (RelativeLayout) findViewById(R.id.layout_loadfail_other);
        loadingFailLayout = (LinearLayout) findViewById(R.id.loading_fail);
        brandListView = (ListView) findViewById(R.id.mAroundBarndListView);
        letterBladeView = (BladeView) findViewById(R.id.mLetterBladeView);
        letterBladeView.setOnLetterChangedListener(this);
        brandListView.setOnItemClickListener(this);

        Button reloadBtn = (Button) findViewById(R.id.loading_again);
        reloadBtn.setOnClickListener(this);

        // Created before any request is sent, because both response paths add to it.
        brands = new ArrayList();
        categoryId = getIntent().getStringExtra("categoryId");
        // A null or "0" category loads all brands through the cached path (request code 1); any
        // other id asks for that category's brands (request code 2). These codes must match the
        // cases in onSuccess.
        if (categoryId != null && !"0".equals(categoryId))
        {
            RequestParams params = new RequestParams();
            params.put("id", categoryId);
            ApiRequest req = new ApiRequest(this, ApiUrls.brandsPath, null, 2, new BrandListParser(), this);
            HttpClient.post(params, req);
        } else
        {
            requestBrands();
        }

    }


    @Override
    protected void onPause()
    {
        // Ends the page timing that onResume starts under the same page name; the two names must
        // match for the pair to line up.
        StatService.onPageEnd(this, getResources().getString(R.string.choose_brand));
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        StatService.onPageStart(this, getResources().getString(R.string.choose_brand));
        super.onResume();
    }

    /**
     * Counts brands per first letter by finding the upper-cased FIRST_LETTER in the A–Z string;
     * for example, rows "a", "B" and "b" give counts[0]=1 and counts[1]=2. A letter outside A–Z
     * gives index -1, and a missing one throws; either way the catch stops the loop and leaves
     * later rows uncounted.
     */
    private void countLetters()
    {
        try
        {
            this.letterCounts = new int[this.letters.length];
            Iterator iterator = this.brands.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                {
                    return;
                }
                Map map = (Map) iterator.next();
                int letterIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(((String) map.get("FIRST_LETTER")).toUpperCase());
                int[] counts = this.letterCounts;
                counts[letterIndex] = (1 + counts[letterIndex]);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the timestamp stored for the all-brands URL in T_TIMESTAMP, or "0" when there is no
     * row, the value is null or empty, or the query throws.
     */
    private String readCachedTimestamp()
    {
        String result = "0";
        DbHelper db = new DbHelper(DbConfig.DB_NAME, this);
        try
        {
            Map timestampMap = db.queryFirst("select timestamp,url from T_TIMESTAMP where url= '" + ApiUrls.allBrandsPath + "'");
            db.close();
            if (timestampMap == null)
            {
                result = "0";
            } else
            {
                String timestamp = (String) timestampMap.get("TIMESTAMP");
                if (timestamp == null || "".equals(timestamp))
                {
                    timestampMap.clear();
                    result = "0";
                } else
                {
                    timestampMap.clear();
                    result = timestamp;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Needs sectionIndexer built first. The same adapter object also listens to scrolling, which
     * it needs to drive the pinned letter header.
     */
    protected void setupAdapter()
    {
        brandAdapter = new SelectBrandAdapter(brands, sectionIndexer, AroundSelectBrandActivity.this);
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnScrollListener((SelectBrandAdapter) brandAdapter);
    }


    /**
     * Posts the cached timestamp (or "0") with request code 1. Its reply is handled in onSuccess
     * case 1, which takes the brands from the local T_BRAND_INFO table, not from the reply itself.
     */
    protected final void requestBrands()
    {
        String timestamp = readCachedTimestamp();
        RequestParams params = new RequestParams();
        params.put("timestamp", timestamp);
        ApiRequest req = new ApiRequest(this, ApiUrls.allBrandsPath, null, 1, new BrandCacheParser(this, ApiUrls.allBrandsPath), this);
        HttpClient.post(params, req);
    }

    /**
     * Dispatches on the request code given to each ApiRequest; both cases dismiss dialog 0 first
     * and then either create the adapter once or just refresh it.
     */
    @Override
    public final void onSuccess(ResponseEvent event)
    {
        switch (event.requestCode)
        {
            default:
                break;
            case 2:
                removeDialog(0);
                DataCache cache = (DataCache) event.data;
                if (event.errorCode == 0)
                {
                    Iterator iterator = cache.entries.iterator();
                    while (iterator.hasNext())
                    {
                        PageEntry entry = (PageEntry) iterator.next();
                        // Each entry becomes a map with the same upper-case keys the database path
                        // yields, so countLetters and onItemClick read both paths alike.
                        Map map = new HashMap();
                        map.put("FIRST_LETTER", entry.firstLetter.toUpperCase());
                        map.put("TITLE", entry.title);
                        map.put("SHOP_NUM", entry.shopNum);
                        map.put("ID", entry.id);
                        this.brands.add(map);
                    }
                    countLetters();
                }
                // In this case the adapter is built even when errorCode is not 0, which gives a
                // list with no brands.
                if (this.brandAdapter == null)
                {
                    if (this.showHeader)
                    {
                        View headerLayout = LayoutInflater.from(this).inflate(R.layout.list_item_around_head, null);
                        brandListView.addHeaderView(headerLayout);
                    }
                    this.sectionIndexer = new SectionIndexHelper(this.letters, this.letterCounts);
                    setupAdapter();
                    // The letter of the top row stays pinned over the list: not over the "all brands" head row,
                    // which it would hide, nor over an empty list, which has no letter.
                    if (!this.brands.isEmpty() && !this.showHeader) ((PinnedHeaderListView) brandListView).setPinnedHeaderView(getLayoutInflater().inflate(R.layout.brand_pinned_header, brandListView, false));
                } else
                {
                    this.brandAdapter.notifyDataSetChanged();
                }

                // The entries were all copied into brands above, so the parsed cache is emptied.
                cache.entries.clear();
                break;

            case 1:
                removeDialog(0);
                BaseModel model = (BaseModel) event.data;
                // Copies the response's code and message onto the parsed model.
                model.setCode(event.errorCode);
                model.setData(model.getTitle());
                model.setMessage(event.errorMsg);

                // 品牌列表从本地数据库读取
                DbHelper db = new DbHelper(DbConfig.DB_NAME, this);
                try
                {
                    // The list is taken from the local table whatever event.errorCode is; only the
                    // adapter setup below depends on success.
                    List brandMaps = db.query("select first_letter, shop_num, id, title from T_BRAND_INFO ");
                    db.close();
                    // Rows are added only when the query returns some; countLetters still runs, so
                    // letterCounts exists even for an empty table.
                    if (brandMaps.size() > 0)
                    {
                        this.brands.addAll(brandMaps);
                    }
                    brandMaps.clear();
                    countLetters();

                } catch (Exception e)
                {
                    e.printStackTrace();
                    db.close();
                }
                // On an error code no adapter is created on a first load; the server's message is
                // shown in a dialog instead.
                if (event.errorCode == 0)
                {
                    if (this.brandAdapter != null)
                    {
                        this.brandAdapter.notifyDataSetChanged();
                    } else
                    {
                        if (this.showHeader)
                        {
                            View headerLayout = LayoutInflater.from(this).inflate(R.layout.list_item_around_head, null);
                            brandListView.addHeaderView(headerLayout);
                        }
                        this.sectionIndexer = new SectionIndexHelper(this.letters, this.letterCounts);
                        setupAdapter();
                        // The letter of the top row stays pinned over the list: not over the "all brands" head row,
                        // which it would hide, nor over an empty list, which has no letter.
                        if (!this.brands.isEmpty() && !this.showHeader) ((PinnedHeaderListView) brandListView).setPinnedHeaderView(getLayoutInflater().inflate(R.layout.brand_pinned_header, brandListView, false));
                    }
                } else
                {
                    showMessageDialog(getStringById(R.string.error_alert), event.errorMsg);
                }
                break;

        }
    }

    @Override
    public final void onFailure(ResponseEvent event)
    {
        // Dismisses dialog 0 and swaps the normal layout for the retry layout, whichever request
        // failed.
        removeDialog(0);

        loadFailOtherLayout.setVisibility(View.GONE);

        loadingFailLayout.setVisibility(View.VISIBLE);
        onRetryHook();

    }

    /**
     * Empty by default; a subclass may override it to act each time a request fails.
     */
    protected void onRetryHook()
    {
    }


    /**
     * 品牌item点击事件
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent result = new Intent();
        String brandId;
        String brandName;
        // The "all brands" head row, when the list has one, answers 0; the brands follow it.
        int headers = this.brandListView.getHeaderViewsCount();
        if (position < headers)
        {
            brandId = "0";
        } else
        {
            // The header count is subtracted because brands holds only the brand rows; with one
            // head row, position 3 reads brands.get(2). Concatenating with "" turns any ID type
            // into a String.
            brandId = "" + ((Map) this.brands.get(position - headers)).get("ID");
        }
        result.putExtra("brandId", brandId);
        if (position < headers)
        {
            brandName = "0";
        } else
        {
            brandName = (String) ((Map) this.brands.get(position - headers)).get("TITLE");
        }
        result.putExtra("brandName", brandName);
        // The result is set before finish so the caller receives RESULT_OK with both extras.
        setResult(RESULT_OK, result);
        finish();
    }


    @Override
    public final void onLetterChanged(String letter)
    {
        if ((letter != null) && (this.sectionIndexer != null))
        {
            // The letter's index in A–Z is its section; for example, "C" is section 2.
            int section = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter);
            int position = this.sectionIndexer.getPositionForSection(section);

            Logger.debug("MyLog", "s" + ":" + letter + ",section:" + section + ",position:" + position);
            if (position != -1)
            {
                // The indexer gives a position within brands only, so the head rows are added
                // back; a first "C" brand at position 5 with one head row selects list row 6.
                this.brandListView.setSelection(position + this.brandListView.getHeaderViewsCount());
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // This title button ends the activity, through onBackPressed, without setting a
            // result.
            case R.id.title_rightBtn:
                onBackPressed();
                break;

            case R.id.loading_again:
                // Reloads what onCreate asked for: the category's brands, or all brands.
                if (categoryId != null && !"0".equals(categoryId))
                {
                    RequestParams params = new RequestParams();
                    params.put("id", categoryId);
                    HttpClient.post(params, new ApiRequest(this, ApiUrls.brandsPath, null, 2, new BrandListParser(), this));
                } else
                {
                    requestBrands();
                }
                // The layouts are switched back as soon as the request is sent; onFailure swaps
                // them again if it fails once more.
                loadFailOtherLayout.setVisibility(View.VISIBLE);
                loadingFailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Finishes without setResult, so the caller gets RESULT_CANCELED and no extras.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Takes a Boolean that is unboxed into the field, so passing null throws a
     * NullPointerException.
     */
    public final void setShowHeader(Boolean show)
    {
        this.showHeader = show;
    }
}
