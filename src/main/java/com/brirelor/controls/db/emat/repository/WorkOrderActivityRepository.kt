/*
 * Wraps a WorkOrderActivityDAO behind WorkOrderActivitySource and passes each call straight
 * through, except getAllByWorkOrderCode, which turns a null or empty code into an unfiltered
 * getAll. The companion object creates one shared instance the first time it is asked and returns
 * that same instance on every later call.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.WorkOrderActivityDAO
import com.brirelor.controls.db.emat.entities.WorkOrderActivity
import com.brirelor.controls.db.emat.source.WorkOrderActivitySource

class WorkOrderActivityRepository
    constructor(workOrderActivityDAO: WorkOrderActivityDAO) : WorkOrderActivitySource {

    private val workOrderActivityDAO = workOrderActivityDAO

    override fun insert(workOrder : WorkOrderActivity){
        workOrderActivityDAO.insert(workOrder)
    }

    override fun deleteAll(){
        workOrderActivityDAO.deleteAll()
    }

    override fun getAll() : List<WorkOrderActivity> {
        return workOrderActivityDAO.getAll()
    }

    override fun getWorkOrderActivity(code : String): WorkOrderActivity? {
        return workOrderActivityDAO.getWorkOrderActivity(code)
    }


    override fun getAllByWorkOrderCode(code : String?) : List<WorkOrderActivity> {
        // Both null and "" return every activity, but " " is not empty and reaches the DAO's
        // filtered query.
        if(code.isNullOrEmpty()){
            return getAll()
        }
        return workOrderActivityDAO.getAllByWorkOrderCode(code)
    }

    companion object {

        var mInstance : WorkOrderActivityRepository? = null

        /**
         * Only the DAO from the first call is kept; later calls ignore their argument.
         */
        fun getInstance(workOrderDAO: WorkOrderActivityDAO) : WorkOrderActivityRepository {
            if(mInstance == null){
                mInstance = WorkOrderActivityRepository(workOrderDAO)
            }
            return mInstance!!
        }

    }

}
