package com.braratia.lite4.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目及子控件点击事件监听接口
 */
public interface OnItemClickListener {

    /**
     * RecyclerView 条目点击事件
     * @param viewHolder 被点击条目的 ViewHolder
     * @param itemView 被点击的视图
     * @param position Item 的位置序号
     */
    void onItemClick(RecyclerView.ViewHolder viewHolder, View itemView, int position);

    /**
     * RecyclerView 条目子控件点击事件
     * @param itemView 被点击的视图
     * @param position item 的 position
     */
    void onChildClick(View itemView, int position);
}
