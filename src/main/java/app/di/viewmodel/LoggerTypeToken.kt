/*
 * Holds MessageChannel as superType; ScreenViewModelFactory resolves its untagged MessageChannel
 * with it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.events3.MessageChannel
import org.kodein.type.TypeReference

public class LoggerTypeToken : TypeReference<MessageChannel>()
