/*
 * Response parser for bank-card requests whose body is not needed: parseData discards the text it
 * is given and yields null.
 */
package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class BindBankCardNullParser extends ResponseParser
{

    protected final Object parseData(String result)
    {
        return null;
    }

    public BindBankCardNullParser(BindBankCardActivity activity)
    {
    	
        this.activity = activity;
    }
    
    final BindBankCardActivity activity;
    
}
