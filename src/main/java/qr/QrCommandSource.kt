package qr

import presentation.core.fragment.BaseFragment

/**
 * A QR code scanner for the settings page's "Scan QR command" debug button: it gives the scanned text, or null
 * when nothing was scanned. No camera scanner ships: the build binds the stand-in standin.QrScannerStandIn
 * (SettingsHub maps "QrCommand" to no item while no source is bound).
 */
interface QrCommandSource {
    suspend fun scan(fragment: BaseFragment<*>): String?
}
