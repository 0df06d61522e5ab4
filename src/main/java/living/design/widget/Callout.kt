package living.design.widget

import android.widget.FrameLayout

/**
 * FrameLayout is built with a null Context, so subclasses get a view with no context of its own.
 */
abstract class Callout protected constructor() : FrameLayout(null) {

    companion object
}
