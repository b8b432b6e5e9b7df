/*
 * Invoking returns task.mApi's workshop instance list for task.userId.
 */
package com.brirelor.controls.ws.crm

class FetchInstancesCoroutine(private val task: LoadAtelierDataTask) {

    operator fun invoke() = task.mApi.workShopListIntance(task.userId)

}
