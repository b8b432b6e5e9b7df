/*
 * Forwards every Classe lookup, listing, insert and delete to ClasseDAO without filtering anything
 * itself, and getInstance keeps one shared instance.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.ClasseDAO
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.controls.db.emat.source.ClasseSource

class ClasseRepository(private val classeDAO: ClasseDAO) : ClasseSource {
    override fun getClasse(classe: String): Classe? = classeDAO.getClasse(classe)

    override fun getAll(): List<Classe> = classeDAO.getAll()

    override fun deleteAll() {
        classeDAO.deleteAll()
    }

    override fun insert(classe: Classe) = classeDAO.insert(classe)

    companion object {
        var mInstance: ClasseRepository? = null

        fun getInstance(classeDAO: ClasseDAO) : ClasseRepository {
            // Built only on the first call, so every later caller uses the ClasseDAO given then.
            if (mInstance == null) {
                mInstance = ClasseRepository(classeDAO)
            }
            return mInstance!!
        }
    }
}
