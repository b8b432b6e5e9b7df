/*
 * Gives Room access to emat_stock_part rows, matched by inventory_code plus either part_code or
 * line_number. Single lookups return one row or null, and the bulk read and delete cover the whole
 * table. Insert replaces a row whose key already exists. Update rewrites the row matching the
 * entity's primary key.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.brirelor.controls.db.emat.entities.StockPart

@Dao
interface StockPartDAO {

    @Query("SELECT * FROM emat_stock_part")
    fun getAll(): MutableList<StockPart>

    @Query("DELETE FROM emat_stock_part")
    fun deleteAll()

    @Query("SELECT * FROM emat_stock_part WHERE inventory_code=:code")
    fun getAll(code: String): MutableList<StockPart>

    /**
     * The WHERE clause fixes part_code, so grouping on it yields at most one group, and LIMIT 1
     * only caps that.
     */
    @Query("SELECT * FROM emat_stock_part WHERE (part_code=:code AND inventory_code=:stockCode) GROUP BY part_code LIMIT 1")
    fun getStockPart(code: String, stockCode: String): StockPart?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(stockPart: StockPart)

    @Query("SELECT * FROM emat_stock_part WHERE inventory_code=:stockCode AND line_number=:lineNumber LIMIT 1")
    fun getStockPartWithCode(stockCode: String, lineNumber: String): StockPart?

    @Query("SELECT * FROM emat_stock_part WHERE id=:id")
    fun getStockPartWithId(id: Int): StockPart?

    @Update
    fun update(stockPart: StockPart)
}
