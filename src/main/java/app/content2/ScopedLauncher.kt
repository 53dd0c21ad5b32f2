package app.content2

import app.io.LaunchInBlock
import o5.I_2

fun Gb.l_2<*, *>.launch(scope: kotlinx.coroutines.Job): fd.E0_2 =
    launchCoroutine(scope, null, null, LaunchInBlock(this, null), 3)

class ScopedLauncher : I_2 {
    // Returns value unchanged; key is ignored.
    override fun a(value: Int, key: String?): Int {
        return value
    }
}
