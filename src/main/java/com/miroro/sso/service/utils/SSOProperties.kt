/*
 * Keeps mutable SSO settings in one process-wide object.
 */
package com.miroro.sso.service.utils

object SSOProperties {
    var useLegacy: Boolean = false

    var env: String = "PROD"
        set(value) {
            // Any letter case of prod, cert or dev maps to its uppercase name, and anything else,
            // for example "qa", becomes PROD.
            field = when (value.lowercase()) {
                "prod" -> "PROD"
                "cert" -> "CERT"
                "dev" -> "DEV"
                else -> "PROD"
            }
        }

    var clockCheck: Boolean = false

    fun useLegacy(boolean: Boolean) {
        useLegacy = boolean
    }
}
