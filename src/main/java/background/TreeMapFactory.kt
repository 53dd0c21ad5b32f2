/*
 * Gson object constructor that returns a fresh, empty TreeMap on each call.
 */
package background

import com.google.gson.internal.ObjectConstructor
import java.util.TreeMap

class TreeMapFactory : ObjectConstructor<Any> {

    override fun construct(): Any = TreeMap<Any, Any>()
}
