/*
 * An OkHttp resolver pinned to one host name that returns a preset address list for that name and
 * refuses every other name.
 */
package dns

import okhttp3.Dns as DnsResolver
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Resolves only [dnsHostname], always to the fixed [addresses].
 */
class BootstrapDns(
    private val dnsHostname: String,
    private val addresses: List<InetAddress>
) : DnsResolver {

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // The String comparison is exact and case-sensitive.
        if (this.dnsHostname != hostname) {
            throw UnknownHostException("BootstrapDns called for $hostname instead of ${this.dnsHostname}")
        }
        return addresses
    }

}
