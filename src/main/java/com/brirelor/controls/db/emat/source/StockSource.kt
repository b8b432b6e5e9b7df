/*
 * Contract for Stock storage with a list filtered by both status and stock code, and getCounts,
 * whose Int result is nullable.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Stock

interface StockSource {
    fun insert(stock: Stock)
    fun deleteAll()
    fun getAll(): List<Stock>
    fun getAllByFilter(status : String, stockCode : String): List<Stock>
    fun getCounts(): Int?
}
