/*
 * Token for the nested PurchaseStatusApi.Factory type, kept readable at runtime for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import purchasestatus.PurchaseStatusApi

internal class TypeToken33 : TypeReference<PurchaseStatusApi.Factory>()
