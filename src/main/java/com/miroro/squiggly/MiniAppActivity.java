/*
 * Reads the "ernRoute" Bundle extra of the launching Intent, wraps it in an ErnRoute, and passes b
 * a Bundle built from the route's path plus all of the route extras.
 */
package com.miroro.squiggly;

import android.content.Intent;
import android.os.Bundle;

import com.ixriTor.ern.model.ErnRoute;

import g.b.b_2;

public class MiniAppActivity extends b_2 {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    Bundle ernRouteBundle = intent.getBundleExtra("ernRoute");
    if (ernRouteBundle == null)
      throw new IllegalArgumentException("Missing ERN route data");

    ErnRoute ern = new ErnRoute(ernRouteBundle);
    Bundle bundle = g.d.b_2.a(ern.getPath());
    // The route extras are copied in last, so they overwrite any key of the same name in the
    // path-derived Bundle.
    bundle.putAll(ernRouteBundle);

    b(bundle);
  }
}
