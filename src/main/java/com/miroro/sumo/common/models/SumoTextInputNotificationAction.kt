package com.miroro.sumo.common.models

/**
 * The title and foreground flag are handled by SumoNotificationAction; this class adds only the
 * placeholder text.
 */
class SumoTextInputNotificationAction : SumoNotificationAction {

    /**
     * The placeholder text that the device displays in the text-input notification action view
     */
    var placeHolderText: String

    /**
     * Creates a new SumoTextInputNotificationAction
     * @param title The title of the action, which is displayed to the user
     * @param placeHolderText The placeholder text that displays in the text input bar before the user starts entering text. Example: "Add to your wishlist"
     * @param foreground A boolean indicating whether the text input action launches the app in the foreground. This defaults to true.
     */
    constructor(
        title: String,
        placeHolderText: String,
        foreground: Boolean? = true
    ) :
            super(title, foreground ?: true) {
        // A null foreground is passed to the parent as true, the same as leaving it out.
        this.placeHolderText = placeHolderText
    }

    /**
     * Creates a new SumoTextInputNotificationAction
     * @param title The title of the action, which is displayed to the user
     * @param placeHolderText The placeholder text that displays in the text input bar before the user starts entering text. Example: "Add to your wishlist"
     * @param foreground A boolean indicating whether the text input action launches the app in the foreground. This defaults to true.
     * @param intent A URI string that the action should use to launch the app.
     * @param intentType The type of the intent
     */
    constructor(
        title: String,
        placeHolderText: String,
        foreground: Boolean? = true,
        intent: String,
        intentType: BackgroundIntentType?
    ) : super(
        title,
        foreground ?: true,
        intent,
        intentType
    ) {
        // As in the first constructor, a null foreground becomes true before it reaches the
        // parent.
        this.placeHolderText = placeHolderText
    }

    override fun toString(): String {
        // Only placeHolderText is printed, not the title or foreground values set in the parent.
        return "SumoTextInputNotificationAction(placeHolderText=${this@SumoTextInputNotificationAction.placeHolderText})"
    }

}
