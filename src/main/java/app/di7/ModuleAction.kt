/*
 * Acts as a single-argument function whose three branches all use the same string tag: one fills a
 * DI module builder, one passes the tag to a native callback, and one finds the tag in a release
 * list. Each branch casts the untyped argument to the type it expects, so a value of the wrong
 * type fails with a cast error.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di7

import analytics.timeline.SerializerHolder
import app.bindings.SingletonBinding
import app.di10.PackListFactory
import app.di8.wellbeingModule
import app.factory.TaggedFactory
import app.di.analytics.analyticsModule
import app.model.ReleaseState
import org.kodein.di.DI as DiAware
import eu.calmenix.unity.NativeHelper
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// One class serves three unrelated callbacks; [kind] selects which one runs.
class ModuleAction(private val tag: String, private val kind: Int) :
  (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(value: Any?): Any? {
    // Kind 0 fills the module, kind 1 calls the native callback, and any other value runs the
    // release search.
    return when (kind) {
      0 -> {
        val builder = value as DiAware.ModuleBuilder
        val factory = TaggedFactory(tag, 1)
        val scope = builder.scope
        val contextType = builder.contextType
        // The superType of PaywallServiceTypeToken keeps the full generic type SerializerHolder,
        // so the binding is keyed by that exact type.
        val serializerType = typeToken(PaywallServiceTypeToken().superType) as JVMTypeToken<SerializerHolder>
        val createdType = GenericJVMTypeTokenDelegate(serializerType, SerializerHolder::class.java)
        // Registers SerializerHolder as a singleton in the builder's own scope and context, built
        // by the tag-carrying factory, before the other modules are imported.
        builder.bind(null, null, SingletonBinding(scope, contextType, false, createdType, null, true, factory))
        builder.import(builder.analyticsModule, false)
        builder.import(builder.wellbeingModule, false)
        builder.import(DiAware.ModuleRef("analyticsAmplitude_impl", PackListFactory(5)), false)
        Unit
      }
      1 -> {
        (value as NativeHelper.Callback).call(tag)
        Unit
      }
      else -> {
        val releases = value as List<ReleaseState>
        // Returns the index of the first release whose id equals the tag, or -1 if there is none;
        // if ids repeat, the earliest one wins.
        releases.indexOfFirst { it.release.id == tag }
      }
    }
  }
}
