/*
 * A second token for AccountSyncStatusEnricher; like the first, its superType holds the full
 * captured type for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import presentation.account.status.AccountSyncStatusEnricher
import org.kodein.type.TypeReference

class AccountSyncStatusEnricherTypeToken2 : TypeReference<AccountSyncStatusEnricher>()
