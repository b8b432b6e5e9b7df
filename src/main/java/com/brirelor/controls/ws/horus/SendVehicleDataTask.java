/*
 * Sends one period of a vehicle through sendPeriod and reads the reply's error count and summary
 * text into fields that callers read through the getters once the task has run. When the count is
 * above zero and the reply carries an EtatApresSaisie object, the vehicle passed in is updated
 * from that state, including a rebuilt period list. The same vehicle instance is returned whether
 * or not it was updated.
 */
package com.brirelor.controls.ws.horus;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.horus.Period;
import com.brirelor.objects.horus.Vehicle;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendVehicleDataTask extends BaseHorusTask<Vehicle> {

    Vehicle data;
    Period period;
    /**
     * Summary text from the reply; stays null when the key is absent or null.
     */
    String ResultatSynthetique;
    /**
     * Number of entries in error from the reply; stays 0 when the key is absent, which also skips
     * the state update below.
     */
    long NombreDeSaisiesEnErreur;

    public Vehicle getData() {
        return data;
    }

    public long getNombreDeSaisiesEnErreur() {
        return NombreDeSaisiesEnErreur;
    }

    public String getResultatSynthetique() {
        return ResultatSynthetique;
    }

    public SendVehicleDataTask(Context context, @Nullable ApiListener<Vehicle> listener, String url, Vehicle data, Period period) {
        super(context, listener, url);
        this.data = data;
        this.period = period;
    }

    @Override
    protected Vehicle callApiMethod() throws Exception {
        String jsonResponse = mApi.sendPeriod(data, period);

        JSONObject j = new JSONObject(jsonResponse);

        if (j.has("NombreDeSaisiesEnErreur")) {
            NombreDeSaisiesEnErreur = j.getLong("NombreDeSaisiesEnErreur");
        }
        if (j.has("ResultatSynthetique") && !j.isNull("ResultatSynthetique")) {
            ResultatSynthetique = j.getString("ResultatSynthetique");
        }

        // The server state is applied only when NombreDeSaisiesEnErreur is above zero; with a
        // count of 0 the vehicle comes back unchanged even if EtatApresSaisie is present.
        if (j.has("EtatApresSaisie") && !j.isNull("EtatApresSaisie") && NombreDeSaisiesEnErreur > 0) {
            JSONObject j2 = j.getJSONObject("EtatApresSaisie");

            if (j2.has("Auteur") && !j2.isNull("Auteur")) {
                data.setAuteur(j2.getString("Auteur"));
            }
            if (j2.has("Affectation") && !j2.isNull("Affectation")) {
                data.setAffectation(j2.getString("Affectation"));
            }
            if (j2.has("IdEtablissement") && !j2.isNull("IdEtablissement")) {
                data.setEstablishmentId(j2.getLong("IdEtablissement"));
            }
            if (j2.has("CompteurDebutPeriode") && !j2.isNull("CompteurDebutPeriode")) {
                data.setCompteurDebutPeriode(j2.getLong("CompteurDebutPeriode"));
            }
            if (j2.has("AutorisationModifCompteurDebut") && !j2.isNull("AutorisationModifCompteurDebut")) {
                data.setAutorisationModifCompteurDebut(j2.getBoolean("AutorisationModifCompteurDebut"));
            }

            // Periods are cleared only inside this branch, so they are replaced by the server's
            // list, or emptied when Periodes is missing or null.
            data.getPeriods().clear();

            if (j2.has("Periodes") && !j2.isNull("Periodes")) {
                JSONArray periode = j2.getJSONArray("Periodes");
                for(int i = 0; i < periode.length(); i++) {
                    data.getPeriods().add(new Period(periode.getJSONObject(i)));
                }
            }
        }

        return data;
    }
}
