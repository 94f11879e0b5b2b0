/*
 * Activity that, when created, posts a user name and pin code to the account list path through
 * HttpClient. The request carries an AccountListParser and names this activity as its response
 * listener. Both callbacks are empty, so the result is ignored.
 */
package com.bravilia.xinwowalletsalesman;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.parser.AccountListParser;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;

public class HttpTest extends BaseActivity 
        implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestParams params = new RequestParams();
        params.put("user_name", "13800000000");
        params.put("pin_code", "11111111111111111111111111111111111111111111111111111");
        // The activity is both the first ApiRequest argument and the ResponseListener whose
        // onSuccess or onFailure receives the ResponseEvent.
        HttpClient.post(params,new ApiRequest(this, ApiUrls.accountListPath, null, 1,new AccountListParser(),this));
    }

    @Override
    public final void onSuccess(ResponseEvent resp) {

    }

    @Override
    public final void onFailure(ResponseEvent resp) {
        
    }

}
