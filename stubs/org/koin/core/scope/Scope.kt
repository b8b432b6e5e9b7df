// Stands in for Koin 1.0's org.koin.core.scope.Scope (callers only pass null).
package org.koin.core.scope

class Scope
