package app.ui

import app.crashreport.Config

class ConfigConsumer(eventTime: I0.b_2.a_2, flag: Boolean) : A0.p_2.a_2<I0.b_2> {
    companion object {
        @JvmStatic
        fun validateConfig(config: Config) {
        }
    }

    override fun invoke(p1: I0.b_2) {
        p1::class.java
    }
}
