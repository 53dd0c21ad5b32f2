/*
 * A GraphSearch node handler that stores the first node passing a predicate in a caller-supplied
 * shared ref and reports it as the result.
 */
package app.util.filter

import graph.GraphSearch
import kotlin.jvm.internal.Ref
import node.GraphNode

class ConditionalFirstFinder(
    val found: Ref.ObjectRef<GraphNode?>,
    val predicate: (GraphNode) -> Boolean
) : GraphSearch.NodeHandler<GraphNode, GraphNode?>() {

    override val result: GraphNode?
        get() = found.element

    override fun offer(element: GraphNode) {
        // The null check keeps the first match, so later nodes that also pass the predicate are
        // ignored.
        if (found.element == null && predicate(element)) {
            found.element = element
        }
    }

    // Continues only while no matching node has been found.
    override fun isEmpty(value: GraphNode): Boolean = found.element == null
}
