// Stand-in for com.evrencoskun.tableview.ITableView (table view library): what the adapter and holders see of the table.
package com.evrencoskun.tableview;

import com.evrencoskun.tableview.listener.ITableViewListener;

public interface ITableView {
    ITableViewListener getTableViewListener();
}
