/*
 * Holds the inputs getClientIoContinuation reads; LoginUseCase passes appVersionName.versionName
 * as its upstream.
 */
package app.ecommerce.usecase

import android.content.Context
import app.account.ClientName
import app.core.value.ClientOs
import domain.usecase.AppVersionName

internal class GetClientUseCase(
    val context: Context,
    val platform: ClientOs,

    val clientName: ClientName,
    val appVersionName: AppVersionName,
)
