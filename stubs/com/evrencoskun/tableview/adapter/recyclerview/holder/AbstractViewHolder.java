// Stand-in for com.evrencoskun.tableview...AbstractViewHolder (table view library): holder of a header or cell view.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    /** Lets Kotlin callers write isRecyclable = false. */
    public void setRecyclable(boolean recyclable) {
        setIsRecyclable(recyclable);
    }

    /** Called by the table to show or clear the selection of the holder's row. */
    public void setBackgroundColor(int color) {
        itemView.setBackgroundColor(color);
    }
}
