package com.brirelor.adapters.emat.model

/**
 * A row title of the table; type 0 shows plain text, 1 the checkbox row header.
 */
class RowHeader : Cell() {
    /**
     * Defaults to 0, the plain text header.
     */
    var type = 0
}
