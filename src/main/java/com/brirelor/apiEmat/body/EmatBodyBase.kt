/*
 * Paging fields inherited by every request body and header class shown here.
 */
package com.brirelor.apiEmat.body

open class EmatBodyBase {
    /**
     * In the shown code, only EmatBodyRequest writes this into its GRID attributes; other
     * subclasses ignore it.
     */
    var numberOfRows : String? = ""
    var cursorPosition : String? = ""
}
