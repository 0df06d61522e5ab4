/*
 * Declares an empty overlay configuration class with no members.
 */
package com.wm.newArchitecture.config

class WmOverlayConfig
