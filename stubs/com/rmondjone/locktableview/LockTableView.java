// Stand-in for LockTableView (com.github.RmondJone:LockTableView, not served by any registry).
// Draws the rows into the given container as plain views: row 0 is the header, a click on a row
// reports its position (0 = header) and marks it with the selection colour. Locked first row and
// column are not kept on screen while scrolling; the table scrolls horizontally as a whole.
package com.rmondjone.locktableview;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class LockTableView {
    public interface OnItemClickListenter { void onItemClick(View item, int position); }
    public interface OnItemLongClickListenter { void onItemLongClick(View item, int position); }
    public interface OnTableViewListener { void onTableViewScrollChange(int x, int y); }
    public interface OnTableViewRangeListener {
        void onLeft(HorizontalScrollView view);
        void onRight(HorizontalScrollView view);
    }
    public interface OnLoadingListener {
        void onRefresh(XRecyclerView view, ArrayList<ArrayList<String>> data);
        void onLoadMore(XRecyclerView view, ArrayList<ArrayList<String>> data);
    }

    private final Context context;
    private final ViewGroup container;
    private ArrayList<ArrayList<String>> data;
    private final XRecyclerView tableScrollView;
    private int minColumnWidth = 60;
    private final SparseIntArray columnWidths = new SparseIntArray();
    private int minRowHeight = 20;
    private int maxRowHeight = 60;
    private int textSize = 16;
    private int headBackground = 0;
    private int headTextColor = Color.BLACK;
    private int contentTextColor = Color.BLACK;
    private int selectColor = Color.LTGRAY;
    private int cellPadding = 4;
    private String nullableString = "";
    private OnItemClickListenter clickListener;
    private OnItemLongClickListenter longClickListener;
    private OnTableViewListener scrollListener;
    private OnTableViewRangeListener rangeListener;
    private View selectedRow;

    public LockTableView(Context context, ViewGroup container, ArrayList<ArrayList<String>> data) {
        this.context = context;
        this.container = container;
        this.data = data;
        // This XRecyclerView is never added to the container and holds no rows, so settings
        // callers make on it through getTableScrollView change nothing on screen; in the library
        // it is the list that shows the table body.
        this.tableScrollView = new XRecyclerView(context);
    }

    public LockTableView setLockFristColumn(boolean lock) { return this; }
    public LockTableView setLockFristRow(boolean lock) { return this; }
    public LockTableView setMinColumnWidth(int dp) { minColumnWidth = dp; return this; }
    public LockTableView setColumnWidth(int column, int dp) { columnWidths.put(column, dp); return this; }
    public LockTableView setMinRowHeight(int dp) { minRowHeight = dp; return this; }
    public LockTableView setMaxRowHeight(int dp) { maxRowHeight = dp; return this; }
    public LockTableView setTextViewSize(int sp) { textSize = sp; return this; }
    public LockTableView setFristRowBackGroudColor(int colorRes) { headBackground = color(colorRes); return this; }
    public LockTableView setTableHeadTextColor(int colorRes) { headTextColor = color(colorRes); return this; }
    public LockTableView setTableContentTextColor(int colorRes) { contentTextColor = color(colorRes); return this; }
    public LockTableView setCellPadding(int dp) { cellPadding = dp; return this; }
    public LockTableView setNullableString(String text) { nullableString = text; return this; }
    public LockTableView setOnItemClickListenter(OnItemClickListenter l) { clickListener = l; return this; }
    public LockTableView setOnItemLongClickListenter(OnItemLongClickListenter l) { longClickListener = l; return this; }
    public LockTableView setTableViewListener(OnTableViewListener l) { scrollListener = l; return this; }
    public LockTableView setTableViewRangeListener(OnTableViewRangeListener l) { rangeListener = l; return this; }
    /**
     * The listener is dropped, so refresh and load-more are never reported, unlike the library,
     * which passes pull-to-refresh and load-more events to it.
     */
    public LockTableView setOnLoadingListener(OnLoadingListener l) { return this; }
    public LockTableView setOnItemSeletor(int colorRes) { selectColor = color(colorRes); return this; }

    public XRecyclerView getTableScrollView() { return tableScrollView; }

    public void setTableDatas(ArrayList<ArrayList<String>> data) {
        this.data = data;
        show();
    }

    public LockTableView show() {
        container.removeAllViews();
        final HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        selectedRow = null;
        // Every row is built as its own view at once, with no recycling as in the library's
        // RecyclerView.
        for (int r = 0; r < data.size(); r++) {
            rows.addView(row(r, data.get(r)));
        }
        scroll.addView(rows);
        scroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (scrollListener != null) scrollListener.onTableViewScrollChange(x, y);
            if (rangeListener == null) return;
            if (x == 0) rangeListener.onLeft(scroll);
            else if (!scroll.canScrollHorizontally(1)) rangeListener.onRight(scroll);
        });
        container.addView(scroll);
        return this;
    }

    private View row(final int position, ArrayList<String> cells) {
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setMinimumHeight(px(minRowHeight));
        final int background = position == 0 ? headBackground : Color.TRANSPARENT;
        row.setBackgroundColor(background);
        for (int c = 0; c < cells.size(); c++) {
            TextView cell = new TextView(context);
            String text = cells.get(c);
            cell.setText(text == null || text.isEmpty() ? nullableString : text);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            cell.setTextColor(position == 0 ? headTextColor : contentTextColor);
            int p = px(cellPadding);
            cell.setPadding(p, p, p, p);
            cell.setMinWidth(px(columnWidths.get(c, minColumnWidth)));
            cell.setMaxHeight(px(maxRowHeight));
            row.addView(cell);
        }
        row.setOnClickListener(v -> {
            if (position > 0) {
                if (selectedRow != null) selectedRow.setBackgroundColor(Color.TRANSPARENT);
                row.setBackgroundColor(selectColor);
                selectedRow = row;
            }
            if (clickListener != null) clickListener.onItemClick(v, position);
        });
        row.setOnLongClickListener(v -> {
            if (longClickListener == null) return false;
            longClickListener.onItemLongClick(v, position);
            return true;
        });
        return row;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    private int px(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
