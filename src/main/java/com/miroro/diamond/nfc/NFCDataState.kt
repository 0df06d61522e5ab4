package com.miroro.diamond.nfc

/**
 * Represents the various states of data within an NFC operation.
 *
 * This sealed class defines the possible states that NFC data can be in during an NFC operation,
 * such as when data is loading, successfully retrieved, or resulting in an error. It facilitates
 * state management and UI updates based on the current state of the NFC data.
 */
sealed class NFCDataState {
    /**
     * Represents the loading state of NFC data.
     *
     * This object is used to indicate that the NFC data is currently being loaded.
     * It can be used in the UI to show a loading spinner or similar indicator.
     */
    object Loading: NFCDataState()

    /**
     * Represents the state where data has been successfully retrieved.
     *
     * This object is used to indicate that the NFC data has been successfully retrieved
     * and is ready for use or display.
     */
    object HasData: NFCDataState()

    /**
     * Represents the state where an error has occurred during the NFC data retrieval process.
     *
     * This object is used to indicate that there was an error while attempting to retrieve data.
     * It can be used in the UI to show an error message or appropriate feedback.
     */
    object Error: NFCDataState()

    /**
     * Represents the state where a message needs to be displayed to the user.
     *
     * @property resId The resource ID of the string to be displayed as the message.
     *
     * This class is used to encapsulate a string resource that should be shown in the UI,
     * typically to inform the user of some status or instruction.
     */
    class MessageRes(val resId: Int): NFCDataState()

    /**
     * Represents the state where a message needs to be displayed to the user.
     *
     * @param text The message text to be shown in the UI.
     *
     * This class is used to encapsulate a string that should be displayed in the UI,
     * providing information or instructions to the user.
     */
    class MessageText(val text: String): NFCDataState()
}
