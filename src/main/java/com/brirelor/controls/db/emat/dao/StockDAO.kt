/*
 * Reads, clears and replaces emat_stock rows through SQL that Room generates. Each list query
 * groups by stock_code, so every code appears once. The filters use LIKE, so callers may pass % or
 * _ patterns, and matching ignores ASCII case.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.Stock

@Dao
interface StockDAO {

    /**
     * SQLite fills the columns that are not grouped from one row of each stock_code group, and it
     * does not define which row.
     */
    @Query("SELECT * FROM emat_stock GROUP BY stock_code")
    fun getAll(): MutableList<Stock>

    /**
     * This query has no grouping and counts every row with a non-null stock_code. For example, two
     * rows sharing code A give 2 here, while getAll returns one Stock for A.
     */
    @Query("SELECT COUNT(stock_code) FROM emat_stock")
    fun getCounts(): Int?

    @Query("SELECT * FROM emat_stock WHERE status LIKE :status GROUP BY stock_code")
    fun getAll(status: String): MutableList<Stock>

    @Query("SELECT * FROM emat_stock WHERE status NOT LIKE :status GROUP BY stock_code")
    fun getAllExceptStatus(status: String): MutableList<Stock>

    @Query("SELECT * FROM emat_stock WHERE (status NOT LIKE :status AND stock_code LIKE :stockCode) GROUP BY stock_code")
    fun getAllExceptStatusByCode(status: String, stockCode: String): MutableList<Stock>

    @Query("SELECT * FROM emat_stock WHERE (status LIKE :status AND stock_code LIKE :stockCode) GROUP BY stock_code")
    fun getAllByFilter(status: String, stockCode: String): MutableList<Stock>

    @Query("SELECT * FROM emat_stock WHERE stock_code LIKE :stockCode GROUP BY stock_code")
    fun getAllByCode(stockCode: String): MutableList<Stock>

    @Query("DELETE FROM emat_stock")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(stock: Stock)
}
