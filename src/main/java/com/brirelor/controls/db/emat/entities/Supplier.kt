package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Supplier.SUPPLIER_TABLE_NAME)
class Supplier : BaseEntity() {

    companion object {
        const val SUPPLIER_TABLE_NAME = "emat_supplier"
        const val DESCRIPTION_COL = "description"
        const val CODE_COL = "code"
        const val ORGANIZATION_COL = "organization"
        const val LANGUAGE_CODE_COL = "language"
        const val FAX_NUMBER_COL = "fax_number"
        const val BUYER_CODE_COL = "buyer_code"
        const val PARENT_ORGANIZATION_COL = "parent_organization"
        const val PARENT_SUPPLIER_CODE_COL = "parent_supplier_code"
        const val STATUS_COL = "status"
        const val TELEPHONE_NUMBER_COL = "telephone_number"
        const val DEVISE_COL = "devise"
        const val CLASSE_CODE_COL = "classe_code"
        const val CONTACT_COL = "contact"
        const val CONTACT_NAME_COL = "contact_name"
        const val LEAD_TIME_COL = "lead_time"
    }

    /**
     * With autoGenerate, Room treats the default 0 as unset on insert and assigns a new id, so a
     * new Supplier should keep id at 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @ColumnInfo(name = CODE_COL)
    var code: String? = ""

    @ColumnInfo(name = CLASSE_CODE_COL)
    var classeCode: String? = ""

    @ColumnInfo(name = DEVISE_COL)
    var devise: String? = ""

    @ColumnInfo(name = CONTACT_COL)
    var contact: String? = ""

    @ColumnInfo(name = CONTACT_NAME_COL)
    var contactName: String? = ""

    /**
     * Held as text like every other column here, so any numeric use must parse it first.
     */
    @ColumnInfo(name = LEAD_TIME_COL)
    var leadTime: String? = ""

    @ColumnInfo(name = ORGANIZATION_COL)
    var organization: String? = ""

    @ColumnInfo(name = LANGUAGE_CODE_COL)
    var languageCode: String? = ""

    @ColumnInfo(name = FAX_NUMBER_COL)
    var faxNumber: String? = ""

    @ColumnInfo(name = BUYER_CODE_COL)
    var buyerCode: String? = ""

    @ColumnInfo(name = PARENT_ORGANIZATION_COL)
    var parentOrganization: String? = ""

    @ColumnInfo(name = PARENT_SUPPLIER_CODE_COL)
    var parentSupplierCode: String? = ""

    @ColumnInfo(name = STATUS_COL)
    var status: String? = ""

    @ColumnInfo(name = TELEPHONE_NUMBER_COL)
    var telephoneNumber: String? = ""

    override fun getLengthFields(): Int {
        return this.javaClass.declaredFields.size
    }

    /**
     * Only three of the fifteen columns reach this map; the rest are stored but not shown through
     * getData.
     */
    override fun getData(): MutableMap<String, String> {
        val values = mutableMapOf<String, String>()
        // A null description, code or organization throws NullPointerException here because of the
        // non-null assertions.
        values[translated("emat_description")] = description!!
        // The supplier code is shown under the emat_supplier label, not under a code label.
        values[translated("emat_supplier")] = code!!
        values[translated("emat_entity")] = organization!!

        return values
    }
}
