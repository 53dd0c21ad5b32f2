/*
 * Carries StoreFlows as superType for ScreenViewModelFactory's untagged StoreFlows lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import domain.repository.StoreFlows
import org.kodein.type.TypeReference

public class BillingTypeToken : TypeReference<StoreFlows>()
