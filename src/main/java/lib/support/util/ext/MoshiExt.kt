package lib.support.util.ext

import android.graphics.Color
import app.model.Colour
import com.squareup.moshi.Types
import java.lang.reflect.Type

/** The class of [this] type without its type arguments, as Moshi adapter factories match on it. */
fun Type.rawType(): Class<*> = Types.getRawType(this)

/** Parses "#RRGGBB" or "#AARRGGBB", the form ColourAdapter writes back. */
fun String.toColour(): Colour = Colour(Color.parseColor(this))
