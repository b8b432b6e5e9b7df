package com.brirelor.controls;

import android.content.Context;

import com.brirelor.controls.db.tournee.CardLifeTableAdapter;
import com.brirelor.objects.tournee.CardLife;
import com.brirelor.objects.tournee.Report;
import com.brirelor.objects.tournee.Tour;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inspection rounds (routes): the rounds of a code, the stops of a round as its reports, and
 * sending the life cards written on the stops of a round back.
 */
public class TourneeApi extends MaximoApi {

    public TourneeApi(Context context, String domain, String authentication) {
        super(context, domain, authentication);
    }

    /** Throws when the credentials are refused. */
    public void login() throws Exception {
        // At most one route is asked for and the result is dropped; only whether the call throws
        // matters.
        query("MXROUTE", "ROUTES", new LinkedHashMap<String, String>(), 1);
    }

    /**
     * The rounds of code, starting at time.
     */
    public ArrayList<Tour> getTour(String code, long time) throws Exception {
        Map<String, String> where = new LinkedHashMap<>();
        where.put("ROUTE", code);
        ArrayList<Tour> tours = new ArrayList<>();
        for (Map<String, String> record : query("MXROUTE", "ROUTES", where, 0)) {
            Tour tour = new Tour();
            tour.setCode(record.get("ROUTE"));
            tour.setDescription(record.get("DESCRIPTION"));
            // Every round gets time as its begin date; no date is read from the record.
            tour.setBeginDate(time);
            tours.add(tour);
        }
        return tours;
    }

    /** The round with one report per stop. */
    public Tour getTourDetail(Tour tour) throws Exception {
        Map<String, String> where = new LinkedHashMap<>();
        where.put("ROUTE", tour.getCode());
        List<Report> reports = new ArrayList<>();
        for (Map<String, String> record : query("MXROUTESTOP", "ROUTE_STOP", where, 0)) {
            Report report = new Report();
            // The stop sequence becomes the report code, and updateTour sends it back as
            // STOPSEQUENCE to name the stop.
            report.setReportCode(record.get("STOPSEQUENCE"));
            report.setDescription(record.get("DESCRIPTION"));
            reports.add(report);
        }
        tour.setReports(reports);
        return tour;
    }

    /** Sends each report of the round on which a life card was written, with the card's texts. */
    public void updateTour(Tour tour) throws Exception {
        for (Report report : tour.getReports()) {
            // The card is looked up by the report's local id. Reports with no stored card are not
            // sent.
            CardLife cardLife = CardLifeTableAdapter.getInstance(mContext).get(report.getLocalId());
            if (cardLife == null) {
                continue;
            }
            Map<String, String> values = new LinkedHashMap<>();
            values.put("ROUTE", tour.getCode());
            values.put("STOPSEQUENCE", report.getReportCode());
            values.put("DESCRIPTION", cardLife.getDescription());
            // A null long description is sent as an empty element.
            values.put("DESCRIPTION_LONGDESCRIPTION", cardLife.getLongDescription() == null ? "" : cardLife.getLongDescription());
            // One call per report; an exception ends the loop with the earlier reports already
            // sent.
            update("MXROUTESTOP", "ROUTE_STOP", values);
        }
    }
}
