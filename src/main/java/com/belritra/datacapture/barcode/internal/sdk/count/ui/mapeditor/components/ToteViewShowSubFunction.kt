/*
 * Stateless function object that calls showSub on the tote view it receives.
 */
package com.belritra.datacapture.barcode.internal.sdk.count.ui.mapeditor.components

internal object ToteViewShowSubFunction : (ToteView) -> Unit {

    override fun invoke(tote: ToteView) {
        tote.showSub()
    }
}
