/*
 * Creates template nodes whose flows resolve a localization key to text.
 */
package app.webtemplate

import androidx.lifecycle.LifecycleCoroutineScope

internal interface WebTemplateApi {

    interface Factory {

        fun create(scope: LifecycleCoroutineScope): WebTemplateApiImpl
    }

    fun createNode(key: String, quantity: Int?, positionalArgs: List<String>, namedArgs: Map<String, String>): WebTemplateApiImpl.NodeImpl
}
