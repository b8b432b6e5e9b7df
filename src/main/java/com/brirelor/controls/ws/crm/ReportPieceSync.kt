package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.ReportPieceTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Tải danh sách report piece từ ws, ghi lại vào DB (nếu có dữ liệu) rồi cập nhật tiến độ.
 */
internal class ReportPieceSync(private val task: LoadAtelierDataTask) {

    suspend fun run() {
        val listRPS = withContext(Dispatchers.Default) {
            task.mApi.workShopListReportPiece(task.userId)
        }
        // The table is cleared and refilled only when the call returns a list, so a null response
        // keeps the old report pieces in the DB.
        if (listRPS != null) {
            ReportPieceTableAdapter.getInstance(task.mContext).clear()
            ReportPieceTableAdapter.getInstance(task.mContext).add(listRPS)
        }

        task.progress++
        val percent = (task.progress * 100.0f / task.maxProgress).roundToInt()
        task.publishProgress(percent)
        // The latch is counted down even when no data was written.
        task.countDownLatch?.countDown()
    }
}
