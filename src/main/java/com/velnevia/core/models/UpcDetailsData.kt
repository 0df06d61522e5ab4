/*
 * Gson fills this string-keyed map of DepartmentValidity entries from the departmentValidity JSON
 * field.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class UpcDetailsData(
    @SerializedName("departmentValidity")
    var departmentValidity: HashMap<String, DepartmentValidity>? = null
)
