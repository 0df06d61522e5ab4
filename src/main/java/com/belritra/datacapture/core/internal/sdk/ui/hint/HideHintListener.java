/*
 * Receives user requests to dismiss a shown guidance hint or toast hint.
 */
package com.belritra.datacapture.core.internal.sdk.ui.hint;

public interface HideHintListener {
   void userWantsToHideGuidance(GuidanceHint hint);

   void userWantsToHideToast(ToastHint hint);
}
