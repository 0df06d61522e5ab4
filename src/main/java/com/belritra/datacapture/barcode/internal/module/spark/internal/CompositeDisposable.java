/*
 * Disposes all collected children in list order with one call, then forgets them.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal;

import java.util.ArrayList;

public final class CompositeDisposable implements Disposable {
    public final ArrayList<Disposable> children = new ArrayList<>();

    @Override
    public final void dispose() {
        for (Disposable child : children) {
            child.dispose();
        }
        // Clearing makes a second dispose a no-op; a child added twice is disposed twice, and a
        // throwing child stops the loop before the list is cleared.
        children.clear();
    }
}
