/*
 * Converts a decoded ParentalGateModel into a ParentalGate bound to the parent link. It maps the
 * gate type one to one, localizes the texts and resolves the image and sound paths against that
 * link.
 */
package app.content

import data.mapping.toLocalizedText
import data.model.ParentalGateModel
import pelvorix.asset.serialization.toMillis
import domain.gate.ParentalGate
import app.link.nav.ImageRequestType
import ui.sizing.Dimension
import link.Link

class GartaLioCoroutine(
    private val parent: Link,
) {

    /**
     * A missing subtitleTtsDelay becomes Long.MAX_VALUE. A gate image that fails to parse becomes
     * null. Audio sources keep one element per input, so an entry that cannot be parsed stays as a
     * null element, and a missing list gives an empty one.
     */
    suspend operator fun invoke(param: ParentalGateModel): ParentalGate {
        return ParentalGate(
            parent = parent,
            mathProblemType = when (param.type) {
                // Two quiz types change name here: QUIZ_MATH_PROBLEM_SIMPLE maps to
                // READING_MATH_PROBLEM, and MATH_PROBLEM_SIMPLE maps to SIMPLE_MATH_PROBLEM.
                ParentalGateModel.Type.QUIZ_READING_NUMBERS -> ParentalGate.MathProblemType.READING_NUMBERS
                ParentalGateModel.Type.QUIZ_MATH_PROBLEM_SIMPLE -> ParentalGate.MathProblemType.READING_MATH_PROBLEM
                ParentalGateModel.Type.QUIZ_MATH_PROBLEM -> ParentalGate.MathProblemType.MATH_PROBLEM
                ParentalGateModel.Type.MATH_PROBLEM_SIMPLE -> ParentalGate.MathProblemType.SIMPLE_MATH_PROBLEM
                ParentalGateModel.Type.BIRTH_YEAR -> ParentalGate.MathProblemType.BIRTH_YEAR
            },
            readNumbersTitle = param.readNumbersTitle.toLocalizedText(),
            gateTitle = param.gateTitle.toLocalizedText(),
            readNumbersButton = param.readNumbersButton.toLocalizedText(),
            birthdayLabelTitle = param.birthdayLabelTitle.toLocalizedText(),
            gateSubtitleTTSFileDelay = param.subtitleTtsDelay?.toMillis() ?: Long.MAX_VALUE,
            gateNumbersPadding = Dimension(param.numbersPadding),
            gateNumbersSpace = Dimension(param.numbersSpace),
            gateImage = param.gateImage?.let { src -> parent.parseUrl(src).let { r -> r.orNull()?.withType(ImageRequestType.UI_IMAGE, null) } },
            audioSources = param.audioSources?.map { src -> parent.parseUrl(src).orNull()?.withType(ImageRequestType.UI_SOUND, null) } ?: emptyList(),
        )
    }
}
