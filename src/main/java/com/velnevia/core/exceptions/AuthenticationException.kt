/*
 * Exception that wraps an underlying cause for authentication failures.
 */
package com.velnevia.core.exceptions

class AuthenticationException(cause: Throwable) : Exception(cause)
