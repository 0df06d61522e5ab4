/*
 * Room type converters that store the two enums as their Int codes and string lists as JSON text
 * via Gson, converting in both directions.
 */
package com.velnevia.core.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.ItemAcknowledgement

class TypeConverters {

    @TypeConverter
    fun itemAcknowledgementToInt(acknowledgement: ItemAcknowledgement): Int {
        return acknowledgement.code
    }

    @TypeConverter
    fun intToItemAcknowledgement(code: Int): ItemAcknowledgement {
        return ItemAcknowledgement.from(code)
    }

    @TypeConverter
    fun exceptionCategoryToInt(exceptionCategory: ExceptionItemCategory): Int {
        return exceptionCategory.code
    }

    @TypeConverter
    fun intToExceptionCategory(code: Int): ExceptionItemCategory {
        return ExceptionItemCategory.from(code)
    }

    @TypeConverter
    fun fromString(value: String?): List<String>? {
        return value?.let {
            try {
                // The anonymous TypeToken subclass keeps the List<String> element type, which
                // erasure would otherwise drop for Gson.
                val listType = object : TypeToken<List<String>>() {}.type
                Gson().fromJson<List<String>>(it, listType)
            } catch (e: Exception) {
                null
            }
        }
    }

    @TypeConverter
    fun fromArrayList(list: List<String>?): String? {
        // For example listOf("A", "B") is stored as ["A","B"]; a null list stays a null column.
        return list?.let { Gson().toJson(it) }
    }

}
