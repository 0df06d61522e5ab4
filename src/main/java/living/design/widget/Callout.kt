package living.design.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * A FrameLayout on the context its subclass is built with.
 */
abstract class Callout protected constructor(context: Context) : FrameLayout(context) {

    companion object
}
