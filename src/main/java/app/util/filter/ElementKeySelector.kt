/*
 * A singleton function that returns an element's key(), usable as a selector lambda.
 */
package app.util.filter

import node.KeyedElement

object ElementKeySelector : (KeyedElement) -> Any? {
    override fun invoke(element: KeyedElement): Any? = element.key()
}
