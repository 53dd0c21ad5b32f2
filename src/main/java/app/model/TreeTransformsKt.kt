/*
 * Walks a Component tree. normalizeComponent rebuilds the tree with the bounds mode of title
 * labels changed, and forEachComponent visits every node depth-first, each group before its
 * children.
 */
package app.model

import arrow.optics.m_2
import player.BoundsExtractor
import player.BoundsValueUpdater
import player.CompositeOptics
import player.PlayerTextUpdater

/**
 * Returns a new tree: groups are copied with normalised children, any LabelComponent keyed
 * titleLabel is rewritten, and all other leaves are returned unchanged; a group itself is never
 * matched by key.
 */
fun Component.normalizeComponent(): Component {
    return when (this) {
        is ComponentGroup -> copy(
            children = children.map {
                it.normalizeComponent()
            },
        )
        else -> {
            if (this.keyName() == "titleLabel" && this is LabelComponent) {
                // Composes the player optics objects and sets BoundsMode.AT_MOST through them on
                // this label, returning the result in the label's place.
                m_2.invoke(
                    CompositeOptics.instance,
                    PlayerTextUpdater,
                ).plus(
                    m_2.invoke(
                        BoundsExtractor,
                        BoundsValueUpdater,
                    ),
                ).set(this, BoundsMode.AT_MOST)
            } else {
                this
            }
        }
    }
}

/**
 * Pre-order walk: for a group with children A and B, the callback sees the group, then A's
 * subtree, then B's.
 */
fun Component.forEachComponent(u: LambdaDispatcher) {
    this.let {
        when (it) {
            is ComponentGroup -> {
                u(it)
                it.children.forEach { child -> child.forEachComponent(u) }
            }
            else -> u(it)
        }
    }
}

/**
 * Callback with a Component receiver, so its body runs with the visited component as this.
 */
typealias LambdaDispatcher = (Component.() -> Unit)
