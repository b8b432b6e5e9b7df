// Stands in for Koin 1.0's org.koin.core.instance.InstanceRequest.
package org.koin.core.instance

import kotlin.reflect.KClass
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * This stub's registry looks up definitions only by name and clazz, ignoring scope and parameters,
 * which Koin uses when resolving.
 */
data class InstanceRequest(
    val name: String,
    val clazz: KClass<*>,
    val scope: Scope?,
    val parameters: ParameterDefinition
)
