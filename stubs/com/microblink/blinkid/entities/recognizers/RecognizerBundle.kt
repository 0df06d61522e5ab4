// Stand-in for the closed BlinkID SDK's recognizers (not served; see MicroblinkSDK).
package com.microblink.blinkid.entities.recognizers

abstract class Recognizer

class RecognizerBundle(vararg val recognizers: Recognizer)
