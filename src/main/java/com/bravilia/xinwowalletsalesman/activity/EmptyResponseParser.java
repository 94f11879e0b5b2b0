/*
 * Parser used by the settings screen for requests whose body is ignored: parseData always returns
 * null, whatever text arrives.
 */
package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class EmptyResponseParser extends ResponseParser
{

    public EmptyResponseParser(SetActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    final SetActivity activity;
  
    @Override
    protected final Object parseData(String result)
    {
      return null;
    }
}
