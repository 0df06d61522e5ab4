/*
 * Helpers for strings and times: nullable string-to-Long parsing, second/millisecond conversion
 * through TimeUnit, a second difference between timestamps, and comma-list parsing that logs
 * failures instead of throwing.
 */
package com.velnevia.core.commons

import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.ErrorParams
import java.util.concurrent.TimeUnit

/**
 * Utility class for conversions
 */
object ConverterUtils {
    /**
     * Parse given string to long
     */
    fun parseToLong(value: String?): Long? {
        return try {
            // Text that is not a valid Long, such as "12a", returns null instead of throwing.
            value?.toLong()
        } catch (ex: Exception) {
            null
        }
    }

    fun getTimeInMS(timeInSeconds: Long): Long {
        return TimeUnit.SECONDS.toMillis(timeInSeconds)
    }

    fun getTimeInSecs(timeInMS: Long): Long {
        return TimeUnit.MILLISECONDS.toSeconds(timeInMS)
    }

    /**
     * Converts String of List into List of Int
     *
     * Ex: String -> "1,2,3" convert to List<Int> -> [1, 2, 3]
     *
     * @param stringOfList
     * @return [List<Int>]
     */
    fun convertStringToList(stringOfList: String?, wmShellLogger: IShellLogger): List<Int> {
        val returnList = mutableListOf<Int>()

        if (stringOfList.isNullOrEmpty()) {
            return returnList
        }

        // A bad element stops parsing, and the Ints added before it are still returned: "1,x,3"
        // gives [1]. Spaces are not trimmed, so "1, 2" fails at " 2".
        try {
            stringOfList.split(",").forEach {
                returnList.add(it.toInt())
            }
        } catch (e: Exception) {
            val barcodeMap = mutableMapOf<String, String>()
            barcodeMap["deptId"] = "" + stringOfList
            val errorMsg = ErrorUtils.getErrorMsg(e.localizedMessage)
            val errorParams = ErrorParams(
                errorCode = "ERROR_PARSING_DEPT_LIST",
                fileName = Utils::class.simpleName,
                message = errorMsg,
                requestBody = barcodeMap,
            )
            wmShellLogger.sendErrorLog(errorParams)
        }

        return returnList
    }

    fun getTimeDifferenceInSeconds(referenceTimeInMS: Long, completionTimeInMS: Long): Long {
        // Reference minus completion, truncated toward zero: 5500 and 2000 give 3. A later
        // completion gives a negative result.
        return TimeUnit.MILLISECONDS.toSeconds(referenceTimeInMS - completionTimeInMS)
    }
}
