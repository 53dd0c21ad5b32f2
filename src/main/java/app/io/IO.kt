package app.io

import arrow.core.Either
import arrow.core.nonFatalOrThrow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** A deferred computation: nothing runs until it is invoked, and it may be invoked again. */
typealias IO<T> = suspend () -> T

/** The names callers give an [IO] whose result they don't name (any IO<T> is one). */
typealias FlatMapEffect = IO<Any?>
typealias DispatchOnContinuation = IO<Any?>
typealias EffectMapContinuation = IO<Any?>
typealias IOValueEffect = IO<Any?>
typealias SharedMapEffect = IO<Any?>

/** The IO that gives [value]. */
@JvmName("successIOOf")
fun <T> successIO(value: T): IO<T> = { value }

fun <T> T.successIO(): IO<T> = { this }

/** The IO that fails with [error]. */
fun <T> failIO(error: Throwable): IO<T> = { throw error }

/** The IO that gives Unit. */
val unit: IO<Unit> = { }

/** The IO that runs [block]. */
fun <T> ioEffect(block: suspend () -> T): IO<T> = block

/** Rethrows a fatal throwable (VM errors, interruption, cancellation); any other returns. */
fun Throwable.throwIfFatal() {
    nonFatalOrThrow()
}

@JvmName("throwIfFatalOf")
fun throwIfFatal(error: Throwable) = error.throwIfFatal()

/** The IO that runs this one and gives its value as Right, or a non-fatal failure as Left. */
fun <T> IO<T>.asEffect(): IO<Either<Throwable, T>> = {
    try {
        Either.Right(this())
    } catch (e: Throwable) {
        Either.Left(e.nonFatalOrThrow())
    }
}

@JvmName("asEffectOf")
fun <T> asEffect(block: IO<T>): IO<Either<Throwable, T>> = block.asEffect()

fun <T> IO<T>.toEither(): IO<Either<Throwable, T>> = asEffect()

fun <T> IO<T>.into(): IO<Either<Throwable, T>> = asEffect()

/** The IO that gives the Right value, or throws the Left one. */
fun <T> Either<Throwable, T>.toResultEffect(): IO<T> = { fold({ throw it }, { it }) }

/** Runs this IO on the calling thread, blocking it until the outcome is known. */
fun <T> IO<T>.bindBlocking(): Either<Throwable, T> = runBlocking { asEffect()() }

@JvmName("bindBlockingOf")
fun <T> bindBlocking(block: IO<T>): Either<Throwable, T> = block.bindBlocking()

fun <A, B> IO<A>.map(transform: (A) -> B): IO<B> = { transform(this()) }

fun <A, B> IO<A>.mapSuspend(transform: suspend (A) -> B): IO<B> = { transform(this()) }

fun <A, B> IO<A>.flatMap(transform: (A) -> IO<B>): IO<B> = { flatMapEffect(this, transform) }

/** Runs [tap] on the value, then gives the value itself. */
fun <A> IO<A>.flatTap(tap: (A) -> IO<*>): IO<A> = {
    val value = this()
    tap(value)()
    value
}

/** Runs [tap] on the value in [context], then gives the value itself. */
fun <A> IO<A>.effectTap(context: CoroutineContext? = null, tap: suspend (A) -> Any?): IO<A> = {
    val value = this()
    if (context == null) tap(value) else withContext(context) { tap(value) }
    value
}

/** On a non-fatal failure, runs the IO that [handler] builds from it instead. */
fun <A> IO<A>.handleErrorWith(handler: (Throwable) -> IO<A>): IO<A> = {
    asEffect()().fold({ handler(it)() }, { it })
}

/** Runs this IO in [context]. */
fun <A> IO<A>.createDispatchedScope(context: CoroutineContext): IO<A> {
    val io = this
    return { withContext(context) { io() } }
}

/** Orders nulls first, then by natural order. */
fun <T : Comparable<T>> compareNullable(first: T?, second: T?): Int = compareValues(first, second)

/** The IO that runs [io] and gives its outcome as an Either. */
fun <T> attempt(io: IO<T>): IO<Either<Throwable, T>> = io.asEffect()

/** The same as [attempt], called on the IO (`io.attempt()`). */
@JvmName("attemptOf")
fun <T> IO<T>.attempt(): IO<Either<Throwable, T>> = attempt(this)

/** The IO that gives [value]. */
fun <T> effectOf(value: T): IO<T> = successIO(value)

/** The IO that gives the Right value, or throws the Left one. */
fun <T> Either<Throwable, T>.toEffect(): IO<T> = toResultEffect()

fun <A, B> IO<A>.mapEffect(transform: suspend (A) -> B): IO<B> = mapSuspend(transform)

/** Maps the value in [context]. */
fun <A, B> IO<A>.effectMap(context: CoroutineContext, transform: suspend (A) -> B): IO<B> {
    val io = this
    return { io().let { value -> withContext(context) { transform(value) } } }
}

/** A comparator that orders by each selector in turn (kotlin.comparisons.compareBy). */
fun <T> combineSources(vararg selectors: (T) -> Comparable<*>?): Comparator<T> = compareBy(*selectors)
