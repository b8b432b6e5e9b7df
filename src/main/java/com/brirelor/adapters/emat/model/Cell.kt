package com.brirelor.adapters.emat.model

/**
 * A model class of an individual cell to be placed inside each of the columns. Each instance
 * contains the data needed (such as a String) and flags that denote what type of cell it is.
 */
open class Cell {
    /**
     * Cells start with empty text and every flag false, so each flag has to be set explicitly to
     * mark the cell's type.
     */
    var text = ""
    var rowPosition = 0
    var rowCurrentPosition = 0

    var isFocus = false
    var isStock = false
    var isCheckBox = false
    var isEditText = false
    var isChecked = false
    var isDelete = false
}
