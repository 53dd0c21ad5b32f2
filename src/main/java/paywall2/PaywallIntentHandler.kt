/*
 * Acts as a function chosen by kind: kind 0 forwards a PaywallIntent to the owning fragment and
 * returns Unit, while any other kind returns its paywallViewModel2.
 */
package paywall2

import app.di2.openFragmentUrl

class PaywallIntentHandler(private val owner: PaywallFragment, private val kind: Int) :
    Function1<Any, Any> {
    override fun invoke(value: Any): Any {
        when (kind) {
            0 -> {
                // A value that is not a PaywallIntent throws ClassCastException here.
                val intent: PaywallIntent = value as PaywallIntent

                when (intent) {
                    is PaywallIntent.OpenUrl -> {
                        owner.openFragmentUrl(intent.message)
                    }

                    is PaywallIntent.Send -> {
                        owner.send(intent.source)
                    }
                }
                return Unit
            }

            else -> {
                return owner.paywallViewModel2
            }
        }
    }
}
