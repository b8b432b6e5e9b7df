/*
 * Returns the task API's ouvrage item levels for the task's user.
 */
package com.brirelor.controls.ws.crm

internal class OuvrageItemLevelsFetch(
    private val task: LoadAtelierDataTask
) {

    suspend fun fetch() = task.mApi.workShopListOuvrageItemLevel(task.userId)
}
