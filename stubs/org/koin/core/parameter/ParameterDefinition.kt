// Stands in for Koin 1.0's parameter definitions (org.koin.core.parameter).
package org.koin.core.parameter

typealias ParameterDefinition = () -> List<Any?>

fun emptyParameterDefinition(): ParameterDefinition = { emptyList() }
