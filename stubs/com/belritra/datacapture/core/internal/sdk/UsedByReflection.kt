// Stand-in for the data capture SDK's UsedByReflection marker (closed SDK, not served).
package com.belritra.datacapture.core.internal.sdk

annotation class UsedByReflection
