/*
 * Loads the vehicle list and then makes one detail request per vehicle, copying the same fields as
 * the single-vehicle detail task plus the consumption alert threshold and rebuilding its periods.
 * Requests run one after another, so N vehicles cost N+1 calls to mApi, and any exception aborts
 * the whole list. Only vehicles that end up with at least one period are returned.
 */
package com.brirelor.controls.ws.horus;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.horus.Period;
import com.brirelor.objects.horus.Vehicle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVehiclesTask extends BaseHorusTask<List<Vehicle>> {

    public GetVehiclesTask(Context context, @Nullable ApiListener<List<Vehicle>> listener, String url) {
        super(context, listener, url);
    }

    @Override
    protected List<Vehicle> callApiMethod() throws Exception {

        List<Vehicle> result = new ArrayList<Vehicle>();
        // A JSONException anywhere stops the loop and propagates like any other exception.
        try {
            String jsonResponse = mApi.getVehicles();

            JSONArray j = new JSONArray(jsonResponse);

            for (int i = 0; i < j.length(); i++) {

                // The list entry supplies the id used for the detail call below.
                Vehicle vehicle = new Vehicle(j.getJSONObject(i));

                String jsonResponse2 = mApi.getVehicleDetail(vehicle.getId());

                JSONObject j2 = new JSONObject(jsonResponse2);

                // Detail fields are copied only when present and not null; otherwise the values
                // parsed from the list entry stay.
                if (j2.has("Auteur") && !j2.isNull("Auteur")) {
                    vehicle.setAuteur(j2.getString("Auteur"));
                }
                if (j2.has("IdEtablissement") && !j2.isNull("IdEtablissement")) {
                    vehicle.setEstablishmentId(j2.getLong("IdEtablissement"));
                }
                if (j2.has("CompteurDebutPeriode") && !j2.isNull("CompteurDebutPeriode")) {
                    vehicle.setCompteurDebutPeriode(j2.getLong("CompteurDebutPeriode"));
                }
                if (j2.has("AutorisationModifCompteurDebut") && !j2.isNull("AutorisationModifCompteurDebut")) {
                    vehicle.setAutorisationModifCompteurDebut(j2.getBoolean("AutorisationModifCompteurDebut"));
                }
                if (j2.has("SeuilAlerteConsommation") && !j2.isNull("SeuilAlerteConsommation")) {
                    vehicle.setSeuilAlerteConsommation(j2.getLong("SeuilAlerteConsommation"));
                }

                // Cleared before refilling so that only periods from the detail reply remain on
                // the vehicle.
                vehicle.getPeriods().clear();

                if (j2.has("Periodes") && !j2.isNull("Periodes")) {
                    JSONArray periode = j2.getJSONArray("Periodes");
                    for(int k = 0; k < periode.length(); k++) {
                        vehicle.getPeriods().add(new Period(periode.getJSONObject(k)));
                    }
                }

                // Example: three vehicles whose details carry 2, 0 and 1 periods give a list of
                // two, the first and the third, in list order.
                if (vehicle.getPeriods().size() > 0) {
                    result.add(vehicle);
                }
            }



        }
        catch (JSONException e) {
            throw e;
        }
        return result;
    }
}
