/*
 * Wraps a WorkOrderDAO behind WorkOrderSource and forwards inserts, deletes and lookups unchanged,
 * while getAll chooses between the DAO's unfiltered query and its organization-filtered query. The
 * companion object builds one shared instance on first use.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.WorkOrderDAO
import com.brirelor.controls.db.emat.entities.WorkOrder
import com.brirelor.controls.db.emat.source.WorkOrderSource

class WorkOrderRepository
    constructor(workOrderDAO: WorkOrderDAO) : WorkOrderSource {

    private val workOrderDAO = workOrderDAO

    override fun insert(workOrder : WorkOrder){
        workOrderDAO.insert(workOrder)
    }

    override fun deleteAll(){
        workOrderDAO.deleteAll()
    }

    override fun getAll(storeOrganziation : String) : List<WorkOrder> {
            // An empty organization string selects the DAO's no-argument getAll, so "" lists every
            // work order rather than none.
            if(storeOrganziation.isEmpty()){
                return workOrderDAO.getAll()
            }
            return workOrderDAO.getAll(storeOrganziation)
    }

    override fun getWorkOrder(code : String): WorkOrder? {
        return workOrderDAO.getWorkOrder(code)
    }
    companion object {

        var mInstance : WorkOrderRepository? = null

        /**
         * Later calls return the first instance and ignore their DAO argument.
         */
        fun getInstance(workOrderDAO: WorkOrderDAO) : WorkOrderRepository {
            if(mInstance == null){
                mInstance = WorkOrderRepository(workOrderDAO)
            }
            return mInstance!!
        }

    }

}
