// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
