package navigation

import android.app.Application
import android.os.Parcel
import app.model.SingletonParcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The navigation host saves its back stack as a NavigationStateParcelable; the entries, with and
// without a receiver, must come back whole after a process restart.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationStateParcelTest {
    @Test
    fun backStackCrossesAParcel() {
        val state = NavigationStateParcelable(
            listOf(
                NavigationBackStackEntry(id = "a", model = SingletonParcelable, extras = null),
                NavigationBackStackEntry("b", false, NavigationReceiverId("a"), SingletonParcelable, SingletonParcelable),
            )
        )
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(state, NavigationStateParcelable.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
