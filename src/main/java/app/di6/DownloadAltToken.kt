/*
 * Kodein type token capturing SceneBinderHolder as its generic argument for lookup at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.billing.paywall.SceneBinderHolder
import org.kodein.type.TypeReference

class DownloadAltToken : TypeReference<SceneBinderHolder>()
