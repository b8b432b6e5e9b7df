// Stands in for Koin 1.0's Android start and get (org.koin.android.ext.android).
package org.koin.android.ext.android

import android.content.ComponentCallbacks
import android.content.Context
import org.koin.dsl.module.Module
import org.koin.dsl.module.loadInto
import org.koin.standalone.StandAloneContext

fun ComponentCallbacks.startKoin(androidContext: Context, modules: List<Module>) {
    val koinContext = StandAloneContext.koinContext
    // Only Context is declared here; Koin 1.0 also declares an Application context as Application.
    koinContext.instanceRegistry.declare("", Context::class) { androidContext }
    modules.forEach { it.loadInto(koinContext) }
}

inline fun <reified T : Any> ComponentCallbacks.get(name: String = ""): T = StandAloneContext.koinContext.get(name)
