/*
 * Captures ViewModel as a generic supertype for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

class ViewModelToken4 : org.kodein.type.TypeReference<androidx.lifecycle.ViewModel>()
