/*
 * Captures SubscriptionSyncWarningHub as TypeReference's generic argument, so the exact type stays
 * readable at runtime through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.feedback.SubscriptionSyncWarningHub
import org.kodein.type.TypeReference

class SubscriptionSyncWarningHubTypeToken : TypeReference<SubscriptionSyncWarningHub>()
