/*
 * Maps every predicate result to Right: false when the result is null, true otherwise, never Left.
 */
package app.di3

import arrow.core.Either
import arrow.core.right
import predicate.Predicate2

class PredicateResultMapper : Predicate2.In.Matcher2 {
  override fun match(predicate: Predicate2, result: Any?): Either<Unit, Any> =
    if (result == null) {
      false.right()
    } else {
      true.right()
    }
}
