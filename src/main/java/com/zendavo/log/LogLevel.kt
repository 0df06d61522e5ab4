/*
 * Numeric log levels for Logger, from 0 lowest to 4 highest; only DEBUG, INFO and ERROR are
 * public, while toString lists every pair.
 */
package com.zendavo.log

object LogLevel {
    val DEBUG = 0
    private val v = 1
    private val i = 2
    private val w = 3
    private val e = 4

    private val VERBOSE = 1
    val INFO = 2
    private val WARN = 3
    val ERROR = 4


    override fun toString(): String {
        return "${'{'}  d : 0,\n   v : 1,\n   i : 2,\n   w : 3,\n   e : 4,\n   DEBUG : 0,\n   VERBOSE : 1,\n   INFO : 2,\n   WARN : 3,\n   ERROR : 4${'}'}"
    }
}
