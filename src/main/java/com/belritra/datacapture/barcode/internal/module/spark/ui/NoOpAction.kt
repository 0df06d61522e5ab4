package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/** Action that does nothing. */
internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
