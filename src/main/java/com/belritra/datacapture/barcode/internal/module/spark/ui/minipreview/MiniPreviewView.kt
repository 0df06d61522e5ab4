/*
 * A mini preview variant used as MiniPreviewButtonController's button. It adds nothing to the
 * base.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.content.Context

class MiniPreviewView(
    context: Context
) : MiniPreviewBase(context)
