package living.design.widget

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.card.MaterialCardView

import living.design.R

/**
 * Living design card
 */
open class Card @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.walmartCard
) : MaterialCardView(context, attrs, defStyleAttr)
