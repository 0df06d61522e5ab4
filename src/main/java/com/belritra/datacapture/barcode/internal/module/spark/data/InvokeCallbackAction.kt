/*
 * Wraps a plain function as a () -> Unit object that only calls it.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

internal class InvokeCallbackAction(private val function: () -> Unit) : () -> Unit {
    override fun invoke() {
        function()
    }
}
