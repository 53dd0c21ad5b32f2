/*
 * Holds VisualHelper as superType; ScreenViewModelFactory fetches its untagged VisualHelper this
 * way.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.presentation.common.VisualHelper
import org.kodein.type.TypeReference

public class ClockTypeToken : TypeReference<VisualHelper>()
