/*
 * The constructor builds a mileage period from a JSON object, reading two dates through getDate
 * and three optional numbers. A key that is absent or null leaves its field at zero. A date string
 * that does not parse raises a JSONException naming the key, so callers handle bad dates and bad
 * JSON the same way. The counters and private mileage can be changed afterwards through setters,
 * but the dates cannot.
 */
package com.brirelor.objects.horus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A period of a vehicle's mileage report, read from one entry of "Periodes". Dates are in
 * milliseconds; they arrive in the format the service is sent, yyyy-MM-dd'T'HH:mm:ss.
 */
public class Period implements Serializable {
    private static final long serialVersionUID = 1L;

    private long dateBegin;
    private long dateEnd;
    private long compteurrDebut;
    private long compteurFinal;
    private double kilometragePrive;

    public Period(JSONObject j) throws JSONException {
        dateBegin = getDate(j, "DateDebut");
        dateEnd = getDate(j, "DateFin");
        if (j.has("CompteurDebut") && !j.isNull("CompteurDebut")) {
            compteurrDebut = j.getLong("CompteurDebut");
        }
        if (j.has("CompteurFinal") && !j.isNull("CompteurFinal")) {
            compteurFinal = j.getLong("CompteurFinal");
        }
        if (j.has("KilometragePrive") && !j.isNull("KilometragePrive")) {
            kilometragePrive = j.getDouble("KilometragePrive");
        }
    }

    /**
     * Returns 0 for an absent or null key. Otherwise it parses the text in the device's default
     * time zone, since the pattern carries no zone.
     */
    private static long getDate(JSONObject j, String key) throws JSONException {
        if (!j.has(key) || j.isNull(key)) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(j.getString(key)).getTime();
        } catch (ParseException e) {
            throw new JSONException(key + ": " + e.getMessage());
        }
    }

    public long getDateBegin() {
        return dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public long getCompteurrDebut() {
        return compteurrDebut;
    }

    public void setCompteurrDebut(long compteurrDebut) {
        this.compteurrDebut = compteurrDebut;
    }

    public long getCompteurFinal() {
        return compteurFinal;
    }

    public void setCompteurFinal(long compteurFinal) {
        this.compteurFinal = compteurFinal;
    }

    public double getKilometragePrive() {
        return kilometragePrive;
    }

    public void setKilometragePrive(double kilometragePrive) {
        this.kilometragePrive = kilometragePrive;
    }
}
