/*
 * Subclassing TypeReference keeps AccountSyncStatusProvider as a generic argument that the JVM
 * retains and superType returns at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import presentation.account.status.AccountSyncStatusProvider
import org.kodein.type.TypeReference

class AccountSyncStatusProviderTypeToken : TypeReference<AccountSyncStatusProvider>()
