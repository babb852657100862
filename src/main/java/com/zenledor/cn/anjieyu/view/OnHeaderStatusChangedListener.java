/*
 * Callbacks for a collapsing header's expand and collapse events and each offset change.
 */
package com.zenledor.cn.anjieyu.view;

public interface OnHeaderStatusChangedListener {
    void onHeaderExpanded();

    void onHeaderCollapsed();

    void onHeaderOffsetChanged(int verticalOffset, int range, float headerRate,boolean isToolbarShow);

    void onHeaderStartExpanding();

    void onHeaderStartCollapsing();
}
