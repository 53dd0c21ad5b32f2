/*
 * Turns a tree of Processable templates into flows of text, and accepts and process walk the tree
 * the same way. Variable references become VariableFlows. Data nodes combine their item and
 * attribute flows and recompile through the engine on each new item list. Containers join their
 * children's output, and sources map their spec's output through their variables. Any other
 * Processable kind makes both methods throw IllegalArgumentException.
 */
package app.template2

import app.file.repository.Lookup
import app.template.Processable
import app.template.TemplateContainer
import app.template.TemplateData
import app.template.TemplateEngine
import app.template.TemplatePlugin
import app.template.TemplateSource
import app.template.TemplateValues
import app.variable.resolveFlow
import app.variable.VariableScope
import arrow.core.NonEmptyList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class TemplateResolver(
  private val engine: TemplateEngine,
  private val variableResolver: TemplateValues,
  val textRepository: Lookup,
) : TemplatePlugin {
  /**
   * Variable references are rejected here even though process handles them. A container is
   * accepted only when every child is, so an empty container is accepted.
   */
  override fun accepts(template: Processable): Boolean =
    when (template) {
      is TemplateData ->
        !template.string.startsWith(VARIABLE_PREFIX) && engine.isValid(template.string)
      is TemplateContainer ->
        template.children.all(::accepts)
      is TemplateSource ->
        accepts(template.spec)
      else ->
        throw IllegalArgumentException()
    }

  override fun process(template: Processable, variableScope: VariableScope): Flow<String> =
    when (template) {
      is TemplateData -> when {
        template.string.startsWith(VARIABLE_PREFIX) -> {
          // substring(9) drops the nine-character "variable:" prefix, so "variable:a.b" gives the
          // path parts ["a", "b"].
          val parts = template.string.substring(9).split(VARIABLE_PATH_DELIMITER)

          when {
            parts.isEmpty() -> flowOf(template.string)
            else -> VariableFlow(
              flow = variableScope.resolveFlow(NonEmptyList.fromListUnsafe(parts)),
            )
          }
        }
        else -> {
          // Nested Processables are resolved recursively, and any other item emits its toString as
          // a constant flow.
          val flows = template.items
            .map {
              when (it) {
                is Processable -> process(it, variableScope)
                else -> flowOf(it.toString())
              }
            }
          // Combining no flows would never emit, so no items give a single empty list
          val values: Flow<List<String>> = when {
            flows.isEmpty() -> flowOf(emptyList())
            else -> ListTemplateFlow(
              flows = flows.toTypedArray(),
            )
          }
          val attributes = template.attributes
            .asSequence()
            .map { (key, value) ->
              // As the items: a plain value (the account errors' e-mail argument) gives its text.
              key to when (value) {
                is Processable -> process(value, variableScope)
                else -> flowOf(value.toString())
              }
            }
            .toMap()

          // transformLatest cancels the compile for the previous item list as soon as a new one
          // arrives. The engine gets the entry in variableResolver.values keyed by the template's
          // string, or the string itself when there is no entry.
          values
            .transformLatest {
              emitAll(
                flow = engine.compile(
                  template = variableResolver.values[template.string] ?: template.string,
                  templateLookup = TemplateLookup(
                    flowsByKey = attributes,
                    sources = this@TemplateResolver,
                    resolver = template,
                    placeholders = it,
                  ),
                ),
              )
            }
        }
      }
      is TemplateContainer ->
        // Combining no children would never emit, so an empty container gives empty text
        if (template.children.isEmpty()) flowOf("") else CompositeTemplateFlow(
          flows = template.children
            .map {
              process(template = it, variableScope = variableScope)
            }
            .toTypedArray(),
          template = template,
        )
      is TemplateSource -> ResolvedFlow(
        source = process(template.spec, variableScope),
        template = template,
      )
      else ->
        throw IllegalArgumentException()
    }

  /**
   * Passes each emitted string through the TemplateSource's variables. Only the TemplateSource
   * branch creates this class, which is why the cast holds.
   */
  private class ResolvedFlow(
    private val source: Flow<String>,
    private val template: Processable,
  ) : Flow<String> by source.map(
    transform = {
      (template as TemplateSource).variables(it)
    },
  )
}

private const val VARIABLE_PREFIX = "variable:"

private const val VARIABLE_PATH_DELIMITER = "."
