package com.brirelor.objects.horus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vehicle lease contract, read from the contract service's JSON object. A key that is absent
 * or null leaves its field null.
 */
public class Contract {
    private String loueur;
    private String duree;
    private String distance;
    private String terme;
    private String commentaire;

    /**
     * Only the five keys below are read. Every other key in the object is ignored.
     */
    public Contract(JSONObject j) throws JSONException {
        loueur = getString(j, "Loueur");
        duree = getString(j, "Duree");
        distance = getString(j, "Distance");
        terme = getString(j, "Terme");
        commentaire = getString(j, "Commentaire");
    }

    /**
     * Both has and isNull are checked, so a missing key and a JSON null each give a Java null
     * rather than text.
     */
    private static String getString(JSONObject j, String key) throws JSONException {
        return j.has(key) && !j.isNull(key) ? j.getString(key) : null;
    }

    public String getLoueur() {
        return loueur;
    }

    public String getDuree() {
        return duree;
    }

    public String getDistance() {
        return distance;
    }

    public String getTerme() {
        return terme;
    }

    public String getCommentaire() {
        return commentaire;
    }
}
