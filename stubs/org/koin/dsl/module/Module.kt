// Stands in for Koin 1.0's module DSL (org.koin.dsl.module): `single` definitions resolved by type.
package org.koin.dsl.module

import org.koin.core.KoinContext

class Module(internal val declarations: ModuleDefinition.() -> Unit)

class ModuleDefinition(val koinContext: KoinContext) {
    inline fun <reified T : Any> single(name: String = "", noinline definition: () -> T) =
        koinContext.instanceRegistry.declare(name, T::class, definition)

    inline fun <reified T : Any> get(name: String = ""): T = koinContext.get(name)
}

fun module(declarations: ModuleDefinition.() -> Unit) = Module(declarations)

internal fun Module.loadInto(koinContext: KoinContext) = ModuleDefinition(koinContext).declarations()
