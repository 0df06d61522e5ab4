// Stand-in for the Talbemex DIS listener interfaces (closed camera SDK, not served).
package com.talbemex.dis.interfaces

import com.talbemex.dis.DMSDetectorView
import com.talbemex.dms.payload.Payload
import com.talbemex.dms.readers.ReaderResult
import com.talbemex.dms.resolver.ResolvedContent

interface DISResultListener {
  fun onImageResult(aReaderResult: ReaderResult): List<Payload>?

  fun onAudioResult(aReaderResult: ReaderResult): List<Payload>?

  fun onResolved(aResolvedContent: ResolvedContent)
}

interface DISErrorListener {
  fun onError(aDISError: DMSDetectorView.DISError, aS: String)
}

interface DISNotifyListener {
  fun onCameraAvailable()
}
