/*
 * Kodein type token that keeps ApiKeyProvider available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.ApiKeyProvider
import org.kodein.type.TypeReference

class ModelTypeTokenP7 : TypeReference<ApiKeyProvider>()
