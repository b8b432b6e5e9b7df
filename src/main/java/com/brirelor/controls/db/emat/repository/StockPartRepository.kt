/*
 * Passes stock part reads and writes straight through to a StockPartDAO behind the StockPartSource
 * interface, adding only one rule: an empty stock code means all parts. One shared instance is
 * kept in the companion object and built on the first getInstance call.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.StockPartDAO
import com.brirelor.controls.db.emat.entities.StockPart
import com.brirelor.controls.db.emat.source.StockPartSource

class StockPartRepository(private val stockPartDAO: StockPartDAO):
    StockPartSource {

    companion object {
        var mInstance: StockPartRepository? = null

        /**
         * Builds the instance only while mInstance is null, so the DAO passed on later calls is
         * ignored and every caller gets the repository bound to the first DAO given.
         */
        fun getInstance(stockPartDAO: StockPartDAO): StockPartRepository {
            if (mInstance == null) {
                mInstance = StockPartRepository(stockPartDAO)
            }
            return mInstance!!
        }
    }

    override fun insert(stockPart: StockPart) {
        stockPartDAO.insert(stockPart)
    }

    override fun deleteAll(){
        stockPartDAO.deleteAll()
    }

    override fun getAll() : MutableList<StockPart>{
        return stockPartDAO.getAll()
    }

    override fun getAllByStock(code: String) : MutableList<StockPart>{
        return if (code.isEmpty()) stockPartDAO.getAll() else stockPartDAO.getAll(code)
    }

    override fun getStockPart(code: String, stockCode: String) : StockPart?{
        return stockPartDAO.getStockPart(code,stockCode)
    }

    override fun getStockPartWithCode(stockCode: String, lineNumber: String): StockPart? =
        stockPartDAO.getStockPartWithCode(stockCode, lineNumber)

    override fun getStockPartWithId(id: Int): StockPart? = stockPartDAO.getStockPartWithId(id)

    override fun update(stockPart: StockPart) = stockPartDAO.update(stockPart)
}
