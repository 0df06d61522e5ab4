/*
 * Picks the fill and stroke colours drawn over each detected barcode and decides what kind of
 * label it is. initOverlay fills colorList from colour resources; until then, every lookup falls
 * back to the default white pair. getOverlayMappingForDetectedBarcodes chooses a colour key from
 * acknowledgement and eligibility, or from section-label and selection checks. It writes the
 * chosen pair into barcodeList and returns that same map together with the label type. Entries
 * persist across calls until clear empties both maps.
 */
package com.velnevia.view.managers

import android.content.Context
import com.velnevia.R
import com.velnevia.core.commons.FrameProcessorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.Utils
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.UpcInfo
import com.velnevia.core.models.UpcLabelType

class OverlayManager(private val context: Context, private val properties: Properties) {
    /**
     * Maps a colour key to a (fill, stroke) pair of strings; it stays empty until createColorList
     * runs and again after clear.
     */
    private val colorList: HashMap<String, Pair<String,String>> = hashMapOf()
    /**
     * Maps a barcode value to its current (fill, stroke) pair; this shared map is returned to
     * callers, so they see every later update.
     */
    private val barcodeList: HashMap<String, Pair<String,String>> = hashMapOf()

    fun initOverlay(){
        createColorList()
    }

    fun getOverlayMappingForDetectedBarcodes(
        barcodeDetails: UpcInfo?,
        barcodeValue: String,
        barcodeType: String,
        selectedBarcode: String?,
        upcWithCheckDigit: String
    ): Pair<HashMap<String, Pair<String,String>>,UpcLabelType> {
        // NONE stays for barcodes that have no details and are not section labels, whether or not
        // they are selected.
        var labelType : UpcLabelType = UpcLabelType.NONE
        if (barcodeDetails != null) {
            // Eligibility prefers updatedEligibility, then downstockEligible, and is false when
            // both are null.
            labelType = updateBarcodeFromAcknowledgement(
                barcodeDetails.itemAcknowledgement,
                barcodeDetails.updatedEligibility ?: barcodeDetails.downstockEligible ?: false,
                barcodeValue
            )
            // This must run after the acknowledgement colour is written, so that a selected
            // barcode's base colour can become its black-filled selected variant.
            updateBarcodeOverlayIfSelected(barcodeValue, selectedBarcode, barcodeList)
        } else if (FrameProcessorUtils.isSectionLabel(upcWithCheckDigit,barcodeType, properties.isNewSectionLogicEnabled())) {
            // A section label stays plain green even when it is selected, because the selection
            // branch below is skipped.
            labelType = UpcLabelType.SECTION_LABEL
            barcodeList[barcodeValue] = getOverlayColor("overlayGreen")
        } else if (barcodeValue == selectedBarcode) {
            barcodeList[barcodeValue] = getOverlayColor("overlaySelectedWhite")
        } else {
            barcodeList[barcodeValue] = getOverlayColor("overlayWhite")
        }
        return Pair(barcodeList,labelType)
    }

    fun updateBarcodeOverlayIfSelected(
        barcodeUpc: String,
        selectedBarcodeValue: String?,
        barcodeList: HashMap<String, Pair<String, String>>
    ) {
        // Only the selected barcode changes, and only when it already has an entry.
        if (barcodeUpc == selectedBarcodeValue) {
            if (barcodeList.containsKey(barcodeUpc)) {
                // Matching uses the fill string, and branches are tried in order. A black-filled
                // selected pair matches nothing and is left as is. With an empty colorList, each
                // branch value is null and nothing matches.
                when (barcodeList[barcodeUpc]?.first) {
                    colorList["overlayBlue"]?.first -> {
                        barcodeList[barcodeUpc] = getOverlayColor("overlaySelectedBlue")
                    }
                    colorList["overlayGreen"]?.first -> {
                        barcodeList[barcodeUpc] = getOverlayColor("overlaySelectedGreen")
                    }
                    colorList["overlayWhite"]?.first -> {
                        barcodeList[barcodeUpc] = getOverlayColor("overlaySelectedWhite")
                    }
                }
            }
        }
    }


    /**
     * For example, THUMBS_UP gives green and DOWNSTOCKED_LABEL whatever the eligibility. NONE with
     * eligibility true gives blue and DOWNSTOCK_ELIGBLE, and with false gives white and
     * NON_DOWNSTOCK_ELIGBLE.
     */
    private fun updateBarcodeFromAcknowledgement(
        itemAcknowledgement : ItemAcknowledgement,
        eligibility : Boolean,
        barcodeValue: String
    ):UpcLabelType {
        var barcodeTypeToDisplay: UpcLabelType = UpcLabelType.NONE
        when (itemAcknowledgement) {
            ItemAcknowledgement.THUMBS_UP -> {
                barcodeList[barcodeValue] = getOverlayColor("overlayGreen")
                barcodeTypeToDisplay = UpcLabelType.DOWNSTOCKED_LABEL
            }
            ItemAcknowledgement.THUMBS_DOWN, ItemAcknowledgement.NONE -> {
                if (eligibility) {
                    barcodeList[barcodeValue] = getOverlayColor("overlayBlue")
                    barcodeTypeToDisplay = UpcLabelType.DOWNSTOCK_ELIGBLE
                } else {
                    barcodeList[barcodeValue] = getOverlayColor("overlayWhite")
                    barcodeTypeToDisplay = UpcLabelType.NON_DOWNSTOCK_ELIGBLE
                }
            }
        }
        return barcodeTypeToDisplay
    }

    /**
     * An unknown key, or any key before initOverlay or after clear, yields the white default.
     */
    fun getOverlayColor(key: String): Pair<String, String> {
        return colorList[key] ?: getDefaultOverlay()
    }


    /**
     * Selected variants reuse the base stroke but use a black fill, which is what lets
     * updateBarcodeOverlayIfSelected tell them apart from base colours.
     */
    fun createColorList() {
        colorList["overlayGreen"] = getOverlay(R.color.color_green, R.color.color_stroke_green)
        colorList["overlayBlue"] = getOverlay(R.color.color_blue, R.color.color_stroke_blue)
        colorList["overlayWhite"] = getOverlay(R.color.color_white, R.color.color_stroke_white)
        colorList["overlaySelectedBlue"] = getOverlay(R.color.color_black, R.color.color_stroke_blue)
        colorList["overlaySelectedGreen"] =
            getOverlay(R.color.color_black, R.color.color_stroke_green)
        colorList["overlaySelectedWhite"] =
            getOverlay(R.color.color_black, R.color.color_stroke_white)
        colorList["overlayTransparent"] =
            getOverlay(android.R.color.transparent, android.R.color.transparent)
    }

    /**
     * Resolves the same white pair as overlayWhite straight from resources, so it works even while
     * colorList is empty.
     */
    fun getDefaultOverlay() : Pair<String,String>{

        val color = Utils.getColorFromAssets(context,R.color.color_white )
        val strokeColor = Utils.getColorFromAssets(context,R.color.color_stroke_white)

        return Pair(
                    color,
                    strokeColor
                )
    }

    private fun getOverlay(color: Int, strokeColor: Int): Pair<String, String> {
        return Pair(
            Utils.getColorFromAssets(context,color),
            Utils.getColorFromAssets(context,strokeColor)
        )
    }

    /**
     * After this, every colour lookup returns the white default until initOverlay runs again.
     */
    fun clear(){
        colorList.clear()
        barcodeList.clear()
    }


}
