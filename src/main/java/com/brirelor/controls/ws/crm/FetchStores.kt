/*
 * Delegates to mApi.workShopList with the task's userId and returns its result.
 */
package com.brirelor.controls.ws.crm

internal fun LoadAtelierDataTask.fetchStores() = mApi.workShopList(userId)
