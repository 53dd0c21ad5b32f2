/*
 * Kodein type token for Android's Application, captured by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import android.app.Application

class EvleZoApplicationTypeToken : org.kodein.type.TypeReference<Application>()
