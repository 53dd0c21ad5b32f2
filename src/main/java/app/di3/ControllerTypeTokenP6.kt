/*
 * Kodein type token that keeps ContentConfigLanguageUseCase available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.ContentConfigLanguageUseCase
import org.kodein.type.TypeReference

class ControllerTypeTokenP6 : TypeReference<ContentConfigLanguageUseCase>()
