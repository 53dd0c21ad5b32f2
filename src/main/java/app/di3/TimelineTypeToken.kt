/*
 * Type token for SplashViewModelImpl in Kodein bindings and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import splash.SplashViewModelImpl

class TimelineTypeToken : TypeReference<SplashViewModelImpl>()
