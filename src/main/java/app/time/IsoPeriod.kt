package app.time

import arrow.core.Either
import java.time.Period

/** An ISO-8601 period ("P1M", "P1Y", "P1W" as seven days); Left when the text is not one. */
fun parseIsoPeriod(text: String): Either<Throwable, Period> = Either.catch { Period.parse(text) }
