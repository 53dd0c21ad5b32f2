package background

import b6.v_2
import java.util.TreeMap

class TreeMapFactory : v_2 {

    /**
     * Each call returns a new empty TreeMap, so its keys must be mutually comparable.
     */
    override fun a(): Any = TreeMap<Any, Any>()
}
