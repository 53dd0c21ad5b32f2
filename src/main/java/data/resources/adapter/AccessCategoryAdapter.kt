/*
 * Maps AccessCategory to and from a plain JSON string by wrapping the string on read and writing
 * its string property back.
 */
package data.resources.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.model.AccessCategory

class AccessCategoryAdapter {
    @FromJson
    fun fromJson(accessLevelString: String): AccessCategory = AccessCategory(accessLevelString)

    @ToJson
    fun toJson(accessCategory: AccessCategory): String = accessCategory.string
}
