/*
 * Caches chart column rows in graphic_column_list and maps them to GraphicColumn objects. All
 * access goes through the ContentResolver on the table name appended to
 * ContentProviderDB.CONTENT_URI. add bulk-inserts a list; getAll, getByGraphId and getById read
 * rows back through getGraphicColumnFromCursor; and clear empties the table. A lazily created
 * singleton holds the application context.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.GraphicColumn;

import java.util.ArrayList;
import java.util.List;

public class GraphicColumnTableAdapter
{
    public static final String TABLE_NAME = "graphic_column_list";

    /********************************************************************************************************************************
     * Column of Table
     *******************************************************************************************************************************/
    public static String COL_ID = "form_id";
    
    /**
     * The form_id column above holds the column id and is the primary key, so each column id
     * appears at most once. graph_id links a column to its chart and can repeat across rows.
     */
    public static String COL_GRAPH_ID = "graph_id";
    public static String COL_QUESTION_ID = "ques_id";
    public static String COL_QUESTION_TITLE = "question_title";
    public static String COL_ACTION = "action";
    public static String COL_TITLE = "title";
    /**
     * Column and reference values are stored as real and read back with getFloat.
     */
    public static String COL_COLUMN_VALUE = "column_value";
    public static String COL_REF_VALUE = "ref_value";
    public static String COL_TYPE = "column_type";
    /**
     * This is the SQL statement to create that table in database
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer primary key, " + COL_GRAPH_ID + " integer, "
            + COL_QUESTION_ID + " integer, " + COL_QUESTION_TITLE + " text, " + COL_ACTION + " text," + COL_TITLE + " text," + COL_TYPE + " text,"
            + COL_COLUMN_VALUE + " real," + COL_REF_VALUE + " real)";
    
    private static GraphicColumnTableAdapter mInstance;
    private Context mContext;
    
    /**
     * Only the first call creates the adapter, keeping the application context; later context
     * arguments are ignored.
     */
    public static GraphicColumnTableAdapter getInstance(Context context)
    {
        if (mInstance == null)
            mInstance = new GraphicColumnTableAdapter(context.getApplicationContext());
        
        return mInstance;
    }
    
    private GraphicColumnTableAdapter(Context context)
    {
        this.mContext = context;
    }
    
    public int getCount()
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // COUNT(*) returns a single row; an empty table gives 0.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] { "COUNT(*)" }, null, null, null);
        
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        
        cursor.close();
        return count;
    }
    
    public int add(List<GraphicColumn> columns)
    {
        int valuesCount = 0;
        
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // One ContentValues per column, in list order, sent in one bulkInsert. The provider's
        // inserted-row count is returned.
        ContentValues[] valuesArray = new ContentValues[columns.size()];
        for (int i = 0; i < columns.size(); i++)
        {
            GraphicColumn column = columns.get(i);
            
            ContentValues values = new ContentValues();
            // The column id fills the primary key, so a batch containing an id already in the
            // table cannot add a second row with that id.
            values.put(COL_ID, column.getColumnId());
            values.put(COL_GRAPH_ID, column.getGraphId());
            values.put(COL_QUESTION_ID, column.getQuestId());
            values.put(COL_QUESTION_TITLE, column.getQuestTitle());
            values.put(COL_ACTION, column.getAction());
            values.put(COL_TITLE, column.getTitle());
            values.put(COL_REF_VALUE, column.getRefValue());
            values.put(COL_TYPE, column.getType());
            values.put(COL_COLUMN_VALUE, column.getColumnValue());
            valuesArray[i] = values;
        }
        valuesCount = mContext.getContentResolver().bulkInsert(uri, valuesArray);
        return valuesCount;
    }
    
    public boolean clear()
    {
        boolean isDelete = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes every row. Returns true only if something was removed, so an empty table gives
        // false.
        int total = mContext.getContentResolver().delete(uri, null, null);
        isDelete = (total > 0) ? true : false;
        return isDelete;
    }
    
    public ArrayList<GraphicColumn> getAll()
    {
        ArrayList<GraphicColumn> columns = new ArrayList<GraphicColumn>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // No sort order is given, so rows come back in whatever order the provider returns them.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext())
            columns.add(getGraphicColumnFromCursor(cursor));
        
        cursor.close();
        return columns;
    }
    
    public ArrayList<GraphicColumn> getByGraphId(long graphId)
    {
        ArrayList<GraphicColumn> columns = new ArrayList<GraphicColumn>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Returns all columns of one chart, sorted by column id ascending.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_GRAPH_ID + "=" + graphId, null, COL_ID);
        while (cursor.moveToNext())
            columns.add(getGraphicColumnFromCursor(cursor));
        
        cursor.close();
        return columns;
    }
    
    public GraphicColumn getById(long columnId)
    {
        GraphicColumn column = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Looks up the primary key, so at most one row can match. Returns null when the id is
        // absent.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + columnId, null, null);
        if (cursor.moveToFirst())
            column = getGraphicColumnFromCursor(cursor);
        
        cursor.close();
        return column;
    }
    
    private GraphicColumn getGraphicColumnFromCursor(Cursor cursor)
    {
        GraphicColumn column = new GraphicColumn();
        column.setColumnId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        column.setGraphId(cursor.getLong(cursor.getColumnIndex(COL_GRAPH_ID)));
        column.setQuestId(cursor.getLong(cursor.getColumnIndex(COL_QUESTION_ID)));
        column.setQuestTitle(cursor.getString(cursor.getColumnIndex(COL_QUESTION_TITLE)));
        column.setAction(cursor.getString(cursor.getColumnIndex(COL_ACTION)));
        column.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        column.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        // Real values are read with getFloat and so are narrowed to float precision.
        column.setRefValue(cursor.getFloat(cursor.getColumnIndex(COL_REF_VALUE)));
        column.setColumnValue(cursor.getFloat(cursor.getColumnIndex(COL_COLUMN_VALUE)));
        return column;
    }
}
