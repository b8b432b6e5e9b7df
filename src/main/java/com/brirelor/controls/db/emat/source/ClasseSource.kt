/*
 * Contract for storing Classe rows, clearing them, listing all of them and finding one by its
 * code, or null.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Classe

interface ClasseSource {
    fun insert(classe: Classe)
    fun deleteAll()
    fun getAll(): List<Classe>
    fun getClasse(classe : String): Classe?
}
