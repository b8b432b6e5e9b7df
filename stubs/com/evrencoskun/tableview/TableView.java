// Stand-in for com.evrencoskun.tableview.TableView (table view library): a view laying out the corner, column headers, row headers and cells through its adapter.
package com.evrencoskun.tableview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

/**
 * The header row (corner, when there are row headers, then the column headers) sits above the
 * rows; both scroll sideways together, the rows also up and down.
 */
public class TableView extends FrameLayout implements ITableView {

    private final FrameLayout mCorner;
    private final RecyclerView mColumnHeaders;
    private final RecyclerView mCells;
    private AbstractTableAdapter mAdapter;
    private ITableViewListener mListener;

    /**
     * Table attributes from the layout XML, such as header sizes and selection colours, are
     * ignored in this stub, unlike the library's view, which reads them.
     */
    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner, the row headers and the cells all sit in this one horizontal scroll, so row
        // headers scroll sideways with the cells, unlike the library, where the row header column
        // and the corner stay fixed at the left.
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setFillViewport(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        mCorner = new FrameLayout(context);
        mCorner.setVisibility(GONE);
        header.addView(mCorner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mColumnHeaders = new RecyclerView(context);
        mColumnHeaders.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mColumnHeaders.setNestedScrollingEnabled(false);
        header.addView(mColumnHeaders, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCells = new RecyclerView(context);
        mCells.setLayoutManager(new LinearLayoutManager(context));
        content.addView(mCells, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        scroll.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        mAdapter = adapter;
        adapter.setTableView(this);
        final RecyclerView.Adapter<AbstractViewHolder> headers = new ColumnHeaderAdapter(adapter);
        adapter.addColumnHeaderObserver(() -> {
            headers.notifyDataSetChanged();
            updateCorner();
        });
        mColumnHeaders.setAdapter(headers);
        mCells.setAdapter(adapter.getCellRecyclerViewAdapter());
        mCorner.removeAllViews();
        View corner = adapter.onCreateCornerView();
        if (corner != null) mCorner.addView(corner);
        updateCorner();
    }

    public AbstractTableAdapter getAdapter() {
        return mAdapter;
    }

    private void updateCorner() {
        boolean rowHeaders = mAdapter.getRowHeaderItems() != null && !mAdapter.getRowHeaderItems().isEmpty();
        mCorner.setVisibility(rowHeaders ? VISIBLE : GONE);
    }

    public void setTableViewListener(ITableViewListener listener) {
        mListener = listener;
    }

    @Override
    public ITableViewListener getTableViewListener() {
        return mListener;
    }

    public void setSelectedRow(int row) {
        mAdapter.getCellRecyclerViewAdapter().setSelectedRow(row);
    }

    public void scrollToRowPosition(int row, int offset) {
        ((LinearLayoutManager) mCells.getLayoutManager()).scrollToPositionWithOffset(row, offset);
    }

    private class ColumnHeaderAdapter extends RecyclerView.Adapter<AbstractViewHolder> {
        private final AbstractTableAdapter mTable;

        ColumnHeaderAdapter(AbstractTableAdapter table) {
            mTable = table;
        }

        @Override
        public int getItemCount() {
            return mTable.getColumnHeaderItems() == null ? 0 : mTable.getColumnHeaderItems().size();
        }

        @Override
        public int getItemViewType(int position) {
            return mTable.getColumnHeaderItemViewType(position);
        }

        @Override
        public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final AbstractViewHolder holder = mTable.onCreateColumnHeaderViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) mListener.onColumnHeaderClicked(holder, holder.getAdapterPosition());
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (mListener != null) mListener.onColumnHeaderLongPressed(holder, holder.getAdapterPosition());
                return mListener != null;
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(AbstractViewHolder holder, int position) {
            mTable.onBindColumnHeaderViewHolder(holder, mTable.getColumnHeaderItems().get(position), position);
        }
    }
}
