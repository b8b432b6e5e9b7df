/*
 * Room DAO over emat_class that reads every class row, finds one by its classe value, inserts one
 * row at a time and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.Classe

@Dao
interface ClasseDAO {

    @Query("SELECT * FROM emat_class")
    fun getAll(): List<Classe>

    /**
     * There is no LIMIT, so if several rows share the value Room maps only the first one it reads;
     * no match gives null.
     */
    @Query("SELECT * FROM emat_class WHERE classe=:classe")
    fun getClasse(classe: String): Classe?

    @Insert
    fun insert(classe: Classe)

    @Query("DELETE FROM emat_class")
    fun deleteAll()
}
