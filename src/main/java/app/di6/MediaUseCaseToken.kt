/*
 * Captures MediaUseCase in a TypeReference subclass so Kodein can read the full type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import domain.usecase.media.MediaUseCase
import org.kodein.type.TypeReference

class MediaUseCaseToken : TypeReference<MediaUseCase>()
