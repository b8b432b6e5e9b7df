package com.brirelor.controls.ws.crm

/**
 * Chỉ gọi ws lấy linked item của câu hỏi form (VI) và trả dữ liệu thô, không ghi DB ở đây.
 */
internal class LinkedItemsViLoader(private val task: LoadAtelierDataTask) {

    /**
     * This step touches neither progress nor the latch, so it is not counted.
     */
    suspend fun load() =
        task.mApi.dynamicformGetQuestionLinkedItem(task.userId, "VI")
}
