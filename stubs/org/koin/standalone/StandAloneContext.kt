// Stands in for Koin 1.0's org.koin.standalone.StandAloneContext: the one global container.
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRegistry

object StandAloneContext {
    @get:JvmName("koinContext")
    val koinContext = KoinContext(InstanceRegistry())

    fun getKoinContext(): KoinContext = koinContext
}
