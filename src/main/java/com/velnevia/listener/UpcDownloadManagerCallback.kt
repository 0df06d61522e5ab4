/*
 * Represents an upc download outcome as failure or success. Only the success case exposes its
 * result code and an optional token.
 */
package com.velnevia.listener

import com.velnevia.core.models.ResultCode

sealed class UpcDownloadManagerCallback(code: ResultCode) {

    class UpcDownloadFailure(private val code: ResultCode) : UpcDownloadManagerCallback(code)

    class UpcDownloadSuccess(val code: ResultCode, val token: String?) :
        UpcDownloadManagerCallback(code)

}
