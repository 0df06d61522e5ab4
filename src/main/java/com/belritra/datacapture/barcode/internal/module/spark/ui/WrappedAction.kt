package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/** Wraps another action and runs it. */
internal class WrappedAction(private val function: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        function()
    }
}
