/*
 * Holds a serializable list of mirror entries, each pairing an original with a target, plus an
 * optional probe URL, include and exclude pattern lists, and an optional per-minute request cap.
 * All three classes define equality, hashing and toString by hand over every property they
 * declare, so nested values compare field by field down to the filter lists.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry

@kotlinx.serialization.Serializable
class MirrorConfigEntity(
	val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(MirrorConfigEntity::class),
	val mirrors: List<Mirror> = emptyList()
) {
	@kotlinx.serialization.Serializable
	class Mirror(
		val id: String,
		val original: String,
		val target: String,
		val probeUrl: String? = null,
		val urlFilter: UrlFilter = UrlFilter(),
		val maxRequestsPerMinute: Int? = null
	) {
		@kotlinx.serialization.Serializable
		class UrlFilter(
			val include: List<String> = listOf(".*"),
			val exclude: List<String> = emptyList()
		) {
			override fun equals(other: Any?): Boolean {
				if (this === other)
					return true
				
				if (other !is UrlFilter)
					return false
				
				if (include != other.include)
					return false
				
				if (exclude != other.exclude)
					return false
				
				return true
			}
			
			override fun hashCode(): Int {
				var result = include.hashCode()
				// Multiplying by 31 before adding makes the hash depend on field order, and it
				// uses the same two lists that equals compares.
				result = result * 31 + exclude.hashCode()
				return result
			}
			
			override fun toString(): String {
				return "UrlFilter(include=$include, exclude=$exclude)"
			}
		}
		
		override fun equals(other: Any?): Boolean {
			if (this === other)
				return true
			
			if (other !is Mirror)
				return false
			
			if (id != other.id)
				return false
			
			if (original != other.original)
				return false
			
			if (target != other.target)
				return false
			
			if (probeUrl != other.probeUrl)
				return false
			
			if (urlFilter != other.urlFilter)
				return false
			
			if (maxRequestsPerMinute != other.maxRequestsPerMinute)
				return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = id.hashCode()
			result = result * 31 + original.hashCode()
			result = result * 31 + target.hashCode()
			// A null probeUrl and a null cap each add 0.
			result = result * 31 + (probeUrl?.hashCode() ?: 0)
			result = result * 31 + urlFilter.hashCode()
			result = result * 31 + (maxRequestsPerMinute?.hashCode() ?: 0)
			return result
		}
		
		override fun toString(): String {
			return "Mirror(id=$id, original=$original, target=$target, probeUrl=$probeUrl, urlFilter=$urlFilter, maxRequestsPerMinute=$maxRequestsPerMinute)"
		}
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other)
			return true
		
		if (other !is MirrorConfigEntity)
			return false
		
		if (metadata != other.metadata)
			return false
		
		// List equality is order-sensitive, so the same mirrors in a different order make two
		// configs unequal.
		if (mirrors != other.mirrors)
			return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = metadata.hashCode()
		result = result * 31 + mirrors.hashCode()
		return result
	}
	
	override fun toString(): String {
		return "MirrorConfigEntity(metadata=$metadata, mirrors=$mirrors)"
	}
}
