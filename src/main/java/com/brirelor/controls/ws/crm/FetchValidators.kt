/*
 * Delegates to mApi.workShopListValidator with the task's userId and returns its result.
 */
package com.brirelor.controls.ws.crm

internal fun LoadAtelierDataTask.fetchValidators() = mApi.workShopListValidator(userId)
