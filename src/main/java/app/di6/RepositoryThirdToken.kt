/*
 * Captures ConfirmationKeyResolver as a Kodein type token whose argument stays readable at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import billing.confirm.ConfirmationKeyResolver
import org.kodein.type.TypeReference

class RepositoryThirdToken : TypeReference<ConfirmationKeyResolver>()
