/*
 * Base for turning a captured ID into capture-result entries: subclasses implement extract and use
 * the helpers to render each field as a string.
 */
package com.wm.newArchitecture.model

import android.text.TextUtils
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.DateResult
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

abstract class FieldExtractor(private val capturedId: CapturedId?) {

    abstract fun extract(): List<ScanResultEvent.CaptureResult.Entry>

    /**
     * Null or empty input becomes the literal text "null", so entries never carry a Kotlin null.
     */
    protected fun extractField(field: String?): String {
        return if (TextUtils.isEmpty(field)) "null" else field!!
    }

    protected fun extractField(dateResult: DateResult?): String {
        return if (dateResult == null) {
            "null"
        } else dateFormat.format(
            dateResult.localDate
        )
    }

    companion object {
        /**
         * One formatter is shared by all instances, giving dates like 2024-01-31.
         */
        private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
