// Stand-in for com.evrencoskun.tableview.adapter.AbstractTableAdapter (table view library): holds the table's items and makes its views through the subclass.
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.ITableView;
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/** CH, RH and C are the column header, row header and cell item types; cells are a list of rows. */
public abstract class AbstractTableAdapter<CH, RH, C> {

    protected Context mContext;
    protected List<CH> mColumnHeaderItems;
    protected List<RH> mRowHeaderItems;
    /** Rows of cells, each a List of C. */
    protected List<? extends Object> mCellItems;

    private ITableView mTableView;
    private final CellRecyclerViewAdapter mCellRecyclerViewAdapter = new CellRecyclerViewAdapter(this);
    private final List<Runnable> mColumnHeaderObservers = new ArrayList<>();

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition);

    public abstract View onCreateCornerView();

    public abstract int getColumnHeaderItemViewType(int position);

    public abstract int getRowHeaderItemViewType(int position);

    /** position is the cell's column. */
    public abstract int getCellItemViewType(int position);

    public void setTableView(ITableView tableView) {
        mTableView = tableView;
    }

    public ITableView getTableView() {
        return mTableView;
    }

    /** rowHeaderItems hold RH and cellItems rows of C: callers hand them over as plain lists. */
    @SuppressWarnings("unchecked")
    public void setAllItems(List<CH> columnHeaderItems, List<? extends Object> rowHeaderItems, List<? extends Object> cellItems) {
        mColumnHeaderItems = columnHeaderItems;
        mRowHeaderItems = (List<RH>) (List<?>) rowHeaderItems;
        mCellItems = cellItems;
        for (Runnable observer : mColumnHeaderObservers) observer.run();
        mCellRecyclerViewAdapter.notifyDataSetChanged();
    }

    public List<? extends Object> getCellItems() {
        return mCellItems;
    }

    public void setCellItems(List<? extends Object> cellItems) {
        mCellItems = cellItems;
        mCellRecyclerViewAdapter.notifyDataSetChanged();
    }

    public List<CH> getColumnHeaderItems() {
        return mColumnHeaderItems;
    }

    public List<RH> getRowHeaderItems() {
        return mRowHeaderItems;
    }

    public RH getRowHeaderItem(int position) {
        return mRowHeaderItems.get(position);
    }

    @SuppressWarnings("unchecked")
    public void changeCellItemButNotNotify(int column, int row, C cellModel) {
        ((List<C>) mCellItems.get(row)).set(column, cellModel);
    }

    public CellRecyclerViewAdapter getCellRecyclerViewAdapter() {
        return mCellRecyclerViewAdapter;
    }

    /** The table hears here when the column headers change. */
    public void addColumnHeaderObserver(Runnable observer) {
        mColumnHeaderObservers.add(observer);
    }
}
