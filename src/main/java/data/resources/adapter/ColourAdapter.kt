/*
 * Converts a Colour to and from a hex string, parsing with toColour and writing argb as eight
 * uppercase hex digits after '#'.
 */
package data.resources.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.model.Colour
import lib.support.util.ext.toColour

class ColourAdapter {
    @FromJson
    fun fromJson(colorString: String): Colour = colorString.toColour()

    @ToJson
    fun toJson(color: Colour): String = String.format("#%08X", color.argb)
}
