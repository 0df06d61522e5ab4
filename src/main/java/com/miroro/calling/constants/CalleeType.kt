/*
 * Enumerates four callee categories: associate, department, customer and unknown.
 */
package com.miroro.calling.constants

enum class CalleeType {
    ASSOCIATE,
    DEPARTMENT,
    CUSTOMER,
    UNKNOWN
}
