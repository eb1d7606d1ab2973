// Replacement for the SmartRefreshLayout library (not served by any reachable registry), written from the app's calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
