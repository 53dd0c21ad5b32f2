/*
 * Type token for SplashErrorDialogViewModelImpl, referenced here through the SplashErrorViewModel
 * import alias.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import splash.error.SplashErrorDialogViewModelImpl as SplashErrorViewModel

class MediaTypeToken : TypeReference<SplashErrorViewModel>()
