/*
 * Kodein type token whose captured generic argument is ConfirmationViewModelImpl, kept for lookup
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import billing.confirm.ConfirmationViewModelImpl
import org.kodein.type.TypeReference

class QueueToken : TypeReference<ConfirmationViewModelImpl>()
