/*
 * Captures ContentHolderFlowProvider as a fixed supertype from which a Kodein type token is built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import domain.usecase.media.ContentHolderFlowProvider
import org.kodein.type.TypeReference

class ContentHolderFlowProviderTypeToken : TypeReference<ContentHolderFlowProvider>()
