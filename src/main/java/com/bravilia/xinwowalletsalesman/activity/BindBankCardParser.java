/*
 * Response parser that passes the body through unchanged, so the bank-card request's data is the
 * raw response text.
 */
package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class BindBankCardParser extends ResponseParser
{

    public BindBankCardParser(BindBankCardActivity activity)
    {
        this.activity = activity;
    }

    protected final Object parseData(String result)
    {
        return result;
    }
    
    final BindBankCardActivity activity;
    
}
