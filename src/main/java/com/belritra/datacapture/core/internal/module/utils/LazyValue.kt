package com.belritra.datacapture.core.internal.module.utils

// Holds a value together with the initializer that produces it.
internal class LazyValue<T>(initializer: () -> T) {

    /**
     * Starts null; nothing here fills it from the initializer.
     */
    var value: T? = null

    var initializer: (() -> T)? = initializer
}
