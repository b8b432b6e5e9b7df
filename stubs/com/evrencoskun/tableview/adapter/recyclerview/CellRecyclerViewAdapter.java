// Stand-in for com.evrencoskun.tableview...CellRecyclerViewAdapter (table view library): lays out each row (row header, then cells) through the table adapter.
package com.evrencoskun.tableview.adapter.recyclerview;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.List;

public class CellRecyclerViewAdapter extends RecyclerView.Adapter<CellRecyclerViewAdapter.RowHolder> {

    private static final int SELECTED_COLOR = 0xFFE0E0E0;

    private final AbstractTableAdapter<?, ?, ?> mTableAdapter;
    private int mSelectedRow = -1;

    public CellRecyclerViewAdapter(AbstractTableAdapter<?, ?, ?> tableAdapter) {
        mTableAdapter = tableAdapter;
    }

    /** The cells of one column, row by row; rows too short for it are skipped. */
    public List<Object> getColumnItems(int column) {
        List<Object> items = new ArrayList<>();
        List<?> rows = mTableAdapter.getCellItems();
        if (rows == null) return items;
        for (Object row : rows) {
            List<?> cells = (List<?>) row;
            if (column < cells.size()) items.add(cells.get(column));
        }
        return items;
    }

    public void setSelectedRow(int row) {
        mSelectedRow = row;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<?> rows = mTableAdapter.getCellItems();
        return rows == null ? 0 : rows.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a plain LinearLayout that holds all of its cells, unlike the library, where
        // each row is a horizontal RecyclerView that recycles cells and scrolls in step with the
        // column headers.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.bind(position);
    }

    /** Keeps the holders it made, per column, while their view types stay the same. */
    class RowHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mRow;
        private AbstractViewHolder mHeader;
        private int mHeaderType;
        private final List<AbstractViewHolder> mCells = new ArrayList<>();
        private final List<Integer> mCellTypes = new ArrayList<>();

        RowHolder(LinearLayout row) {
            super(row);
            mRow = row;
        }

        void bind(final int row) {
            mRow.removeAllViews();
            List<AbstractViewHolder> shown = new ArrayList<>();
            List<?> rowHeaders = mTableAdapter.getRowHeaderItems();
            if (rowHeaders != null && row < rowHeaders.size()) {
                int type = mTableAdapter.getRowHeaderItemViewType(row);
                if (mHeader == null || mHeaderType != type) {
                    mHeader = mTableAdapter.onCreateRowHeaderViewHolder(mRow, type);
                    mHeaderType = type;
                }
                final AbstractViewHolder header = mHeader;
                mRow.addView(detach(header.itemView));
                header.itemView.setOnClickListener(v -> {
                    ITableViewListener listener = listener();
                    if (listener != null) listener.onRowHeaderClicked(header, row);
                });
                header.itemView.setOnLongClickListener(v -> {
                    ITableViewListener listener = listener();
                    if (listener != null) listener.onRowHeaderLongPressed(header, row);
                    return listener != null;
                });
                mTableAdapter.onBindRowHeaderViewHolder(header, rowHeaders.get(row), row);
                shown.add(header);
            }
            List<?> cells = (List<?>) mTableAdapter.getCellItems().get(row);
            for (int c = 0; c < cells.size(); c++) {
                final int column = c;
                int type = mTableAdapter.getCellItemViewType(column);
                if (column >= mCells.size()) {
                    mCells.add(null);
                    mCellTypes.add(type);
                }
                if (mCells.get(column) == null || mCellTypes.get(column) != type) {
                    mCells.set(column, mTableAdapter.onCreateCellViewHolder(mRow, type));
                    mCellTypes.set(column, type);
                }
                final AbstractViewHolder cell = mCells.get(column);
                mRow.addView(detach(cell.itemView));
                // set before binding, so that a click listener the adapter sets wins
                cell.itemView.setOnClickListener(v -> {
                    ITableViewListener listener = listener();
                    if (listener != null) listener.onCellClicked(cell, column, row);
                });
                cell.itemView.setOnLongClickListener(v -> {
                    ITableViewListener listener = listener();
                    if (listener != null) listener.onCellLongPressed(cell, column, row);
                    return listener != null;
                });
                mTableAdapter.onBindCellViewHolder(cell, cells.get(column), column, row);
                shown.add(cell);
            }
            if (mSelectedRow >= 0) {
                for (AbstractViewHolder holder : shown) {
                    // Selection only sets the holders' backgrounds to a fixed grey or to
                    // transparent, while the library takes its selected and unselected colours
                    // from the table's attributes.
                    holder.setBackgroundColor(row == mSelectedRow ? SELECTED_COLOR : Color.TRANSPARENT);
                }
            }
        }

        private ITableViewListener listener() {
            return mTableAdapter.getTableView() == null ? null : mTableAdapter.getTableView().getTableViewListener();
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }
}
