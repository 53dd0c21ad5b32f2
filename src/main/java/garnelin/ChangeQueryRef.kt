/*
 * Function object that forwards each query string to the view model's changeQuery.
 */
package garnelin

class ChangeQueryRef(
    private val receiver: GarneLinListViewModel,
) : (String) -> Unit {

    override fun invoke(p1: String) {
        receiver.changeQuery(p1)
    }
}
