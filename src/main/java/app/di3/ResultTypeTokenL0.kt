package app.di3

import org.kodein.type.TypeReference
import purchasestatus.PurchaseStatusBridgeFactory

class ResultTypeTokenL0 : TypeReference<PurchaseStatusBridgeFactory>()
