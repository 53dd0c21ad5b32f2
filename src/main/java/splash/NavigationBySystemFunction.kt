/*
 * Returns true only when both splashReady and delayElapsed are true. It first stores that pair in
 * public fields; the Unit trigger and the fourth flag are not read.
 */
package splash

class NavigationBySystemFunction : suspend (Unit, Boolean, Boolean, Boolean) -> Boolean {
    var splashReady: Boolean = false
    var delayElapsed: Boolean = false

    override suspend fun invoke(
        trigger: Unit,
        splashReady: Boolean,
        delayElapsed: Boolean,
        ignored: Boolean,
    ): Boolean {
        this.splashReady = splashReady
        this.delayElapsed = delayElapsed
        return this.splashReady && this.delayElapsed
    }
}
