/*
 * Holds SQL text for the AssociateAction, UpcDetails and CIDDetails tables, with colon-prefixed
 * parameters such as :upc, :deptId and list parameters like :upcList that the caller binds. Most
 * statements select rows by upc or cid and limit them by deptId. The eligibility updates come in
 * complementary SET/UNSET pairs.
 */
package com.velnevia.core.commons

object TableQueries {
    /**
     * EXISTS yields 1 if at least one row has the given upc and 0 otherwise, and never returns
     * rows.
     */
    const val QUERY_UPC_ITEM_EXISTS =
        "SELECT EXISTS(SELECT * FROM AssociateAction WHERE upc = :upc)"
    const val GET_ITEM_COUNT = "SELECT COUNT(*) FROM AssociateAction WHERE deptId = :deptId"
    const val DELETE_ITEMS_QUERY = "DELETE FROM AssociateAction WHERE deptId = :deptId"
    const val DELETE_ALL_ITEMS_QUERY = "DELETE FROM AssociateAction"
    const val GET_MATCHING_ITEMS_QUERY = "SELECT * FROM AssociateAction WHERE upc in (:upcList)"
    const val GET_MATCHING_ITEM_QUERY = "SELECT * FROM AssociateAction WHERE upc = :upc"
    /**
     * This yields 1 when any listed upc has a createdAt at or before :lastUpdatedTimestamp. For
     * example, rows created at 100 and 300 with a timestamp of 200 give 1, because 100 <= 200.
     */
    const val GET_RECENT_UPDATED_ITEMS_QUERY = "SELECT EXISTS(SELECT * FROM AssociateAction WHERE createdAt <= :lastUpdatedTimestamp AND upc IN (:upcList))"
    /**
     * This pairs with UNSET_DOWNSTOCK_ITEMS_QUERY over the same list. With [A, B], this query
     * marks A and B eligible (1) and the other marks every remaining row 0, and both set the
     * acknowledgement to 3.
     */
    const val SET_DOWNSTOCK_ITEMS_QUERY =
        "UPDATE AssociateAction SET downstockEligible = 1, downstockEligibleAcknowledgement = 3 WHERE upc IN (:upcList)"
    const val UNSET_DOWNSTOCK_ITEMS_QUERY =
        "UPDATE AssociateAction SET downstockEligible = 0, downstockEligibleAcknowledgement = 3 WHERE upc NOT IN (:upcList)"
    /**
     * The pieces are joined with no separators, so the leading space before WHERE stops it from
     * fusing with :acknowledgement into one parameter name.
     */
    const val SET_ITEM_ACKNOWLEDGEMENT_QUERY =
        "UPDATE AssociateAction SET downstockEligible = :downStockState," +
                "downstockEligibleAcknowledgement = :acknowledgement" +
                " WHERE upc = :upc"
    const val DELETE_DEPT_DATA = "DELETE FROM AssociateAction WHERE deptId = :deptId"

    /*******************************************************
     * Queries for UpcDetails and CIDDetails tables
     ******************************************************/
    const val QUERY_ITEM_EXISTS_UPC_DETAILS_INFO =
        "SELECT EXISTS(SELECT * FROM UpcDetails WHERE upc = :upc)"
    const val GET_ITEM_COUNT_UPC_DETAILS_INFO = "SELECT COUNT(*) FROM UpcDetails WHERE deptId = :deptId"
    const val DELETE_UPC_ITEM_FOR_SELECTED_DEPT = "DELETE FROM UpcDetails WHERE upc = :upc AND deptId = :deptId"
    const val DELETE_ALL_UPC_ITEMS_QUERY_ITEM_INFO = "DELETE FROM UpcDetails"
    const val GET_MATCHING_ITEMS_QUERY_UPC_DETAILS_INFO = "SELECT * FROM UpcDetails WHERE upc in (:upcList)"
    const val GET_MATCHING_ITEM_QUERY_UPC_DETAILS_INFO = "SELECT * FROM UpcDetails WHERE upc = :upc"
    /**
     * This uses the same SET/UNSET pairing on CIDDetails, keyed by cid, and it touches no
     * acknowledgement column.
     */
    const val SET_DOWNSTOCK_ITEMS_QUERY_CID =
        "UPDATE CIDDetails SET eligibility = 1 WHERE cid IN (:cidList)"
    const val UNSET_DOWNSTOCK_ITEMS_QUERY_CID =
        "UPDATE CIDDetails SET eligibility = 0 WHERE cid NOT IN (:cidList)"
    const val DELETE_CID_ITEM_QUERY = "DELETE FROM CIDDetails WHERE deptId = :deptId"
    const val GET_UPC_ITEM_LIST_FOR_CID = "SELECT * FROM CIDDetails WHERE cid =:cid"
    /**
     * This statement and the next take the same :eligibility and :cid, so one pair of values can
     * update a cid in both CIDDetails and UpcDetails.
     */
    const val UPDATE_CID_ELIGIBILITY_IN_CID_DETAILS = "UPDATE CIDDetails SET eligibility =:eligibility WHERE cid =:cid"
    const val UPDATE_CID_ELIGIBILITY_IN_UPC_DETAILS = "UPDATE UpcDetails SET eligibility =:eligibility WHERE cid =:cid"
    const val GET_ITEM_COUNT_CID_INFO = "SELECT COUNT(*) FROM CIDDetails"
    const val DELETE_ALL_CID = "DELETE FROM CIDDetails"
    /**
     * The parameter names differ from the columns: :description goes to imageDesc, :image to
     * imageUrl and :modLocation to mod_location. Only rows matching :upc change.
     */
    const val UPDATE_UPC_DETAIL = "UPDATE UpcDetails SET imageDesc =:description, imageUrl =:image, section =:section, aisle =:aisle, mod_location =:modLocation, sgln =:sgln, zone =:zone WHERE upc =:upc"
    const val GET_MATCHING_ITEM_QUERY_CID_INFO = "SELECT * FROM CIDDetails WHERE cid = :cid"
    const val GET_MATCHING_ITEM_QUERY_UPC_DETAILS_INFO_FOR_DEPT = "SELECT * FROM UpcDetails WHERE upc = :upc AND deptId = :deptId"
    const val GET_MATCHING_ITEMS_QUERY_CID_INFO = "SELECT * FROM CIDDetails WHERE cid in (:cidList)"
    const val UPDATE_NON_DOWNSTOCK_CID_ELIGIBILITY =
        "UPDATE CIDDetails SET eligibility = 0 WHERE cid IN (:cidList)"
    /**
     * This writes eligibility 0 and acknowledgement 3 like UNSET_DOWNSTOCK_ITEMS_QUERY, but only
     * to the listed upcs rather than to the unlisted ones.
     */
    const val UPDATE_NON_DOWNSTOCK_UPC_ELIGIBILITY =
        "UPDATE UpcDetails SET downstockEligible = 0, downstockEligibleAcknowledgement = 3 WHERE upc IN (:upcList)"
    const val UPDATE_NON_DOWNSTOCK_UPC_ELIGIBILITY_FOR_CID =
        "UPDATE UpcDetails SET downstockEligible = 0, downstockEligibleAcknowledgement = 3 WHERE cid =:cid"
    const val DELETE_ALL_UPC = "DELETE FROM UpcDetails"
    const val GET_ITEM_COUNT_UPC_FOR_SELECTED_UPC = "SELECT COUNT(*) FROM UpcDetails WHERE deptId = :deptId and upc =:upc"
    const val DELETE_All_UPC_DETAILS_FOR_SELECTED_DEPT = "DELETE FROM UpcDetails WHERE deptId = :deptId"
    const val QUERY_ITEM_EXISTS_CID_INFO = "SELECT EXISTS(SELECT * FROM CIDDetails WHERE cid = :cid)"
}
