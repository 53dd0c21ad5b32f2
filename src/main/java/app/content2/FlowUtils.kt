package app.content2

import app.background.Rectangle
import app.file.repository.FileRepository
import app.io.IO
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import app.model.Point2d
import extensions.toSize
import link.ResolvedLink
import rects.isPointInside

/**
 * The helpers that the layout code (app.di2.ResponsiveLayoutCalculator, the stage's position
 * provider), the file walk (app.file.repository.childrenRecursive) and the session analytics flush call on
 * this R8-merged holder.
 */
object FlowUtils {
    /** The rectangle's width and height. */
    fun size(rect: Rectangle): Point2d<Float> = rect.toSize()

    /** The rectangle moved by [dx], [dy]. */
    fun offset(rect: Rectangle, dx: Float, dy: Float): Rectangle =
        Rectangle(rect.left + dx, rect.top + dy, rect.right + dx, rect.bottom + dy)

    /** The part that both rectangles cover; empty (zero width or height) where they don't meet. */
    fun intersect(a: Rectangle, b: Rectangle): Rectangle {
        val left = maxOf(a.left, b.left)
        val top = maxOf(a.top, b.top)
        return Rectangle(left, top, maxOf(left, minOf(a.right, b.right)), maxOf(top, minOf(a.bottom, b.bottom)))
    }

    /** Whether the point lies inside the rectangle (left and top edges included). */
    fun contains(rect: Rectangle, x: Float, y: Float): Boolean = rect.isPointInside(x, y)

    /** The action that lists the folder at [link]: FileRepository.getMetadata, read as its children. */
    @Suppress("UNCHECKED_CAST")
    fun childrenLoader(repository: FileRepository, link: ResolvedLink): suspend () -> List<ResolvedLink> =
        { repository.getMetadata(link)() as List<ResolvedLink> }

    /**
     * The action that follows [flow] with the flow [send] makes of each value (the latest one wins)
     * until both end; [send] is an R8 lambda that hands back a Flow.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> attach(flow: Flow<T>, send: (T) -> Any?): IO<Unit> =
        { flow.flatMapLatest { send(it) as Flow<*> }.collect() }

    /**
     * The action that runs [io] until it succeeds once and then gives that value to every later call
     * ([again]: runs it each time).
     */
    fun <T> wrap(io: IO<T>, again: Boolean): IO<T> = if (again) io else io.cached(cacheFailure = false)

    /** The action that runs [io], hands its value to [next] and runs the action [next] gives. */
    @Suppress("UNCHECKED_CAST")
    fun map(io: IO<*>, next: (Any?) -> Any?): IO<Any?> = io.andThen { next(it) as IO<Any?> }

    /** The action that runs all [effects] at once (one batch each) and gives their results in order. */
    fun <T> parallelEffect(effects: List<IO<T>>): IO<List<T>> =
        { app.io.parallelEffect(effects, 1, EmptyCoroutineContext) }
}
