/*
 * Kodein type token that keeps ContentConfigSelector available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.ContentConfigSelector
import org.kodein.type.TypeReference

class ModelTypeTokenK6 : TypeReference<ContentConfigSelector>()
