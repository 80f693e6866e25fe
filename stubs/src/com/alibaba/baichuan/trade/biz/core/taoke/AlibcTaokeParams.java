// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.alibaba.baichuan.trade.biz.core.taoke;

/**
 * The affiliate ids of a trade. The stand-in only keeps them.
 */
public class AlibcTaokeParams {
    private String pid;
    private String unionId;
    private String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
