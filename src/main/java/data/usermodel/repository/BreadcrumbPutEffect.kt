/*
 * Adapts a Boolean-returning suspend setter into a Unit effect by running it and discarding its
 * result.
 */
package data.usermodel.repository

class BreadcrumbPutEffect(
    private val setter: suspend () -> Boolean
) : suspend () -> Unit {

    override suspend fun invoke() {
        setter()
    }

}
