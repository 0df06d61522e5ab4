// Stand-in for the mini-app container's activity (an R8-renamed class of a container library that is
// not served): it keeps the props handed on to the mini app; the mini app's React view is not rebuilt.
package g.b;

import android.app.Activity;
import android.os.Bundle;

public class b_2 extends Activity {
  private Bundle props;

  /** Launches the mini app with these initial props. */
  protected void b(Bundle props) {
    this.props = props;
  }

  public Bundle getProps() {
    return props;
  }
}
