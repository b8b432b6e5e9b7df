/*
 * Wraps a REST service for vehicles and contracts: reads return the raw response strings, and
 * writes send vehicle data as JSON via PUT. Every request goes through the same StringHttpApi
 * instance, with headers carrying the bearer token given at construction. The two write methods
 * build the same payload shape but differ in where the start counter comes from and in how many
 * periods they send.
 */
package com.brirelor.controls;

import android.content.Context;

import com.brirelor.controls.http.StringHttpApi;
import com.brirelor.objects.horus.Period;
import com.brirelor.objects.horus.Vehicle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HorusApi extends BaseApi {

    StringHttpApi mHttpApi;
    String authToken;

    /**
     * The fixed base URL becomes mDomain, and each method appends its own path to it.
     */
    public HorusApi(Context context, String token) {
        super(context,"https://tours-service.example/horus_api/v1");
        mHttpApi = new StringHttpApi(context);
        authToken = token;
    }

    public String getVehicles() throws Exception {
        return mHttpApi.doHttpGet(mDomain + "/vehicules", getHeaders(), null);
    }

    public String getVehicleDetail(long id) throws Exception {
        return mHttpApi.doHttpGet(mDomain + "/vehicules/" + id, getHeaders(), null);
    }

    public String getContract() throws Exception {
        return mHttpApi.doHttpGet(mDomain + "/contrats", getHeaders(), null);
    }

    public String sendVehicleData(Vehicle v) throws Exception {
        // Each call creates its own formatter, so no SimpleDateFormat instance is shared between
        // calls. It uses the device's default time zone and writes no zone or milliseconds, so the
        // sub-second part of each millisecond timestamp is dropped.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        JSONObject jsonObject = new JSONObject();
            jsonObject.put("Affectation",v.getAffectation());
            jsonObject.put("Auteur",v.getAuteur());
            jsonObject.put("IdVehicule",v.getId());
            jsonObject.put("IdEtablissement",v.getEstablishmentId());
            jsonObject.put("CompteurDebutPeriode",v.getCompteurDebutPeriode());
            jsonObject.put("AutorisationModifCompteurDebut",v.isAutorisationModifCompteurDebut());
        JSONArray periodes = new JSONArray();
            // Each period of the vehicle becomes one JSON object. With no periods the payload
            // still carries an empty Periodes array.
            for (Period p : v.getPeriods()) {
                JSONObject period = new JSONObject();
                    period.put("DateDebut",dataFormat.format(new Date(p.getDateBegin())));
                    period.put("DateFin",dataFormat.format(new Date( p.getDateEnd())));
                    period.put("CompteurFinal",p.getCompteurFinal());
                    period.put("KilometragePrive",p.getKilometragePrive());
                  periodes.put(period);
            }
        jsonObject.put("Periodes", periodes);
        return mHttpApi.doHttpPut(mDomain + "/vehicules", getHeaders(), jsonObject.toString());
    }

    public String sendPeriod (Vehicle v, Period p) throws Exception {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        JSONObject jsonObject = new JSONObject();
            jsonObject.put("Affectation",v.getAffectation());
            jsonObject.put("Auteur",v.getAuteur());
            jsonObject.put("IdVehicule",v.getId());
            jsonObject.put("IdEtablissement",v.getEstablishmentId());
            // Unlike sendVehicleData, this takes the start counter from the period and sends only
            // this one period in Periodes.
            jsonObject.put("CompteurDebutPeriode", p.getCompteurrDebut());
            jsonObject.put("AutorisationModifCompteurDebut",v.isAutorisationModifCompteurDebut());
        JSONArray periodes = new JSONArray();
            JSONObject period = new JSONObject();
                period.put("DateDebut",dataFormat.format(new Date(p.getDateBegin())));
                period.put("DateFin",dataFormat.format(new Date(p.getDateEnd())));
                period.put("CompteurFinal",p.getCompteurFinal());
                period.put("KilometragePrive",p.getKilometragePrive());
            periodes.put(period);
        jsonObject.put("Periodes", periodes);
            return mHttpApi.doHttpPut(mDomain + "/vehicules", getHeaders(), jsonObject.toString());
    }

    /**
     * A new map is built on each call, and the linked map keeps Authorization before Content-Type
     * in iteration order.
     */
    private Map<String, String> getHeaders() {
        // Create the headers
        Map<String, String> header = new LinkedHashMap<>();
        header.put("Authorization", "bearer " + authToken);
        header.put("Content-Type","application/json");

        return header;
    }
}
