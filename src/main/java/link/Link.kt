package link

import arrow.core.Either
import app.link.nav.NavigationTarget
import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import app.core.value.RateLimit

import java.io.Serializable

/**
 * Being Serializable, implementations that store tag values need those values to be serializable
 * too.
 */
interface Link : Comparable<Link>, Serializable {
	abstract val action: LinkFeature?

	abstract val id: String

	abstract val headers: Map<String, String>

	abstract val tag: Map<String, Any?>

	/** True for a link of the app's own mediabox scheme. */
	abstract fun isValid(): Boolean

	abstract fun isPersistent(): Boolean

	abstract fun isResolved(): Boolean

	abstract val origin: NavigationTarget

	public abstract val basePath: String?

	public abstract val fragment: String?

	public abstract val host: String?

	public abstract val path: String

	public abstract val provider: RateLimit?

	public abstract val query: String?

	/** The whole link as a string. */
	public abstract val scheme: String

	public abstract val type: ImageRequestType?

	public abstract val url: String

	public abstract val title: String?

	abstract fun withTarget(target: NavigationTarget): Link

	abstract fun withLabel(label: String?): Link

	abstract fun withPersistent(persistent: Boolean): Link

	abstract fun withType(type: ImageRequestType?, action: LinkFeature? = null): Link

	abstract fun withSource(source: RateLimit?): Link

	abstract fun withPath(path: String?): Link

	abstract fun withSecure(secure: Boolean?, scheme: String): Link

	public abstract fun parseUrl(url: String): Either<Throwable, Link>

	/** The same parse under the name the settings and static-link callers use. */
	fun parse(url: String): Either<Throwable, Link> = parseUrl(url)

	public abstract fun validateWith(link: Link): Either<Throwable, Link>

	companion object {
		val localAddressPattern = Regex("(10\\.\\d{1,3}|172\\.(1[6-9]|2\\d|3[01])|192\\.168)\\.\\d{1,3}\\.\\d{1,3}(:\\d{1,}|)")

		// True for http, https or ws addresses whose host is a local network IPv4 address.
		fun isLocalAddress(scheme: String?, host: String?): Boolean {
			// A null scheme or host gives false, and matches() needs the whole host to fit, so
			// "192.168.1.5.example.com" is rejected.
			return (scheme == "http" || scheme == "https" || scheme == "ws")
					&& host?.let { localAddressPattern.matches(it) } == true
		}
	}
}
