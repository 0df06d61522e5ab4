// Stand-in for the closed BlinkID SDK's Orientation (not served; see MicroblinkSDK).
package com.microblink.blinkid.hardware.orientation

enum class Orientation { ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_RIGHT, ORIENTATION_LANDSCAPE_LEFT }
