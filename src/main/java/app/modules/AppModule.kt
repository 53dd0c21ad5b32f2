/*
 * Builds one object from five stored provider fields, in one of two ways. a() reads three
 * providers directly, wraps the task and file providers through k_2.b and p5.l_2, and passes all
 * five to P0_2. get() reads every provider as sb.a_2 and passes the results to U3.a_2. The first
 * constructor fills two fields from the Application; the second stores any five values. Each field
 * must implement the interface the called method casts it to, or that call throws
 * ClassCastException.
 */
package app.modules

import R3.b_2
import R7.k_2
import R7.l_2
import android.app.Application
import java.util.concurrent.Executor
import o5.J_2
import o5.P0_2
import o5.j0_2
import o5.t0_2
import p5.m_2
import p5.n_2

class AppModule : b_2<Any>, m_2<Any> {
    val appProvider: Any?
    val taskProvider: Any?
    val storeProvider: Any?
    val fileProvider: Any?
    val sessionProvider: Any?

    constructor(context: Application, taskProvider: le.d_2?, storeProvider: n1.c_2?) {
        // The Application itself becomes appProvider, so a() and get() can only use it if it also
        // implements n_2 or sb.a_2.
        appProvider = context
        this.taskProvider = taskProvider
        this.storeProvider = storeProvider
        fileProvider = ne.a_2(context)
        sessionProvider = l_2()
    }

    override fun a(): Any {
        val appValue = (appProvider as n_2<*>).a()
        // Unlike the other three fields, the task and file providers are not read here; they are
        // handed on wrapped.
        val taskLazy = p5.l_2(k_2.b(taskProvider as n_2<*>))
        val storeValue = (storeProvider as n_2<*>).a()
        val fileLazy = p5.l_2(k_2.b(fileProvider as n_2<*>))
        val sessionValue = (sessionProvider as n_2<*>).a()
        return P0_2(appValue as J_2, taskLazy, storeValue as t0_2, fileLazy, sessionValue as j0_2)
    }

    override fun get(): Any {
        // Providers are read in field order, and each result is cast to the type U3.a_2 takes.
        val executor = (appProvider as sb.a_2<*>).get() as Executor
        val taskValue = (taskProvider as sb.a_2<*>).get() as Q3.e_2
        val storeValue = (storeProvider as sb.a_2<*>).get() as V3.m_2
        val fileValue = (fileProvider as sb.a_2<*>).get() as W3.d_2
        val sessionValue = (sessionProvider as sb.a_2<*>).get() as X3.b_2
        return U3.a_2(executor, taskValue, storeValue, fileValue, sessionValue)
    }

    constructor(appProvider: Any?, taskProvider: Any?, storeProvider: Any?, fileProvider: Any?, sessionProvider: Any?) {
        this.appProvider = appProvider
        this.taskProvider = taskProvider
        this.storeProvider = storeProvider
        this.fileProvider = fileProvider
        this.sessionProvider = sessionProvider
    }
}
