/*
 * Wraps links in LinkOverride to attach or replace a token, base link and resolved link.
 * tryResolve turns non-fatal errors into a Left, and withRelativeLink validates before storing the
 * given link's raw text as the token.
 */
package app.link.nav

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import link.Link
import link.ResolvedLink

fun Link.tryResolve(): Either<Throwable, ResolvedLink> = try {
    copyLink().right()
} catch (e: Throwable) {
    e.nonFatalOrThrow().left()
}

fun Link.copyLink(
    token: String? = null,
    baseLink: Link? = null,
    resolved: ResolvedLink? = null,

    ): LinkOverride = when (this) {
    is LinkOverride -> {
        // Null arguments keep the existing values, so this call can never clear a field.
        copy(
            token = token ?: this.token,
            baseLink = baseLink ?: this.baseLink,
            resolved = resolved ?: this.resolved
        )
    }
    else -> LinkOverride(
        inner = this,
        token = token,
        baseLink = baseLink,
        resolved = resolved
    )


}

fun Link.withRelativeLink(link: ResolvedLink): Either<Throwable, ResolvedLink> = when (val result = validateWith(link)) {
    is Either.Right -> {
        result.value.copyLink(
            token = link.raw
        ).right()
    }
    is Either.Left -> result
}
