/*
 * The MiniAppActivity tests start the activity from an intent and check how it builds its React
 * props from the "ernRoute" bundle. Without that extra, creation fails. With it, query parameters
 * in the route's path become props, and the bundle's own entries are laid over them.
 */
package com.miroro.squiggly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Bundle;
import com.ixriTor.ern.model.ErnRoute;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniAppActivityTest {
  @Test
  public void withoutARouteItFails() {
    // With no "ernRoute" extra in the intent, onCreate throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(MiniAppActivity.class).create());
  }

  @Test
  public void routeBundleIsLaidOverThePathProps() {
    Bundle route = new Bundle();
    // The path's query gives tab=unread and jsonPayload=fromPath, and the bundle's jsonPayload
    // must override the second.
    route.putString("path", "inbox?tab=unread&jsonPayload=fromPath");
    route.putString("jsonPayload", "{\"id\":7}");
    Intent intent = new Intent().putExtra("ernRoute", route);
    MiniAppActivity activity = Robolectric.buildActivity(MiniAppActivity.class, intent).create().get();
    Bundle props = activity.getProps();
    assertEquals("unread", props.getString("tab"));
    // The expected result is the bundle's {"id":7}, not "fromPath", so bundle values are applied
    // after the path values.
    assertEquals("{\"id\":7}", props.getString("jsonPayload"));
    // The path prop is compared with what ErnRoute itself reports, whatever form it gives the
    // path.
    assertEquals(new ErnRoute(route).getPath(), props.getString("path"));
  }
}
