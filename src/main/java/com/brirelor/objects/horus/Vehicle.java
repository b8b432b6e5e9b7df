/*
 * Builds a vehicle from a list entry. The constructor reads only the id and three texts, and an
 * absent or null key leaves 0 or null. The other fields start at 0, false or null and are filled
 * later through setters. periods starts as an empty list, never null, and getPeriods returns that
 * same list, so callers add periods to it directly, as there is no setter.
 */
package com.brirelor.objects.horus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vehicle of the fleet, read from one entry of the vehicle list; the detail call fills in the
 * author, establishment, counters and periods afterwards.
 */
public class Vehicle implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Zero when IdVehicule is absent or null, which cannot be told apart from a real id of zero.
     */
    private long id;
    private String marque;
    private String immatriculation;
    private String affectation;
    private String auteur;
    private long establishmentId;
    private long compteurDebutPeriode;
    /**
     * False until set, because the constructor never reads it.
     */
    private boolean autorisationModifCompteurDebut;
    /**
     * A long set only through its setter, and zero until then.
     */
    private long seuilAlerteConsommation;
    private List<Period> periods = new ArrayList<>();

    public Vehicle(JSONObject j) throws JSONException {
        if (j.has("IdVehicule") && !j.isNull("IdVehicule")) {
            id = j.getLong("IdVehicule");
        }
        marque = getString(j, "Marque");
        immatriculation = getString(j, "Immatriculation");
        affectation = getString(j, "Affectation");
    }

    /**
     * Returns null both for an absent key and for a JSON null, so callers see the two cases alike.
     */
    private static String getString(JSONObject j, String key) throws JSONException {
        return j.has(key) && !j.isNull(key) ? j.getString(key) : null;
    }

    public long getId() {
        return id;
    }

    public String getMarque() {
        return marque;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public String getAffectation() {
        return affectation;
    }

    public void setAffectation(String affectation) {
        this.affectation = affectation;
    }

    public String getAuteur() {
        return auteur;
    }

    public void setAuteur(String auteur) {
        this.auteur = auteur;
    }

    public long getEstablishmentId() {
        return establishmentId;
    }

    public void setEstablishmentId(long establishmentId) {
        this.establishmentId = establishmentId;
    }

    public long getCompteurDebutPeriode() {
        return compteurDebutPeriode;
    }

    public void setCompteurDebutPeriode(long compteurDebutPeriode) {
        this.compteurDebutPeriode = compteurDebutPeriode;
    }

    public boolean isAutorisationModifCompteurDebut() {
        return autorisationModifCompteurDebut;
    }

    public void setAutorisationModifCompteurDebut(boolean autorisationModifCompteurDebut) {
        this.autorisationModifCompteurDebut = autorisationModifCompteurDebut;
    }

    public long getSeuilAlerteConsommation() {
        return seuilAlerteConsommation;
    }

    public void setSeuilAlerteConsommation(long seuilAlerteConsommation) {
        this.seuilAlerteConsommation = seuilAlerteConsommation;
    }

    public List<Period> getPeriods() {
        return periods;
    }
}
