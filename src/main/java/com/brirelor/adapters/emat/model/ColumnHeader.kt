package com.brirelor.adapters.emat.model

/**
 * A class containing the column title.
 */
class ColumnHeader : Cell() {
    /**
     * Column title kept apart from the inherited cell text.
     */
    var titleColumn = ""
}
