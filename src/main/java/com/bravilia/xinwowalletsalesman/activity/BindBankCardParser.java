package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.network.ResponseParser;

final class BindBankCardParser extends ResponseParser
{

    public BindBankCardParser(BindBankCardActivity bindbankcardactivity)
    {
        activity = bindbankcardactivity;
    }

    protected final Object parseResponse(String s)
    {
        return s;
    }
    
    final BindBankCardActivity activity;
    
}
