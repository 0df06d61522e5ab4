/*
 * Empty marker class with no members and no runtime behaviour.
 */
package com.miroro.squiggly;

public final class MainApplication_ComponentTreeDeps {
}
