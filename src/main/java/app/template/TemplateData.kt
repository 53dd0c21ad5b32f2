/*
 * Describes processable data exposed as items, an optional size, attributes and a string.
 */
package app.template

interface TemplateData : Processable {
    val items: List<Any?>
    val size: Int?
    val attributes: Map<String, Any?>
    val string: String
}
