/*
 * Holds CastFlowProvider as superType; ScreenViewModelFactory resolves its untagged
 * CastFlowProvider with it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.cast.CastFlowProvider
import org.kodein.type.TypeReference

public class ToggleTypeToken : TypeReference<CastFlowProvider>()
