/*
 * Keeps the state behind pick-view highlighting: the pick style stored for each item's data, an
 * overlay config for each pick-state name, status icons by key, and optional overlay dimensions.
 * getHighlightStyle builds one custom-view highlight style, caches it, and gives it a provider
 * that passes every style request to the listener set through setPickProviderListener.
 * updatePickStyleForItemData answers such a request's callback, with or without a fetched status
 * icon, and then pushes the config and size into the overlay view. Dimensions, icons and the
 * listener should be set before the style is first used, because the cached style reads dimensions
 * only once.
 */
package com.wm.wmscanner.config

import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconStyle
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyle
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewAsyncCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewProvider
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewResponse
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleRequest
import com.wm.PickProviderListener
import com.wm.wmscanner.model.ArucoOverlayConfig
import com.wm.wmscanner.model.IconConfig
import com.wm.wmscanner.model.PickViewDimension
import com.wm.wmscanner.model.PickViewStyle
import com.wm.wmscanner.util.ImageFetch
import com.wm.wmscanner.util.ScannerUtils
import com.wm.wmscanner.view.ArucoOverlayView

class ArucoOverlayManager {
    /**
     * Item data maps to its latest PickViewStyle; a later update for the same data replaces it.
     */
    private val barcodeCallback = mutableMapOf<String, PickViewStyle>()
    private val colorState = hashMapOf<String,ArucoOverlayConfig>()
    private val iconMap = hashMapOf<String, IconConfig>()
    private var pickDefaultColor: Int = 0
    private var pickProviderListener:PickProviderListener? = null
    /**
     * Built on the first getHighlightStyle call and reused after that, so later
     * setOverlayDimension calls do not resize it.
     */
    private var highlightStyle: BarcodePickViewHighlightStyle.CustomView? = null
    private var overlayDimension:PickViewDimension? = null
    fun getArucoOverlayConfig(arucoPickState: String):ArucoOverlayConfig?{
        return colorState[arucoPickState]
    }
    /**
     * A dimension set through setOverlayDimension wins over the ScannerUtils defaults, whose pair
     * is read as (height, width); if neither is set, only the defaults apply.
     */
    fun getHighlightStyle(): BarcodePickViewHighlightStyle.CustomView{
        if(highlightStyle == null){
            val dimensions = ScannerUtils.getDefaultPickOverlayDimens()
            var height:Int = dimensions.first
            var width:Int = dimensions.second
            highlightStyle = BarcodePickViewHighlightStyle.CustomView().apply {
                // Every request from the SDK goes through styleProviderCallback to
                // pickProviderListener.
                asyncCustomViewProvider = styleProviderCallback
                fitViewsToBarcode = true
                minimumHighlightHeight = overlayDimension?.overlayHeight ?: height
                minimumHighlightWidth = overlayDimension?.overlayWidth ?: width
            }


        }
        return highlightStyle!!
    }
    fun updatePickViewState(itemData:String,pickViewStyle: PickViewStyle){
        barcodeCallback[itemData] = pickViewStyle
    }
    /**
     * An unknown item gets a new default PickViewStyle rather than null, while getBarcodeState
     * returns null for it.
     */
    fun getPickViewStyle(itemData: String):PickViewStyle{
        return barcodeCallback[itemData] ?: PickViewStyle()
    }
    fun getBarcodeState(itemData: String):String?{
        return barcodeCallback[itemData]?.arucoPickState
    }
    fun setArucoConfigForPickState(pickState: String, overlayConfig: ArucoOverlayConfig){
        colorState[pickState] = overlayConfig
    }
    fun getDefaultColor():Int{
        return pickDefaultColor
    }
    fun setPickProviderListener(listener: PickProviderListener){
        pickProviderListener = listener
    }
    /**
     * Sends exactly one response per call unless an exception is thrown: right away with no icon
     * when isStatusIcon is false, otherwise after the image fetch, with the icon if a bitmap
     * arrives and with no icon if it does not. Any exception is swallowed, so the request may then
     * go unanswered.
     */
    fun updatePickStyleForItemData(arucoOverlay: ArucoOverlayView?,
                                   callback: BarcodePickViewHighlightStyleCustomViewAsyncCallback,
                                   arucoOverlayConfig: ArucoOverlayConfig,
                                   height: Int,
                                   isStatusIcon: Boolean,
                                   width:Int,
                                   barcodeValue:String ){
        try {
            if(isStatusIcon){
                // A null overlay view gives the image fetch a null context.
                var context = if(arucoOverlay != null) {
                    arucoOverlay.context
                }else{
                    null
                }

                // Uses only the icon stored under "statusIcon" by setIconList; if there is none, a
                // null config is passed to the fetch.
                ImageFetch.fetchImageBitmap(context, iconMap["statusIcon"]) { bm ->
                    if (bm != null) {
                        callback.onData(
                            BarcodePickViewHighlightStyleCustomViewResponse(
                                arucoOverlay,
                                BarcodePickStatusIconStyle.withIcon(
                                    bm,
                                    ""
                                )
                            )
                        )
                    } else {
                        callback.onData(BarcodePickViewHighlightStyleCustomViewResponse(arucoOverlay, null))
                    }
                }
            }else{
                callback.onData(BarcodePickViewHighlightStyleCustomViewResponse(arucoOverlay, null))
            }
            // Runs right after the response is sent or the fetch is started, so on the icon path
            // the view may be configured before the icon response arrives.
            arucoOverlay?.setOverlayConfig(arucoOverlayConfig,height,width,barcodeValue)

        }catch (e: Exception){
        }
    }
    /**
     * Merges into the existing icons; a key that already exists is overwritten.
     */
    fun setIconList(icons: HashMap<String,IconConfig>){
        iconMap.putAll(icons)
    }
    fun setOverlayDimension(overlayDimension: PickViewDimension) {
        try{
            this.overlayDimension = overlayDimension
        }catch (e:Exception){
        }
    }
    /**
     * With no listener registered, the request is dropped and its callback is never called.
     */
    private val styleProviderCallback =
        BarcodePickViewHighlightStyleCustomViewProvider { request: BarcodePickViewHighlightStyleRequest, callback: BarcodePickViewHighlightStyleCustomViewAsyncCallback ->
            pickProviderListener?.onStyleForRequestReceived(request,callback)
        }

}
