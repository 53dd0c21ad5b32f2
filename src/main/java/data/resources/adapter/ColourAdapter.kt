package data.resources.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import domain.model.Colour
import lib.support.util.ext.toColour

class ColourAdapter {
    @FromJson
    fun fromJson(colorString: String): Colour = colorString.toColour()

    @ToJson
    fun toJson(color: Colour): String = String.format("#%08X", color.value)
}
