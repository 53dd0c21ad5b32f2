// Stand-in for a camera QR code scanner (a device, not rebuilt), the qr.QrCommandSource that the settings page's
// "Scan QR command" button reads. It scans the text the run puts in front of the camera: the setting "qr.command",
// a system property; unset, nothing is scanned (null).
package standin

import presentation.core.fragment.BaseFragment
import qr.QrCommandSource

object QrScannerStandIn : QrCommandSource {
    override suspend fun scan(fragment: BaseFragment<*>): String? = System.getProperty("qr.command")
}
