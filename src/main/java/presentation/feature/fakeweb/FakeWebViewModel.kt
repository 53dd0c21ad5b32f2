package presentation.feature.fakeweb

import id.FlowValueSource

interface FakeWebViewModel {
    /**
     * HTML of the page to display, read by the fragment.
     */
    val htmlSource: FlowValueSource<String>
}
