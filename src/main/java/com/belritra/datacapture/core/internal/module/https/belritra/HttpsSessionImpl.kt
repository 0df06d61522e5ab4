/*
 * Runs requests for one session through a DefaultHttpsClient, which gets a cellular-access
 * interceptor and a listener tied to this session at construction. startRequest numbers each
 * HttpsRequestTask from the client's id counter and hands it to the client, and
 * shouldAllowExpiredCertificates switches the expired-certificate trust managers. The delegate is
 * read and written under a fair read-write lock.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import com.belritra.datacapture.core.internal.module.https.NativeHttpsRequest
import com.belritra.datacapture.core.internal.module.https.NativeHttpsSession
import com.belritra.datacapture.core.internal.module.https.NativeHttpsSessionConfiguration
import com.belritra.datacapture.core.internal.module.https.NativeHttpsSessionDelegate
import com.belritra.datacapture.core.internal.module.https.NativeHttpsTask
import com.belritra.datacapture.core.internal.module.https.belritra.client.DefaultHttpsClient
import com.belritra.datacapture.core.internal.module.https.belritra.client.HttpsClient
import com.belritra.datacapture.core.internal.module.https.belritra.client.TaskIdGenerator
import com.belritra.datacapture.core.internal.module.https.belritra.interceptors.CellularAccessInterceptor
import com.belritra.datacapture.core.internal.module.https.belritra.listeners.HttpsSessionListener
import com.belritra.datacapture.core.internal.module.https.trusts.AllowExpiredCertificatesTrustManager
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

internal class HttpsSessionImpl(configuration: NativeHttpsSessionConfiguration) : NativeHttpsSession() {

    override val configuration: NativeHttpsSessionConfiguration = configuration

    private val client: HttpsClient = DefaultHttpsClient(configuration)

    init {
        val interceptor = CellularAccessInterceptor(
            configuration.allowsCellularAccess
        )
        client.addInterceptor(interceptor)
        val listener = HttpsSessionListener(this)
        client.addListener(listener)
    }

    override fun shouldAllowExpiredCertificates(allow: Boolean) {
        // These casts require the concrete client, handler and holder types, and any other
        // implementation throws ClassCastException here. Only trust managers of type
        // AllowExpiredCertificatesTrustManager change; with none present, the call does nothing.
        val delegate = (client as DefaultHttpsClient).sslSocketHandler as SslSocketHandler
        val factoryCreator = delegate.factoryCreator as SocketFactoryHolder
        factoryCreator.trustManagers.value
            .filterIsInstance<AllowExpiredCertificatesTrustManager>()
            .forEach { it.setAllowExpired(allow) }
    }

    override fun startRequest(request: NativeHttpsRequest): NativeHttpsTask {
        val httpsClient = client as DefaultHttpsClient
        // getAndIncrement yields the value before the increment, so a counter at 5 gives this task
        // id 5 and the next task 6.
        val task = HttpsRequestTask(
            (httpsClient.taskIdGenerator as TaskIdGenerator).counter.getAndIncrement(),
            request,
            httpsClient.sslSocketHandler as SslSocketHandler,
            httpsClient.taskHandler
        )
        httpsClient.execute(task)
        return task
    }

    private val lock = ReentrantReadWriteLock(true)

    override var delegate: NativeHttpsSessionDelegate? = null
        get() {
            lock.readLock().withLock {
                return field
            }
        }
        set(value) {
            // Read locks held by this thread must be released before the write lock can be taken
            val readLock = lock.readLock()
            // A thread cannot upgrade a read lock to the write lock without deadlocking, so its
            // read holds are dropped first. A thread that already holds the write lock may take it
            // again, so it drops nothing. For example, two read holds and no write hold give 2.
            val readHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0

            repeat(readHoldCount) {
                readLock.unlock()
            }

            val writeLock = lock.writeLock()
            writeLock.lock()
            try {
                field = value
            } finally {
                // Taking the read locks back while the write lock is still held restores the
                // caller's holds, and no other writer can get in between.
                repeat(readHoldCount) {
                    readLock.lock()
                }
                writeLock.unlock()
            }
        }
}
