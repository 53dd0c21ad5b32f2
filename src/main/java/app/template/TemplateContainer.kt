/*
 * Describes a processable node with an id and an ordered list of processable children.
 */
package app.template

interface TemplateContainer : Processable {
    val id: String
    val children: List<Processable>
}
