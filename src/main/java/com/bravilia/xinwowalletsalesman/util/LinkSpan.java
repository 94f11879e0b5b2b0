/*
 * A clickable span that opens SquareWebActivity with a BaseInfo carrying one link's URL under the
 * "webItem" extra. The URL is chosen when the span is built, from LinkUtils.linkIndex. The span
 * must therefore be built right after that index is set, as setLinkText does in its loop.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;

import java.util.List;

final class LinkSpan extends ClickableSpan {
    private String url;
    final Context context;
    final List links;

    LinkSpan(List links, Context context) {
        this.links = links;
        this.context = context;
        // The static index is read only here, so later changes to it do not affect this span.
        this.url = ((LinkInfo) links.get(LinkUtils.linkIndex)).text;
    }

    @Override
    public final void onClick(View widget) {
        // Clicks that come from a view other than a TextView are ignored.
        if ((widget instanceof TextView)) {
            BaseInfo info = new BaseInfo();
            info.flagged = false;
            info.url = this.url;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("webItem", info);
            intent.putExtras(bundle);
            intent.setClass(this.context, SquareWebActivity.class);
            this.context.startActivity(intent);
        }
    }
}
