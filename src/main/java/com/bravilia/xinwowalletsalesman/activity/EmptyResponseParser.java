package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class EmptyResponseParser extends ResponseParser
{

    public EmptyResponseParser(SetActivity setactivity)
    {
        super();
        activity = setactivity;
    }
    
    final SetActivity activity;
  
    @Override
    protected final Object parseData(String s)
    {
      return null;
    }
}
