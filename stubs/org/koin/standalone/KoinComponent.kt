// Stands in for Koin 1.0's org.koin.standalone.KoinComponent and its get().
package org.koin.standalone

interface KoinComponent

inline fun <reified T : Any> get(name: String = ""): T = StandAloneContext.koinContext.get(name)
