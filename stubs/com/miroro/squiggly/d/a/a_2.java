// Stand-in for the app's hidden client-secret decoder: the secret stays hidden, so this decodes
// nothing and hands back an empty secret for every environment and key.
package com.miroro.squiggly.d.a;

public final class a_2 {

  private a_2() {
  }

  public static String a(String environment, String key) {
    return "";
  }
}
