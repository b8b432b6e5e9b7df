/*
 * Subclassing Guava's TypeToken records the generic type
 * BaseEmatResponse<GetPOReceiptActiveLineResponse> at runtime despite type erasure.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.BaseEmatResponse
import com.brirelor.apiEmat.response.GetPOReceiptActiveLineResponse
import com.google.common.reflect.TypeToken

class SyncPoReceiptActiveLineToken internal constructor() : TypeToken<BaseEmatResponse<GetPOReceiptActiveLineResponse>>()
