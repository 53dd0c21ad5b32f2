/*
 * Writes a Colour into a Parcel and reads it back through CREATOR; setDataPosition(0) rewinds the
 * parcel so the read starts at the written value.
 */
package app.model

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ColourParcelTest {
    @Test
    fun colourCrossesAParcel() {
        val parcel = Parcel.obtain()
        Colour(0x7f102030).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(Colour(0x7f102030), Colour.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
