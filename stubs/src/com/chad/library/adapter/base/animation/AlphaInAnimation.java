// Stand-in for BaseRecyclerViewAdapterHelper's AlphaInAnimation (com.chad.library.adapter.base): a small working replacement, not the real library.
package com.chad.library.adapter.base.animation;

public class AlphaInAnimation implements BaseAnimation {
}
