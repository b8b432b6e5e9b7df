/*
 * Wraps a StockDAO behind StockSource, handing most calls straight through and keeping one shared
 * instance created on the first getInstance call.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.StockDAO
import com.brirelor.controls.db.emat.entities.Stock
import com.brirelor.controls.db.emat.source.StockSource

class StockRepository(private val stockDAO: StockDAO):
    StockSource {

    companion object {
        var mInstance: StockRepository? = null

        fun getInstance(stockDAO: StockDAO): StockRepository {
            if (mInstance == null) {
                mInstance = StockRepository(stockDAO)
            }
            return mInstance!!
        }
    }

    override fun insert(stock: Stock) {
        stockDAO.insert(stock)
    }

    override fun deleteAll(){
        stockDAO.deleteAll()
    }

    override fun getAll() : MutableList<Stock>{
        return stockDAO.getAll()
    }

    override fun getAllByFilter(status: String, stockCode: String) : MutableList<Stock>{
        // Both the status and the stock code are sent as patterns with % on each side, so status
        // "A" reaches the DAO as "%A%". An empty stock code picks the query that takes the status
        // alone.
        return if (stockCode.isEmpty()) stockDAO.getAllExceptStatus("%$status%") else stockDAO.getAllExceptStatusByCode("%$status%","%$stockCode%")
    }

    override fun getCounts() : Int?{
        return stockDAO.getCounts()
    }
}
