package com.miroro.diamond.barcode.view.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import com.miroro.diamond.barcode.ui.view.R
import kotlinx.coroutines.runBlocking
import kotlin.enums.EnumEntries

/**
 * Special RadioGroup for use with enum values
 */
@SuppressLint("UseCompatLoadingForDrawables")
class EnumRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {
    private fun <E : Enum<E>> handleCheckedChange(
        entries: EnumEntries<E>,
        onElementSelected: (E) -> Unit,
        group: RadioGroup,
        checkedId: Int
    ) {
        // Child index i is compared with checkedId, which works only because each button's id is
        // set to its enum ordinal and buttons are added in entry order.
        for (i in 0 until this.childCount) {
            (this.getChildAt(i) as RadioButton).setButtonDrawable(
                if (i == checkedId) {
                    R.drawable.ic_radio_button_checked
                } else {
                    R.drawable.ic_radio_button_unchecked
                }
            )
        }

        // checkedId doubles as the index into entries. A group with extra children or non-ordinal
        // ids would select the wrong entry or throw.
        onElementSelected(entries[checkedId])
    }

    /**
     * Initialize the [EnumRadioGroup] with all values of an [Enum], pre-selecting [initialValue] and notifying the user of the selected
     * option with [onElementSelected]
     *
     * @param entries Entries of the enum for which the buttons will be generated in the order they are defined in
     * @param initialValue The initial value to pre-select
     * @param stateList ColorStateList to use for the checked state of the RadioButtons
     * @param onElementSelected Callback to be invoked when a selection is made
     */
    fun <E: Enum<E>> initFromEnumEntries(entries: EnumEntries<E>, initialValue: E?, stateList: ColorStateList, onElementSelected: (E) -> Unit) {
        entries.forEach {
            AppCompatRadioButton(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Margins are raw pixels, not dp, so the spacing varies with screen density.
                    setMargins(32, 30, 32, 30)
                }
                // With RTL layout the radio button sits on the right of its text.
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                textDirection = View.TEXT_DIRECTION_INHERIT
                text = it.name
                setTextColor(Color.BLACK)
                buttonTintList = stateList
                // The ordinal as view id is what lets the change handler map checkedId straight
                // back to entries. Ordinals start at 0, so the first entry's id is 0.
                id = it.ordinal

                // Compared by name, so a null initialValue leaves every button unchecked.
                isChecked = initialValue?.name == it.name

                setButtonDrawable(if (isChecked) {
                    R.drawable.ic_radio_button_checked
                } else {
                    R.drawable.ic_radio_button_unchecked
                })
            }.also { addView(it) }
        }

        // The listener is set after the buttons are added and pre-checked, so the initial
        // selection does not trigger onElementSelected.
        setOnCheckedChangeListener { group, checkedId ->
            handleCheckedChange(entries, onElementSelected, group, checkedId)
        }
    }

    /**
     * Initialize the [EnumRadioGroup] with all values of an [Enum], pre-selecting [initialValue] and notifying the user of the selected
     * option using [onElementSelectedBlocking], run with [runBlocking]
     *
     * @param entries Entries of the enum for which the buttons will be generated in the order they are defined in
     * @param initialValue The initial value to pre-select
     * @param stateList ColorStateList to use for the checked state of the RadioButtons
     * @param onElementSelectedBlocking Suspending callback to be invoked when a selection is made
     */
    fun <E: Enum<E>> initFromEnumEntriesBlocking(entries: EnumEntries<E>, initialValue: E, stateList: ColorStateList, onElementSelectedBlocking: suspend (E) -> Unit) {
        // runBlocking blocks the calling thread, which for a checked-change event is the UI
        // thread, until the suspending callback finishes.
        initFromEnumEntries(entries, initialValue, stateList) { elem -> runBlocking { onElementSelectedBlocking(elem) } }
    }
}
