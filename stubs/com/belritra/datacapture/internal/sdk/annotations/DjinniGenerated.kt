// Stand-in for the data capture SDK's marker for djinni-generated classes (closed SDK, not served).
package com.belritra.datacapture.internal.sdk.annotations

annotation class DjinniGenerated
