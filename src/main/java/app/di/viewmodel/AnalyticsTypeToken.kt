/*
 * ScreenViewModelFactory reads superType here to fetch AccessManager tagged access_manager.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.access.AccessManager
import org.kodein.type.TypeReference

public class AnalyticsTypeToken : TypeReference<AccessManager>()
