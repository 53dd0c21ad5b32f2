/*
 * Turns a remote status response into either a Status2 or a LoginException, wrapped as an IO
 * result, stamping the result with the credentials used and the time of mapping.
 */
package registration.remote

import app.account.Credentials
import app.account.Status
import app.account.Status2
import app.io.IO
import app.io.toResultEffect
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import datetime.QueryTimestamp
import java.time.Clock
import pelvorix.ecommerce.entity.StatusResponseEntity

internal class StatusResponseMapper(
  private val credentials: Credentials,
) : (StatusResponseEntity) -> IO<Status2> {
  override fun invoke(response: StatusResponseEntity): IO<Status2> =
    QueryTimestamp(Clock.systemUTC().instant()).let { timestamp ->
      response.right()
        .flatMap { response ->
          when {
            // Success needs a status and no error; a response carrying both, or neither, becomes a
            // LoginException whose errorId is the error message, with code and id null when no
            // error is present.
            response.status != null && response.error == null -> response.status
              .let { status ->
                Status2(
                  accessibleCategories = status.currentlyAccessibleCategories.toHashSet(),
                  subscription = status.latestSubscription?.let { subscription ->
                    Status.Subscription(
                      name = subscription.name.orEmpty(),
                      accessibleCategories = subscription.accessibleCategories.orEmpty().toHashSet(),
                      deviceEntitled = subscription.deviceEntitled,
                      expireDate = subscription.expiryDate?.toEpochMilliseconds()
                    )
                  },
                  credentials = credentials,
                  queryDate = timestamp
                )
              }.right()
            else -> Status.LoginException(
              credentials = credentials,
              errorCode = response.error?.code,
              errorId = response.error?.message
            ).left()
          }
        }
    }.toResultEffect()
}
