/*
 * Completes text shaped as a key, a separator and the rest by putting the prefix in front of the
 * key. When the lookup does not contain the key, the key is expanded through the resolver.
 */
package app.text

import app.lookup.PrefixLookup
import app.animation2.CommonUtils

class CompletePrefixFunction(val separator:Char, val lookup:PrefixLookup, val prefix:Char, val resolver:(String)->String?):(String)->String
{
	override fun invoke(text:String):String
	{
		var result = text
		val index = text.indexOf(separator)
		// Text that has no separator is returned unchanged.
		if (index!=-1)
		{
			text.substring(0, index).let { key ->
				val rest = text.substring(index + 1)
				if (lookup.contains(key)) {
					result = "$prefix$key$separator$rest"
				} else {
					// For example, with prefix '@' and separator ':', an unresolvable "ab:c"
					// becomes "@ab:c", the same as a key the lookup knows.
					result = resolver(key).let {
						if (it!=null) CommonUtils.completeText(prefix,separator, it,resolver,lookup.subLookup(key))
						else "$prefix$key$separator"
					} + rest
				}
			}
		}
		return result
	}
}
