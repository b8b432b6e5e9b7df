/*
 * Refreshes a Vehicle supplied by the caller with the detail fetched for its id: some fields are
 * overwritten from the reply and the period list is rebuilt. The same instance is changed in place
 * and returned, so any code holding that vehicle sees the new values.
 */
package com.brirelor.controls.ws.horus;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.horus.Period;
import com.brirelor.objects.horus.Vehicle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * retourne a jour l'objet passe en parametre
 */
public class GetVehicleDetailTask extends BaseHorusTask<Vehicle> {

    /**
     * Caller-owned vehicle; it must be non-null with an id, since callApiMethod reads getId() and
     * writes into it.
     */
    Vehicle vehicle;

    public GetVehicleDetailTask(Context context, @Nullable ApiListener<Vehicle> listener, String url, Vehicle vehicle) {
        super(context, listener, url);
        this.vehicle = vehicle;
    }

    @Override
    protected Vehicle callApiMethod() throws Exception {
        String jsonResponse = mApi.getVehicleDetail(vehicle.getId());

        JSONObject j = new JSONObject(jsonResponse);

        // Each field is set only when its key is present and not JSON null, so a missing or null
        // key leaves the vehicle's current value.
        if (j.has("Auteur") && !j.isNull("Auteur")) {
            vehicle.setAuteur(j.getString("Auteur"));
        }

        if (j.has("IdEtablissement") && !j.isNull("IdEtablissement")) {
            vehicle.setEstablishmentId(j.getLong("IdEtablissement"));
        }

        if (j.has("CompteurDebutPeriode") && !j.isNull("CompteurDebutPeriode")) {
            vehicle.setCompteurDebutPeriode(j.getLong("CompteurDebutPeriode"));
        }

        if (j.has("AutorisationModifCompteurDebut") && !j.isNull("AutorisationModifCompteurDebut")) {
            vehicle.setAutorisationModifCompteurDebut(j.getBoolean("AutorisationModifCompteurDebut"));
        }

        // Periods are cleared whatever the reply holds, so a reply without Periodes leaves the
        // vehicle with no periods.
        vehicle.getPeriods().clear();

        if (j.has("Periodes") && !j.isNull("Periodes")) {
            JSONArray periode = j.getJSONArray("Periodes");
            // Each array element becomes one Period, kept in reply order.
            for(int i = 0; i < periode.length(); i++) {
                vehicle.getPeriods().add(new Period(periode.getJSONObject(i)));
            }
        }

        return vehicle;
    }
}
