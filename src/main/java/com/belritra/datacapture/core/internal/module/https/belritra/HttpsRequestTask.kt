/*
 * Runs one native HTTPS request as a task. Its status moves from pending through connecting,
 * sending, receiving and reading, and ends as a received response, an error or cancellation. start
 * drives the backend step by step, and each status change goes through exclusive, which throws
 * CancelledException once cancel has set the cancelled state. Accepted changes reach the observer
 * as StatusChangeEvent, and refused ones, such as a second start, reach it as
 * StatusTransitionEvent. The getters read the shared state under the read lock.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import com.belritra.datacapture.core.internal.module.https.NativeHttpsError
import com.belritra.datacapture.core.internal.module.https.NativeHttpsRequest
import com.belritra.datacapture.core.internal.module.https.NativeHttpsResponse
import com.belritra.datacapture.core.internal.module.https.NativeHttpsTaskState

import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write

internal class HttpsRequestTask(
    private val taskId: Int,
    private val nativeRequest: NativeHttpsRequest,
    sslSocketHandler: SslSocketHandler,
    private val observer: TaskObserver?,
) : HttpsTask() {

    /**
     * The backend gets the url, method, headers and socket handler now; the body is written only
     * later, in start.
     */
    private val backend: TaskBackend = HttpsConnection(
        RequestConfig(
            url = nativeRequest.url,
            method = nativeRequest.method,
            headers = nativeRequest.headers,
            sslSocketHandler = sslSocketHandler,
        ),
    )
    private val headerParser: HeaderParsingStrategy = HeaderParser()

    private val stateLock = ReentrantReadWriteLock(true)
    private var state: TaskStatus = PendingStatus

    init {
        notifyObserver()
    }

    override fun getId(): Int = taskId

    override fun getRequest() = nativeRequest

    override fun getProgress(): Float =
        stateLock.read {
            when (val it = state) {
                is PendingStatus -> 0.0f
                is ProgressStatus -> it.progress
                is CompletedStatus -> 1.0f
                is CancelledStatus -> 1.0f
            }
        }

    override fun getResponse(): NativeHttpsResponse? =
        stateLock.read {
            return@read when (val it = state) {
                is ResponseReceivedStatus -> it.response
                else -> null
            }
        }

    /**
     * Both an error and a cancellation yield a NativeHttpsError built with no arguments, so the
     * original cause is not passed on here.
     */
    override fun getError(): NativeHttpsError? =
        stateLock.read {
            return@read when (val it = state) {
                is ErrorResponse -> NativeHttpsError()
                is CancelledStatus -> NativeHttpsError()
                else -> null
            }
        }

    override fun getState() =
        stateLock.read {
            return@read when (state) {
                is PendingStatus -> NativeHttpsTaskState.ACTIVE
                is ProgressStatus -> NativeHttpsTaskState.ACTIVE
                is CompletedStatus -> NativeHttpsTaskState.COMPLETED
                is CancelledStatus -> NativeHttpsTaskState.CANCELLED
            }
        }

    /**
     * A CancelledException from exclusive means cancel has already changed the state and notified,
     * so it is swallowed. Any other failure becomes an error status, and the backend is
     * disconnected on every exit, including the early return below.
     */
    override fun start(): Unit = try {
        stateLock.read {
            // Only a pending task may start; a second call reports the refused move to connecting
            // and returns.
            if (state !is PendingStatus) {
                observer?.onEvent(
                    StatusTransitionEvent(
                        task = this,
                        currentStatus = state,
                        desiredStatus = ConnectingStatus,
                    ),
                )
                return
            }
        }
        // Connect
        stateLock.exclusive {
            state = ConnectingStatus
            notifyObserver()
        }
        // Connecting runs outside the lock, so cancel can take the lock and disconnect the backend
        // during this call.
        backend.connect()
        // Send
        backend.openOutputStream()?.let { outputStream ->
            stateLock.exclusive {
                // Sending is entered only when the backend returns an output stream; when it
                // returns null, the body is never written.
                state = SendingStatus
                notifyObserver()
            }
            outputStream.use {
                it.write(nativeRequest.body)
                it.flush()
            }
        }
        // Receive
        stateLock.exclusive {
            state = ReceivingStatus
            notifyObserver()
        }
        val parsedHeaders = headerParser.parse(backend.responseHeaders)

        stateLock.exclusive {
            state = ResponseStatus
            notifyObserver()
        }

        val statusCode = backend.getResponseCode()

        try {
            // A 2xx code reads the body from the input stream and anything else from the error
            // stream. For example, a 404 passes through ErrorStreamStatus but still ends as a
            // ResponseReceivedStatus carrying 404.
            val inputStream = when (statusCode in 200..299) {
                true -> {
                    stateLock.exclusive {
                        state = ReadingStatus
                        notifyObserver()
                    }
                    backend.openInputStream()
                }
                false -> {
                    stateLock.exclusive {
                        state = ErrorStreamStatus
                        notifyObserver()
                    }
                    backend.openErrorStream()
                }
            }
            val responseBytes = inputStream.use {
                it.readBytes()
            }

            val response = NativeHttpsResponse(
                statusCode,
                parsedHeaders,
                responseBytes,
            )
            stateLock.exclusive {
                state = ResponseReceivedStatus(response = response)
                notifyObserver()
            }
        } catch (exception: CancelledException) {
            // Rethrown so that the outer catch swallows it, instead of the next catch recording it
            // as a failure.
            throw exception
        } catch (throwable: Throwable) {
            // Failures from opening or reading a response stream are recorded here as an error
            // status.
            stateLock.write {
                setFailure(throwable)
            }
        }
    } catch (exception: CancelledException) {
        // Cancelled while running; the cancellation has already been reported.
    } catch (throwable: Throwable) {
        stateLock.write {
            setFailure(throwable)
        }
    } finally {
        disconnectBackend()
    }

    override fun cancel() {
        // We need to keep a span broad reference to the previousState to create the StatusTransitionEvent.
        // Therefore the total scope of the operation is locked entirely.
        stateLock.write {
            val previousState = state
            // A finished or already cancelled task keeps its state and only reports the refused
            // move. Otherwise the backend is disconnected before the state becomes cancelled, and
            // the next exclusive step in start then throws CancelledException.
            when (previousState) {
                is CancelledStatus, is CompletedStatus -> observer?.onEvent(
                    StatusTransitionEvent(
                        task = this,
                        currentStatus = previousState,
                        desiredStatus = CancelledStatus,
                    ),
                )
                else -> {
                    disconnectBackend()
                    state = CancelledStatus
                    notifyObserver()
                }
            }
        }
    }

    override fun fail(exception: HttpsException) {
        stateLock.write {
            setFailure(exception)
        }
    }

    // Runs the action under the write lock, unless the task has been cancelled in the meantime.
    private fun ReentrantReadWriteLock.exclusive(action: () -> Unit) {
        // The holder of the write lock may also take the read lock; the reverse order, read then
        // write, would deadlock.
        write {
            stateLock.read {
                if (state is CancelledStatus) throw CancelledException
            }
            action()
        }
    }

    private fun setFailure(origin: Throwable) {
        val previousState = state

        // Order matters here: SocketTimeoutException and ProtocolException both extend
        // IOException, so they must be checked before it. A timeout therefore becomes
        // WrappedError, not UnknownError.
        val errorResponse = ErrorResponse(
            error = when (origin) {
                is HttpsFailure -> origin
                // Not supported protocol used by the url.
                is ProtocolException -> ProtocolFailure(origin)
                // Request has timed out.
                is SocketTimeoutException -> WrappedError(origin)
                // General network error.
                is IOException -> UnknownError(origin)
                // other throwables might occur if the code is not fully wrapped.
                else -> UnexpectedError(origin)
            },
        )

        // Any state that is not cancelled, even a received response, is replaced by the error. A
        // cancelled task keeps its state and only reports the refused transition.
        when (previousState) {
            !is CancelledStatus -> {
                state = errorResponse
                notifyObserver()
            }
            else -> observer?.onEvent(
                StatusTransitionEvent(
                    task = this,
                    currentStatus = previousState,
                    desiredStatus = errorResponse,
                ),
            )
        }
    }

    /**
     * Everywhere except init, this runs under the write lock, so the observer is called while the
     * lock is held.
     */
    private fun notifyObserver() {
        observer?.onEvent(
            StatusChangeEvent(
                task = this,
                status = state,
            ),
        )
    }

    // Failures while disconnecting are ignored.
    private fun disconnectBackend() {
        try {
            backend.disconnect()
        } catch (ignored: Throwable) {
        }
    }
}
