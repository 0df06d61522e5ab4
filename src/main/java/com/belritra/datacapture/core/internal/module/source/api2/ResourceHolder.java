/*
 * Holds a single disposable resource, which every instance sets to GlResources.DEFAULT when it is
 * created.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import com.belritra.datacapture.core.internal.module.gl.GlResources;
import com.belritra.datacapture.core.internal.sdk.data.DisposableResource;

public final class ResourceHolder implements DisposableHolder {
    public final DisposableResource resource = GlResources.DEFAULT;
}
