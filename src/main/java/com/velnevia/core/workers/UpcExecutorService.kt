/*
 * Creates one fixed pool of two threads on the first request and returns that same pool to every
 * later caller.
 */
package com.velnevia.core.workers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object UpcExecutorService {
    private var executorService: ExecutorService? = null

    fun getExecutorService(): ExecutorService? {
        if (executorService == null) {
            executorService =
                Executors.newFixedThreadPool(2)
        }
        return executorService
    }

}
