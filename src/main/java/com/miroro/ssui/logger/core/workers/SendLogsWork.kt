/*
 * Uploads a batch of log events as a WorkManager job: doWork reads a url and raw log text from the
 * input data, getContent builds the JSON body, and the body is posted as text/plain. Only a JSON
 * reply whose status is ok, in any letter case, counts as success; anything else leads to a retry
 * or a failure.
 */
package com.miroro.ssui.logger.core.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.miroro.amp.httpsclient.HttpsClient
import org.apache.commons.lang3.StringUtils
import org.json.JSONArray
import org.json.JSONObject

class SendLogsWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private val client = HttpsClient()
    override fun doWork(): Result {
        val url = inputData.getString("url")
        val logs = inputData.getString("content")
        val maxRetries = 3
        // runAttemptCount starts at 0, so runs 0 and 1 give 1 and 2, which are below 3, and retry.
        // Run 2 gives 3 and fails, so there are three runs at most.
        val maxAttempts = runAttemptCount + 1
        if(StringUtils.isEmpty(url) || StringUtils.isEmpty(logs)){
            return Result.failure()
        }
        // Errors from the post, a bad JSON reply or a missing status are caught here and reach the
        // retry check.
        runCatching {
            val response = client.post(url!!, getHeadersForLogs(), getContent(logs)).response
            val responseJsonObj = if (response != null) {
                JSONObject(response)
            } else {
                JSONObject()
            }
            if (StringUtils.equalsIgnoreCase(
                    responseJsonObj.getString("status"),
                    "ok"
                )
            ) {
                return Result.success()
            }
        }
        return if (maxAttempts < maxRetries) {
            Result.retry()
        } else {
            Result.failure()
        }
    }

    private fun getHeadersForLogs(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "text/plain"
        return headers
    }

    /**
     * Empty pieces are dropped. A piece that is not valid JSON throws, and doWork turns that into
     * a retry.
     */
    private fun getContent(logs: String?): String {
        val events = JSONArray()
        val jsonObject = JSONObject()
        // Each log event is a JSON object; events are joined with "|^|"
        logs?.split("|^|")?.filter { it.isNotEmpty() }?.forEach {
            events.put(JSONObject(it))
        }
        jsonObject.put("events", events)
        return jsonObject.toString()

    }

}
