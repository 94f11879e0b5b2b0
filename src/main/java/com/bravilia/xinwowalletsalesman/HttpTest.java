package com.bravilia.xinwowalletsalesman;

import android.os.Bundle;

import com.a.a.a.y;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.parser.AccountListParser;
import com.bravilia.xinwowalletsalesman.network.ApiRequest;
import com.bravilia.xinwowalletsalesman.network.ApiUrls;
import com.bravilia.xinwowalletsalesman.network.HttpClient;
import com.bravilia.xinwowalletsalesman.network.ResponseEvent;
import com.bravilia.xinwowalletsalesman.network.ResponseListener;

/**
 * Activity that posts one account-list request when created. Both response callbacks ignore the
 * result.
 */
public class HttpTest extends BaseActivity 
        implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        y params = new y();
        params.a("user_name", "13800000000");
        params.a("pin_code", "11111111111111111111111111111111111111111111111111111");
        // The request names this activity as listener, so the reply arrives in onSuccess or
        // onFailure.
        HttpClient.post(params,new ApiRequest(this, ApiUrls.ACCOUNT_LIST, null, 1,new AccountListParser(),this));
    }

    @Override
    public final void onSuccess(ResponseEvent resp) {

    }

    @Override
    public final void onFailure(ResponseEvent resp) {
        
    }

}
