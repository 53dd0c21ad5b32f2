/*
 * Captures the nested UnityActivity.IntentFactory type as a full generic Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import eu.calmenix.mediabox.unity.activity.UnityActivity.IntentFactory
import org.kodein.type.TypeReference

class UnityActivityType : TypeReference<IntentFactory>() {
}
