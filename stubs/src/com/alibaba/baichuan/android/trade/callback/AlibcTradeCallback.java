// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
