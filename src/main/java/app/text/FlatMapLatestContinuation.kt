/*
 * Emits every completion for the latest resolved value of a key. A non-null value is expanded
 * through the key's sub-lookup, and the suffix is appended to each result. A null value yields a
 * single string made of the prefix, key, separator and suffix.
 */
package app.text

import app.lookup.PrefixLookup
import app.animation2.CommonUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class FlatMapLatestContinuation(val lookup:PrefixLookup, val key:String, val prefix:Char, val separator:Char, val resolver:(String)->String?, val suffix:String):suspend (FlowCollector<String>, String?)->Unit
{
	override suspend fun invoke(flowCollector:FlowCollector<String>, value:String?):Unit
	{
		flowCollector.emitAll( value.let { if (it!=null) { val subLookup = lookup.subLookup(key); AppendSuffixFlow(CommonUtils.completeAsFlow(prefix,separator, it,resolver,subLookup), suffix) } else { flowOf("$prefix$key$separator$suffix") } })
	}
}
