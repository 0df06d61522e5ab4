// Stand-in for the mini-app container's route helper (an R8-renamed class of a container library that
// is not served): a route path's query parameters become the mini app's initial props.
package g.d;

import android.net.Uri;
import android.os.Bundle;

public final class b_2 {
  private b_2() {}

  public static Bundle a(String path) {
    Bundle props = new Bundle();
    Uri uri = Uri.parse(path == null ? "" : path);
    if (uri.isHierarchical()) {
      for (String name : uri.getQueryParameterNames()) {
        props.putString(name, uri.getQueryParameter(name));
      }
    }
    return props;
  }
}
