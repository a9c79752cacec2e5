package com.scwang.smartrefresh.layout.api;

/** Replacement for SmartRefreshLayout 1.x's layout type (see layout.SmartRefreshLayout). */
public interface RefreshLayout {
}
