/*
 * parseData returns the response body unchanged, so the request's listener receives the raw String
 * as its parsed data.
 */
package com.bravilia.xinwowalletsalesman.view;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

/**
 * 邀请请求的解析器：原样返回字符串，DownLoadCHeadView 自己再解析出链接和文案。
 */
final class InviteResponseParser extends ResponseParser {
    final DownLoadCHeadView view;

    InviteResponseParser(DownLoadCHeadView view) {
        this.view = view;
    }

    @Override
    protected final Object parseData(String result) {
        return result;
    }
}
