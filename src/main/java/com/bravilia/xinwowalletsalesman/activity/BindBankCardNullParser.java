package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.network.ResponseParser;

final class BindBankCardNullParser extends ResponseParser
{

    protected final Object parseResponse(String s)
    {
        return null;
    }

    public BindBankCardNullParser(BindBankCardActivity bindbankcardactivity)
    {
    	
        activity = bindbankcardactivity;
    }
    
    final BindBankCardActivity activity;
    
}
