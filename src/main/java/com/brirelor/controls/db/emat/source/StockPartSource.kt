/*
 * Contract for StockPart storage and the only contract here with update. It offers three nullable
 * lookups: by code and stock code, by stock code and line number, or by integer id. Rows can be
 * listed all together or per stock code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.StockPart

interface StockPartSource {
    fun insert(stockPart: StockPart)
    fun deleteAll()
    fun getAll(): List<StockPart>
    fun getAllByStock(code : String): List<StockPart>
    fun getStockPart(code : String,stockCode : String): StockPart?
    fun getStockPartWithCode(stockCode: String, lineNumber: String): StockPart?
    fun getStockPartWithId(id: Int): StockPart?
    fun update(stockPart: StockPart)
}
