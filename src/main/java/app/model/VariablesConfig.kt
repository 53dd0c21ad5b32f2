/*
 * Holds variable settings: a map from a variable key to its default value, and a list that links
 * variables to analytics tracking keys. The outer class and both nested types are plain values
 * whose equality and hashing follow their fields. So two configs built from equal maps and lists
 * compare equal.
 */
package app.model

/**
 * Настройки переменных.
 */
class VariablesConfig(
    /**
     * Переменные по-умолчанию.
     */
    val variables: Map<String, Variable>,
    /**
     * Переменные используемые для аналитики.
     */
    val analytics: List<Analytics>
) {

    /**
     * Переменная с дефолтным значением.
     */
    class Variable(
        val defaultValue: Any?
    ) {
        /**
         * Default values are compared with their own equals, and a null default equals only
         * another null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Variable) return false

            if (defaultValue != other.defaultValue) return false

            return true
        }

        override fun hashCode(): Int {
            return defaultValue?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Variable(defaultValue=$defaultValue)"
        }
    }

    /**
     * Настройки переменных используемых для аналитики.
     */
    class Analytics(
        /**
         * Ссылка на переменную
         */
        val variable: String,
        /**
         * Ключ для аналитики.
         */
        val trackingKey: String
    ) {
        /**
         * Two entries are equal only when both the referenced variable and the tracking key match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Analytics) return false

            if (variable != other.variable) return false
            return trackingKey == other.trackingKey
        }

        override fun hashCode(): Int {
            var result = variable.hashCode()
            result = 31 * result + trackingKey.hashCode()
            return result
        }

        override fun toString(): String {
            return "Analytics(variable=$variable, trackingKey=$trackingKey)"
        }
    }

    /**
     * Map equality ignores entry order, but list equality depends on it. So the same analytics
     * entries in a different sequence make two configs unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VariablesConfig) return false

        if (variables != other.variables) return false
        return analytics == other.analytics
    }

    override fun hashCode(): Int {
        var result = variables.hashCode()
        result = 31 * result + analytics.hashCode()
        return result
    }

    override fun toString(): String {
        return "VariablesConfig(variables=$variables, analytics=$analytics)"
    }
}
