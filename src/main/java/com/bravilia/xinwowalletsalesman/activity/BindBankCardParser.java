package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class BindBankCardParser extends ResponseParser
{

    public BindBankCardParser(BindBankCardActivity bindbankcardactivity)
    {
        activity = bindbankcardactivity;
    }

    protected final Object parseData(String s)
    {
        return s;
    }
    
    final BindBankCardActivity activity;
    
}
