// Stand-in for XRecyclerView (com.rmondjone:xrecyclerview, not served by any registry): a plain
// RecyclerView that keeps the pull-to-refresh and load-more settings LockTableView's callers make.
package com.rmondjone.xrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean noMore;
    private boolean refreshing;

    public XRecyclerView(Context context) {
        super(context);
    }

    public void setPullRefreshEnabled(boolean enabled) { pullRefreshEnabled = enabled; }

    public void setLoadingMoreEnabled(boolean enabled) { loadingMoreEnabled = enabled; }

    public void refreshComplete() { refreshing = false; }

    public void setNoMore(boolean noMore) { this.noMore = noMore; }
}
