package qr

import presentation.core.fragment.BaseFragment

/**
 * A QR code scanner for the settings page's "Scan QR command" debug button: it gives the scanned text, or null
 * when nothing was scanned. The build binds none (no camera scanner ships), so the button is left out
 * (SettingsHub maps "QrCommand" to no item while no source is bound).
 */
interface QrCommandSource {
    suspend fun scan(fragment: BaseFragment<*>): String?
}
