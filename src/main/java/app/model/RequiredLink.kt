/*
 * Link paired with a required flag; toString labels it Link(...).
 */
package app.model

import link.Link

data class RequiredLink(
    val link: Link,
    val required: Boolean,
) {
    override fun toString(): String = "Link(link=$link, required=$required)"
}
