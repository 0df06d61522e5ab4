package com.miroro.calling.libs.network

/**
 * Constants used in the network layer.
 */
object ApiConstants {
    /**
     * HTTP request header for authorization.
     * This key is used to include authentication tokens or credentials in API requests.
     */
    const val KEY_AUTHORIZATION = "Authorization"

    /**
     * HTTP request header for the service environment.
     * This key indicates the environment where the service is running.
     */
    const val KEY_WM_SVC_ENV = "WM_SVC.ENV"

    /**
     * HTTP request header for the service name.
     * This key identifies the specific service being called in the request.
     */
    const val KEY_WM_SVC_NAME = "WM_SVC.NAME"

    /**
     * HTTP request header for the consumer ID.
     * This key identifies the client ID.
     */
    const val KEY_WM_CONSUMER_ID = "WM_CONSUMER.ID"
}
