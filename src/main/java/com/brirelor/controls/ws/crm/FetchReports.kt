/*
 * Delegates to mApi.workShopListReport with the task's userId and returns its result.
 */
package com.brirelor.controls.ws.crm

internal fun LoadAtelierDataTask.fetchReports() = mApi.workShopListReport(userId)
