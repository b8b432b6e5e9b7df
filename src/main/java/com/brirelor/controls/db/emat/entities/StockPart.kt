/*
 * Room entity for one counted part line of a physical inventory in emat_stock_part. The column
 * properties hold what Room stores, a set of alias properties reads and writes those columns under
 * other names, and @Ignore fields carry extra values that never reach the table. The define
 * constant lists the columns for a query that sums the two quantities. equals and hashCode compare
 * parts by partCode only, so hashed collections treat lines with the same part as one.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = StockPart.STOCK_PART_TABLE_NAME)
class StockPart: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = RECORD_ID_COL)
    var recordId: Int? = 0

    @ColumnInfo(name = INVENTORY_CODE_COL)
    var physicalInvenrotyCode: String? = ""

    @ColumnInfo(name = LINE_NUMBER_COL)
    var lineNumber: String? = ""

    @ColumnInfo(name = PART_CODE_COL)
    var partCode: String? = ""

    @ColumnInfo(name = PART_ORGANIZATION_COL)
    var partOrganization: String? = ""

    @ColumnInfo(name = STORE_COL)
    var store: String? = ""

    @ColumnInfo(name = BIN_CODE_COL)
    var binCode: String? = ""

    @ColumnInfo(name = LOT_COL)
    var lotCode: String? = ""

    /**
     * Null, not zero, when no quantity is known, and getData then shows it as an empty string.
     */
    @ColumnInfo(name = EXPECTED_QUANTITY_COL)
    var expectedQuantity: Int? = null

    @ColumnInfo(name = PHYSICAL_QUANTITY_COL)
    var physicalQuantity: Int? = null

    @ColumnInfo(name = PART_DESCRIPTION_COL)
    var partDescription: String? = ""

    @ColumnInfo(name = MESSAGE_COL)
    var message: String? = ""

    // Names the inventory-transaction grid (EmatViewModel.getStockPart) fills: the first four are
    // the columns above, the others are kept with the row while it is saved.
    var stockCode: String?
        get() = physicalInvenrotyCode
        set(value) { physicalInvenrotyCode = value }
    var transactionLineNum: String?
        get() = lineNumber
        set(value) { lineNumber = value }
    var designation: String?
        get() = partDescription
        set(value) { partDescription = value }
    /**
     * Converts between text and the Int column: "12" stores 12, while null or text such as "12.5"
     * or "abc" stores null.
     */
    var quantityCounted: String?
        get() = physicalQuantity?.toString()
        set(value) { physicalQuantity = value?.toIntOrNull() }
    @Ignore var transactionQuantity: String? = ""
    @Ignore var rackCode: String? = ""
    @Ignore var shelfCode: String? = ""
    @Ignore var compartmentCode: String? = ""
    @Ignore var distributionUnit: String? = ""
    @Ignore var storeUnit: String? = ""
    @Ignore var updatedAt: String? = ""


    companion object {
        const val STOCK_PART_TABLE_NAME = "emat_stock_part"
        const val RECORD_ID_COL = "record_id"

        const val INVENTORY_CODE_COL = "inventory_code"
        const val LINE_NUMBER_COL = "line_number"
        const val PART_CODE_COL = "part_code"
        const val PART_ORGANIZATION_COL = "part_organization"
        const val STORE_COL = "store"
        const val BIN_CODE_COL = "bin_code"
        const val LOT_COL = "lot_code"

        const val EXPECTED_QUANTITY_COL = "expected_quantity"
        const val PHYSICAL_QUANTITY_COL = "physical_quantity"
        const val PART_DESCRIPTION_COL = "part_description"
        const val MESSAGE_COL = "message"

        /**
         * Column list for a SELECT that sums expected and physical quantities. The AS aliases
         * return the sums under the original column names so Room can fill expectedQuantity and
         * physicalQuantity.
         */
        const val define = "id," +
                "inventory_code," +
                "line_number," +
                "part_code," +
                "part_organization," +
                "store," +
                "bin_code," +
                "lot_code," +
                "SUM(expected_quantity) AS expected_quantity," +
                "SUM(physical_quantity) AS physical_quantity," +
                "part_description," +
                "message," +
                "record_id"
    }

    override fun getLengthFields(): Int {
        // Counts this class's own declared fields, including the @Ignore backing fields and
        // companion constants. The alias properties add nothing because they have no backing
        // field.
        return this.javaClass.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            // Every value falls back to an empty string, so unlike the other entities a null never
            // throws here.
            put(trans().getTranslation("emat_article", "article").value, partCode ?: "")
            put(trans().getTranslation("emat_bin", "bin").value, binCode ?: "")
            put(trans().getTranslation("emat_lot", "lot").value, lotCode ?: "")
            put("Qté physique", physicalQuantity?.toString() ?: "")
            put(trans().getTranslation("emat_quantity_compted", "Qte compelete").value, expectedQuantity?.toString() ?: "")
        }
    }

    /**
     * Two parts are equal only by partCode; bin, lot and store are ignored. A
     * non-StockPart or null argument is never equal, and hashCode follows partCode to match.
     */
    override fun equals(other: Any?): Boolean {

        if (other is StockPart && partCode == other.partCode){
            return true
        }

        return false
    }

    override fun hashCode(): Int {
        // A null partCode hashes to 0, and two parts whose partCode is null compare equal.
        return partCode?.hashCode() ?: 0
    }


}
