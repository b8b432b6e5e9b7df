// Stands in for Koin 1.0's org.koin.core.instance.InstanceRegistry: the definitions by name and
// type, a single one shared once created.
package org.koin.core.instance

import kotlin.reflect.KClass

class InstanceRegistry {
    private class Definition(val create: () -> Any) {
        var instance: Any? = null
    }

    private val definitions = HashMap<Pair<String, KClass<*>>, Definition>()

    @Synchronized
    fun declare(name: String, clazz: KClass<*>, create: () -> Any) {
        definitions[name to clazz] = Definition(create)
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(request: InstanceRequest): T {
        // Koin 1.0 throws NoBeanDefFoundException here instead.
        val definition = definitions[request.name to request.clazz]
            ?: throw IllegalStateException("No definition for ${request.clazz.java.name} named '${request.name}'")
        return (definition.instance ?: definition.create().also { definition.instance = it }) as T
    }
}
