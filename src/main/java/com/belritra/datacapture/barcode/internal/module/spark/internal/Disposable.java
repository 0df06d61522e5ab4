/*
 * Single-method contract for releasing whatever an object holds, used by CompositeDisposable.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal;

public interface Disposable {

    void dispose();

}
