package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class BindBankCardNullParser extends ResponseParser
{

    protected final Object parseData(String s)
    {
        return null;
    }

    public BindBankCardNullParser(BindBankCardActivity bindbankcardactivity)
    {
    	
        activity = bindbankcardactivity;
    }
    
    final BindBankCardActivity activity;
    
}
