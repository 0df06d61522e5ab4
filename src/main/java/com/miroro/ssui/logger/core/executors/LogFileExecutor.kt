package com.miroro.ssui.logger.core.executors

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.miroro.ssui.logger.core.workers.SendLogsWork
import com.miroro.ssui.logger.models.Config
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Appends log entries to one file per log URL and hands full files, or all files when dumped, to
 * SendLogsWork as one batch of entries joined with "|^|"; a failed post is retried by the worker.
 */
class LogFileExecutor private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val logDir = File(appContext.filesDir, "ssui-logs")

    @Synchronized
    fun writeLogToFile(config: Config, logEntry: String) {
        val url = config.url
        if (url.isNullOrEmpty()) return
        logDir.mkdirs()
        val file = File(logDir, URLEncoder.encode(url, "UTF-8"))
        val entry = logEntry + SEPARATOR
        // WorkManager input data is limited to 10 KB, so a batch is sent before an entry would take
        // it past the batch size, and once it reaches that size.
        if (file.length() > 0 && file.length() + entry.toByteArray().size > MAX_BATCH_LENGTH) {
            send(file)
        }
        file.appendText(entry)
        if (file.length() >= MAX_BATCH_LENGTH) {
            send(file)
        }
    }

    @Synchronized
    fun dumpFiles() {
        logDir.listFiles()?.forEach { send(it) }
    }

    @Synchronized
    fun dumpFilesAndClear() {
        dumpFiles()
        instance = null
    }

    private fun send(file: File) {
        val content = file.readText()
        file.delete()
        if (content.isEmpty()) return
        val request = try {
            OneTimeWorkRequest.Builder(SendLogsWork::class.java)
                .setInputData(
                    Data.Builder()
                        .putString("url", URLDecoder.decode(file.name, "UTF-8"))
                        .putString("content", content)
                        .build()
                )
                .build()
        } catch (e: IllegalStateException) {
            // WorkManager input data holds at most 10 KB, so a single entry larger than that
            // cannot be sent and is dropped instead of failing the caller.
            return
        }
        WorkManager.getInstance(appContext).enqueue(request)
    }

    companion object {
        private const val SEPARATOR = "|^|"
        private const val MAX_BATCH_LENGTH = 8 * 1024
        private var instance: LogFileExecutor? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): LogFileExecutor {
            return instance ?: LogFileExecutor(context).also { instance = it }
        }
    }
}
