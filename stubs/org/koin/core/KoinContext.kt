// Stands in for Koin 1.0's org.koin.core.KoinContext.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition

class KoinContext(val instanceRegistry: InstanceRegistry) {
    inline fun <reified T : Any> get(name: String = ""): T =
        instanceRegistry.resolve(InstanceRequest(name, T::class, null, emptyParameterDefinition()))
}
