/*
 * Turns each preferred content language from the source flow into a rebuilt language dropdown, or
 * null. For every emitted LanguageCode, the collector calls mapper for the option list and marks
 * as selected the option whose code matches. It then calls mapper again through LanguageMatcher
 * and uses the matched option's title as the dropdown's title. Nothing is cached, so mapper runs
 * twice for each language value.
 */
package settings.items

import app.io.flatMap
import app.io.asEffect
import app.language.LanguageOption
import app.language.LanguageOption.LanguageSelection
import app.model.LanguageCode
import app.model.Template
import app.settings.ContentLanguagePreferences.PreferredContentLanguageFlow
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem.Element.DropdownItem
import presentation.feature.settings2.MenuItem.Element.DropdownItem.DropdownOption

class LanguageContentFlow(
    private val source: PreferredContentLanguageFlow,
    private val mapper: suspend () -> Either<Throwable, List<LanguageOption>>,
    private val item: DropdownItem
) : Flow<DropdownItem?> {

    override suspend fun collect(collector: FlowCollector<DropdownItem?>) {
        source.collect(
            LanguageContentCollector(
                collector,
                mapper,
                item
            )
        )
    }

    /**
     * A new collector is made for each collection of the flow, and it keeps no state between
     * values.
     */
    class LanguageContentCollector(
        private val downstream: FlowCollector<DropdownItem?>,
        private val mapper: suspend () -> Either<Throwable, List<LanguageOption>>,
        private val item: DropdownItem
    ) : FlowCollector<LanguageCode> {

        override suspend fun emit(value: LanguageCode) {
            // If mapper fails, the option list falls back to empty. The emission is then null only
            // if the second mapper call also fails or finds no usable match.
            downstream.emit(
                (mapper
                    .asEffect()
                    .invoke()
                    .orNull() ?: emptyList())
                    .map { newItem ->
                        DropdownOption(
                            LanguageSelection(newItem, newItem.code == value.code),
                            newItem.title
                        )
                    }.let {
                        // Null is emitted when LanguageMatcher fails, that is when the language
                        // isn't in the list or the list has one entry only.
                        mapper
                            .flatMap(LanguageMatcher(value))
                            .asEffect()
                            .invoke()
                            .orNull()
                            ?.let { newItem ->
                                item.copy(
                                    title = Template(newItem.title),
                                    options = it
                                )
                            }
                    }
            )
        }
    }
}
