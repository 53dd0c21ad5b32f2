/*
 * Kodein type token that keeps AppVersionName available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.AppVersionName
import org.kodein.type.TypeReference

class PreferenceTypeTokenN6 : TypeReference<AppVersionName>()
