// Stand-in for the data capture SDK's DataConsistencyCheck (closed SDK, not served): the fields
// the data consistency verifier compares between the sides of a document.
package com.belritra.datacapture.id.verification

enum class DataConsistencyCheck {
    ISSUING_COUNTRY_COMPARISON,
    ISSUING_JURISDICTION_COMPARISON,
    FULL_NAME_COMPARISON,
    DATE_OF_BIRTH_COMPARISON,
    DATE_OF_EXPIRY_COMPARISON,
    DATE_OF_ISSUE_COMPARISON,
    DOCUMENT_NUMBER_COMPARISON,
}
