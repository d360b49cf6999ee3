package com.quavetor.bricks.common;

import android.view.View;

/**
 * A RecyclerView adapter reports item clicks through this single callback. It passes the clicked
 * view, the item's string data and its position in the list.
 */
public interface OnRecyclerViewOnClickListener {
    /**
     * 点击的回调事件
     * @param view 点击的view
     * @param data 点击的数据
     * @param position 下标
     */
    public void onItemClick(View view , String data, int position);
}
