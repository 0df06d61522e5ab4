package com.velnevia.core.models

/*
This class holds different flags using which the visibility of Clearance module,
PIQ card view, DamagedItem toast views are controlled
 */
data class CCMModuleFlagStatus(
    //Used to control the UI visibility for Clearance Module views including toast messages
    val isClearanceFlagEnabled: Boolean,
    //Used to control the UI visibility for Clearance from Delete cust flow
    val isFeatureFlagEnabled: Boolean,
    //Used to control the UI visibility for Deleted item card view
    val isDeletedFlagEnabled: Boolean,
    //Used to control the UI visibility for New Location Logic View
    val isNewLocationLogicEnabled: Boolean,
    // Used to check whether overlay opened from taper from card flow or default flow
    val isFromOverlayTappedFlow: Boolean
)
