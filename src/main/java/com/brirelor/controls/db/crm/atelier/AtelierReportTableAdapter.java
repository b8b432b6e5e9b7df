/*
 * Maps workshop report objects to and from the "reports" table, reached only through the app's
 * content provider at ContentProviderDB.CONTENT_URI plus the table name. The column-name constants
 * are shared by the schema string, the three write paths (bulk add, single add and update) and the
 * cursor reader, so one name change carries through all of them. Reads (by id, by status, unsent,
 * all) each run a provider query and turn every row into an AtelierReport through
 * getStructureFromCursor. Only the single add marks a row with the not-sent flag, and
 * getReportsNotSent selects on that flag, so this is how locally created reports are picked up
 * again.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.atelier.AtelierReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Process-wide singleton that holds no database handle itself; every method builds the table URI
 * afresh and goes through the ContentResolver, so the provider decides how the SQL is run.
 */
public class AtelierReportTableAdapter {

    /**
     * Also the last path segment of every URI built here, so the provider has to map this segment
     * to the table of the same name.
     */
    public final static String TABLE_NAME = "reports";
    /**
     * Primary key with autoincrement; every read and write selects rows by comparing this column
     * with the report's rapportId.
     */
    public static String COL_ID = "RapportId";
    public static String COL_STORE_ID = "StoreId";
    public static String COL_NUMBER = "RapportNumber";
    public static String COL_OT_NUM = "RapportOTNum";
    public static String COL_ORDER_NUM = "RapportOrderNum";
    public static String COL_POSTE_NUM = "RapportPosteNum";
    public static String COL_CAHIER_NUM = "GammeCahierNum";
    public static String COL_OUV_ID = "OuvrageId";
    public static String COL_GAMME_ID = "GammeId";
    public static String COL_GAMME_PLAN_REF = "GammePlanRef";
    public static String COL_GAMME_PLAN_REPERE = "GammePlanRepere";
    public static String COL_PLAN_FOLIO = "GammePlanFolio";
    public static String COL_PLAN_REVISION = "GammePlanRevision";
    public static String COL_DESIGNATION = "GammeDesignation";
    public static String COL_STATUS_EQUIP = "GammeStatutEquip";
    public static String COL_CRITIC_ID = "GammeCriticId";
    public static String COL_STATUS = "RapportStatut";
    /**
     * The date columns hold integers and are read back with getLong; in both add methods the begin
     * date is the insert time in milliseconds since the epoch, not the report's own value.
     */
    public static String COL_DATE_BEGIN = "RapportDateBegin";
    public static String COL_DATE_RETURN = "RapportDateReturn";
    public static String COL_DATE_END = "RapportDateEnd";
    public static String COL_DATE_SRE= "RapportDateSRE";
    public static String COL_CREATOR = "RapportCreator";
    public static String COL_CREATOR_ID = "CreatorId";
    public static String COL_VALIDATOR = "RapportValidator";
    public static String COL_VALIDATOR_ID = "ValidatorId";
    public static String COL_FONISSEUR_ID = "FournisseurId";
    public static String COL_QUANTITY_TOTAL = "RapportQuantityTotal";
    public static String COL_QUANTITY_CONTROL = "RapportQuantityControl";
    public static String COL_QUANTITY_OK = "RapportQuantityOk";
    public static String COL_VALIDATION_COMMENT = "RapportValidationComment";
    public static String COL_DATE_VALIDATION = "RapportDateValidation";
    public static String COL_GAMME_CRITIC_TITLE = "GammeCriticTitle";
    public static String COL_GAMME_CRITIC_PERCENT = "GammeCriticPercent";
    public static String COL_STRUCT_ITEM_ID = "StructItemId";
    /**
     * Every "Is" column and the OK column keep a boolean as 1 or 0; the reader treats only 1 as
     * true, so any other stored number comes back false.
     */
    public static String COL_IS_AQ = "RapportIsAQ";
    public static String COL_AQ_COMMENT = "RapportAQComment";
    public static String COL_AQ_USER = "RapportAQUser";
    public static String COL_AQ_DATE = "RapportAQDate";
    public static String COL_IS_SRE = "RapportIsSRE";
    public static String COL_SRE_COMMENT = "RapportSREComment";
    public static String COL_SRE_USER = "RapportSREUser";
    public static String COL_SRE_DATE = "RapportSREDate";
    public static String COL_QC_COMMENT = "RapportQCComment";
    public static String COL_QC_USER = "RapportQCUser";
    public static String COL_QC_DATE = "RapportQCDate";
    public static String COL_IS_RETURN_FONISSEUR = "RapportIsReturnFournisseur";
    public static String COL_IS_DERO_DEVIS = "RapportIsDeroDevis";
    public static String COL_IS_DERO_ORDER = "RapportIsDeroOrder";
    public static String COL_IS_NO_RECEPT = "RapportIsNoRecept";
    public static String COL_IS_DAC = "RapportIsDAC";
    public static String COL_QUANTITY_DEROGP = "RapportQuantityDerogP";
    public static String COL_QUANTITY_DEROGNP = "RapportQuantityDerogNP";
    public static String COL_QUANTITY_RETOUCH = "RapportQuantityRetouch";
    public static String COL_QUANTITY_REBUT = "RapportQuantityRebut";
    public static String COL_DEROG_NP_DATE = "RapportDerogNPDate";
    public static String COL_RETOUCH_DATE = "RapportRetouchDate";
    public static String COL_GAMME_TITLE = "GammeTitle";
    public static String COL_IS_OK = "RapportIsOk";


    /**
     * Set to 1 only by the single-report add, and used as the filter of getReportsNotSent; no
     * method in this class ever resets it.
     */
    public static String COL_NOT_SENT = "report_not_send";

    /**
     * Declared types matter on read: order and poste numbers are integer columns yet read with
     * getString, which gives their text form, the validator id is text, and the critic percent is
     * real, read as float. Only the OK column has a default, 0, so an insert that omits it still
     * reads back as false.
     */
    public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer primary key autoincrement, "
            + COL_STORE_ID + " integer, "
            + COL_NUMBER + " integer, "
            + COL_OT_NUM + " text, "
            + COL_ORDER_NUM + " integer, "
            + COL_POSTE_NUM + " integer, "
            + COL_CAHIER_NUM + " text, "
            + COL_OUV_ID + " integer, "
            + COL_GAMME_ID + " integer, "
            + COL_GAMME_PLAN_REF + " text, "
            + COL_GAMME_PLAN_REPERE + " text, "
            + COL_PLAN_FOLIO + " text, "
            + COL_PLAN_REVISION + " text, "
            + COL_DESIGNATION + " text, "
            + COL_STATUS_EQUIP + " text, "
            + COL_CRITIC_ID + " integer, "
            + COL_STATUS + " integer, "
            + COL_DATE_BEGIN + " integer, "
            + COL_DATE_RETURN + " integer, "
            + COL_DATE_END + " integer, "
            + COL_DATE_SRE + " integer, "
            + COL_CREATOR + " text, "
            + COL_CREATOR_ID + " integer, "
            + COL_VALIDATOR + " text, "
            + COL_VALIDATOR_ID + " text, "
            + COL_FONISSEUR_ID + " integer, "
            + COL_QUANTITY_TOTAL + " integer, "
            + COL_QUANTITY_CONTROL + " integer, "
            + COL_QUANTITY_OK + " integer, "
            + COL_VALIDATION_COMMENT + " text, "
            + COL_DATE_VALIDATION + " integer, "
            + COL_GAMME_CRITIC_TITLE + " text, "
            + COL_GAMME_CRITIC_PERCENT + " real, "
            + COL_STRUCT_ITEM_ID + " integer, "
            + COL_IS_AQ + " integer, "
            + COL_AQ_COMMENT + " text, "
            + COL_AQ_USER + " text, "
            + COL_AQ_DATE + " integer, "
            + COL_IS_SRE + " integer, "
            + COL_SRE_COMMENT + " text, "
            + COL_SRE_USER + " text, "
            + COL_SRE_DATE + " integer, "
            + COL_QC_COMMENT + " text, "
            + COL_QC_USER + " text, "
            + COL_QC_DATE + " integer, "
            + COL_IS_RETURN_FONISSEUR + " integer, "
            + COL_IS_DERO_DEVIS + " integer, "
            + COL_IS_DERO_ORDER + " integer, "
            + COL_IS_NO_RECEPT + " integer, "
            + COL_IS_DAC + " integer, "
            + COL_QUANTITY_DEROGP + " integer, "
            + COL_QUANTITY_DEROGNP + " integer, "
            + COL_QUANTITY_RETOUCH + " integer, "
            + COL_QUANTITY_REBUT + " integer, "
            + COL_DEROG_NP_DATE + " integer, "
            + COL_RETOUCH_DATE + " integer, "
            + COL_GAMME_TITLE + " text, "
            + COL_NOT_SENT + " integer, "
            + COL_IS_OK + " integer default 0)";


    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static AtelierReportTableAdapter mInstance = null;
    private Context mContext;

    /**
     * Private so that instances come only from getInstance.
     */
    private AtelierReportTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * The context argument counts only on the first call; later calls return the existing instance
     * and ignore what they are passed.
     */
    public static AtelierReportTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept instead of the caller's, so a short-lived screen
            // passed in is not held by the static field.
            mInstance = new AtelierReportTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per report in list order and sends them in a single bulkInsert; the
     * returned count is the number of rows the provider reports inserted. An empty list gives an
     * empty array and no rows.
     */
    public int add(List<AtelierReport> pReports) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] tempValues = new ContentValues[pReports.size()];
        for (int i = 0; i < pReports.size(); i++) {
            AtelierReport atelierReport = pReports.get(i);
            ContentValues values = new ContentValues();
            // Unlike the single add, the id is always written here, so each report's own rapportId
            // becomes the row key, a value of 0 included, instead of leaving it to autoincrement.
            values.put(COL_ID, atelierReport.getRapportId());
            values.put(COL_STORE_ID, atelierReport.getStoreId());
            values.put(COL_NUMBER, atelierReport.getRapportNumber());
            values.put(COL_OT_NUM, atelierReport.getRapportOTNum());
            values.put(COL_ORDER_NUM, atelierReport.getRapportOrderNum());
            values.put(COL_POSTE_NUM, atelierReport.getRapportPosteNum());
            values.put(COL_CAHIER_NUM, atelierReport.getRapportCahierNum());
            values.put(COL_OUV_ID, atelierReport.getOuvrageId());
            values.put(COL_GAMME_ID, atelierReport.getGammeId());
            values.put(COL_GAMME_PLAN_REF, atelierReport.getGammePlanRef());
            values.put(COL_GAMME_PLAN_REPERE, atelierReport.getGammePlanRepere());
            values.put(COL_PLAN_FOLIO, atelierReport.getGammePlanFolio());
            values.put(COL_PLAN_REVISION, atelierReport.getGammePlanRevision());
            values.put(COL_DESIGNATION, atelierReport.getGammeDesignation());
            values.put(COL_STATUS_EQUIP, atelierReport.getGammeStatutEquip());
            values.put(COL_CRITIC_ID, atelierReport.getGammeCriticId());
            values.put(COL_STATUS, atelierReport.getRapportStatut());
            // The begin date is stamped with the current time for every report in the batch; the
            // value the report carries is not written.
            values.put(COL_DATE_BEGIN, new Date().getTime());
            values.put(COL_DATE_RETURN, atelierReport.getRapportDateReturn());
            values.put(COL_DATE_END, atelierReport.getRapportDateEnd());
            values.put(COL_DATE_SRE, atelierReport.getRapportDateSRE());
            values.put(COL_CREATOR, atelierReport.getRapportCreator());
            values.put(COL_CREATOR_ID, atelierReport.getCreatorId());
            values.put(COL_VALIDATOR, atelierReport.getRapportValidator());
            values.put(COL_VALIDATOR_ID, atelierReport.getValidatorId());
            values.put(COL_FONISSEUR_ID, atelierReport.getFournisseurId());
            values.put(COL_QUANTITY_TOTAL, atelierReport.getQuantityTotal());
            values.put(COL_QUANTITY_CONTROL, atelierReport.getQuantityControl());
            values.put(COL_QUANTITY_OK, atelierReport.getRapportQuantityOk());
            values.put(COL_VALIDATION_COMMENT, atelierReport.getRapportValidationComment());
            values.put(COL_DATE_VALIDATION, atelierReport.getRapportDateValidation());
            values.put(COL_GAMME_CRITIC_TITLE, atelierReport.getGammeCriticTitle());
            values.put(COL_GAMME_CRITIC_PERCENT, atelierReport.getGammeCriticPercent());
            values.put(COL_STRUCT_ITEM_ID, atelierReport.getStructItemId());
            // Booleans become 1 or 0 here to match what getStructureFromCursor tests for.
            values.put(COL_IS_AQ, atelierReport.isAQ() ? 1 : 0);
            values.put(COL_AQ_COMMENT, atelierReport.getRapportAQComment());
            values.put(COL_AQ_USER, atelierReport.getRapportAQUser());
            values.put(COL_AQ_DATE, atelierReport.getRapportAQDate());
            values.put(COL_IS_SRE, atelierReport.isRapportIsSRE() ? 1 : 0);
            values.put(COL_SRE_COMMENT, atelierReport.getRapportSREComment());
            values.put(COL_SRE_USER, atelierReport.getRapportSREUser());
            values.put(COL_SRE_DATE, atelierReport.getRapportSREDate());
            values.put(COL_QC_COMMENT, atelierReport.getRapportQCComment());
            values.put(COL_QC_USER, atelierReport.getRapportQCUser());
            values.put(COL_QC_DATE, atelierReport.getRapportQCDate());
            values.put(COL_IS_RETURN_FONISSEUR, atelierReport.isRapportIsReturnFournisseur() ? 1 : 0);
            values.put(COL_IS_DERO_DEVIS, atelierReport.isRapportIsDeroDevis() ? 1 : 0);
            values.put(COL_IS_DERO_ORDER, atelierReport.isRapportIsDeroOrder() ? 1 : 0);
            values.put(COL_IS_NO_RECEPT, atelierReport.isRapportIsNoRecept() ? 1 : 0);
            values.put(COL_IS_DAC, atelierReport.isRapportIsDAC() ? 1 : 0);
            values.put(COL_QUANTITY_DEROGP, atelierReport.getRapportQuantityDerogP());
            values.put(COL_QUANTITY_DEROGNP, atelierReport.getRapportQuantityDerogNP());
            values.put(COL_QUANTITY_RETOUCH, atelierReport.getRapportQuantityRetouch());
            values.put(COL_QUANTITY_REBUT, atelierReport.getRapportQuantityRebut());
            values.put(COL_DEROG_NP_DATE, atelierReport.getRapportDerogNPDate());
            values.put(COL_RETOUCH_DATE, atelierReport.getRapportRetouchDate());
            values.put(COL_GAMME_TITLE, atelierReport.getGammeTitle());
            values.put(COL_IS_OK, atelierReport.isOk() ? 1 : 0);
            tempValues[i] = values;
        }
        // The not-sent column is never set in this path, so these rows stay NULL there and do not
        // match the "=1" filter of getReportsNotSent.
        return mContext.getContentResolver().bulkInsert(uri, tempValues);
    }

    /**
     * Inserts one report marked as not sent and returns the new row id parsed from the URI the
     * provider gives back, or 0 when there is no URI or no last segment.
     */
    public int add(AtelierReport pReport) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        // The id is left out at this point and added further down only when it is set, so that a
        // zero id falls back to autoincrement.
        values.put(COL_STORE_ID, pReport.getStoreId());
        values.put(COL_NUMBER, pReport.getRapportNumber());
        values.put(COL_OT_NUM, pReport.getRapportOTNum());
        values.put(COL_ORDER_NUM, pReport.getRapportOrderNum());
        values.put(COL_POSTE_NUM, pReport.getRapportPosteNum());
        values.put(COL_CAHIER_NUM, pReport.getRapportCahierNum());
        values.put(COL_OUV_ID, pReport.getOuvrageId());
        values.put(COL_GAMME_ID, pReport.getGammeId());
        values.put(COL_GAMME_PLAN_REF, pReport.getGammePlanRef());
        values.put(COL_GAMME_PLAN_REPERE, pReport.getGammePlanRepere());
        values.put(COL_PLAN_FOLIO, pReport.getGammePlanFolio());
        values.put(COL_PLAN_REVISION, pReport.getGammePlanRevision());
        values.put(COL_DESIGNATION, pReport.getGammeDesignation());
        values.put(COL_STATUS_EQUIP, pReport.getGammeStatutEquip());
        values.put(COL_CRITIC_ID, pReport.getGammeCriticId());
        values.put(COL_STATUS, pReport.getRapportStatut());
        // As in the bulk add, the begin date is the insert time and not the report's own begin
        // date; update is the only method that writes that field from the report.
        values.put(COL_DATE_BEGIN, new Date().getTime());
        values.put(COL_DATE_RETURN, pReport.getRapportDateReturn());
        values.put(COL_DATE_END, pReport.getRapportDateEnd());
        values.put(COL_DATE_SRE, pReport.getRapportDateSRE());
        values.put(COL_CREATOR, pReport.getRapportCreator());
        values.put(COL_CREATOR_ID, pReport.getCreatorId());
        values.put(COL_VALIDATOR, pReport.getRapportValidator());
        values.put(COL_VALIDATOR_ID, pReport.getValidatorId());
        values.put(COL_FONISSEUR_ID, pReport.getFournisseurId());
        values.put(COL_QUANTITY_TOTAL, pReport.getQuantityTotal());
        values.put(COL_QUANTITY_CONTROL, pReport.getQuantityControl());
        values.put(COL_QUANTITY_OK, pReport.getRapportQuantityOk());
        values.put(COL_VALIDATION_COMMENT, pReport.getRapportValidationComment());
        values.put(COL_DATE_VALIDATION, pReport.getRapportDateValidation());
        values.put(COL_GAMME_CRITIC_TITLE, pReport.getGammeCriticTitle());
        values.put(COL_GAMME_CRITIC_PERCENT, pReport.getGammeCriticPercent());
        values.put(COL_STRUCT_ITEM_ID, pReport.getStructItemId());
        values.put(COL_IS_AQ, pReport.isAQ() ? 1 : 0);
        values.put(COL_AQ_COMMENT, pReport.getRapportAQComment());
        values.put(COL_AQ_USER, pReport.getRapportAQUser());
        values.put(COL_AQ_DATE, pReport.getRapportAQDate());
        values.put(COL_IS_SRE, pReport.isRapportIsSRE() ? 1 : 0);
        values.put(COL_SRE_COMMENT, pReport.getRapportSREComment());
        values.put(COL_SRE_USER, pReport.getRapportSREUser());
        values.put(COL_SRE_DATE, pReport.getRapportSREDate());
        values.put(COL_QC_COMMENT, pReport.getRapportQCComment());
        values.put(COL_QC_USER, pReport.getRapportQCUser());
        values.put(COL_QC_DATE, pReport.getRapportQCDate());
        values.put(COL_IS_RETURN_FONISSEUR, pReport.isRapportIsReturnFournisseur() ? 1 : 0);
        values.put(COL_IS_DERO_DEVIS, pReport.isRapportIsDeroDevis() ? 1 : 0);
        values.put(COL_IS_DERO_ORDER, pReport.isRapportIsDeroOrder() ? 1 : 0);
        values.put(COL_IS_NO_RECEPT, pReport.isRapportIsNoRecept() ? 1 : 0);
        values.put(COL_IS_DAC, pReport.isRapportIsDAC() ? 1 : 0);
        values.put(COL_QUANTITY_DEROGP, pReport.getRapportQuantityDerogP());
        values.put(COL_QUANTITY_DEROGNP, pReport.getRapportQuantityDerogNP());
        values.put(COL_QUANTITY_RETOUCH, pReport.getRapportQuantityRetouch());
        values.put(COL_QUANTITY_REBUT, pReport.getRapportQuantityRebut());
        values.put(COL_DEROG_NP_DATE, pReport.getRapportDerogNPDate());
        values.put(COL_RETOUCH_DATE, pReport.getRapportRetouchDate());
        values.put(COL_GAMME_TITLE, pReport.getGammeTitle());
        values.put(COL_IS_OK, pReport.isOk() ? 1 : 0);

        // Marks the row so that getReportsNotSent returns it for this store.
        values.put(COL_NOT_SENT, 1);
        // A nonzero id, for example one given by generateId, is used as the key as is; with 0 the
        // column is omitted and SQLite picks the next autoincrement value.
        if (pReport.getRapportId() != 0) values.put(COL_ID, pReport.getRapportId());

        // The result depends on the provider putting the new row id as the last segment of the
        // returned URI; Integer.parseInt throws NumberFormatException when that segment is not a
        // number.
        Uri newUri = mContext.getContentResolver().insert(uri, values);
        if (newUri != null && newUri.getLastPathSegment() != null) {
            return Integer.parseInt(newUri.getLastPathSegment());
        }
        return 0;
    }

    /**
     * Sets the report's id to the current maximum id plus one without inserting anything, e.g.
     * highest stored id 41 gives 42; two calls with no insert in between hand out the same id.
     */
    public AtelierReport generateId(AtelierReport pReport) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The projection is an SQL expression aliased back to the id column name, so the reader
        // below can find it by that name.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]
                { "MAX(" + COL_ID + ") AS " + COL_ID }, null, null, null);
        // The id is changed only when the cursor has a first row; if the query fails and gives a
        // null cursor the report comes back unchanged.
        if (cursor != null && cursor.moveToFirst()) pReport.setRapportId(cursor.getInt(cursor.getColumnIndex(COL_ID)) + 1);
        if (cursor != null) cursor.close();
        return pReport;
    }

    /**
     * Overwrites every mapped column of the row whose id equals the report's rapportId; the
     * not-sent flag is not in the values, so it keeps whatever it held.
     */
    public void update(AtelierReport pReport) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        // The id is written back as its own value, so the key does not change.
        values.put(COL_ID, pReport.getRapportId());
        values.put(COL_STORE_ID, pReport.getStoreId());
        values.put(COL_NUMBER, pReport.getRapportNumber());
        values.put(COL_OT_NUM, pReport.getRapportOTNum());
        values.put(COL_ORDER_NUM, pReport.getRapportOrderNum());
        values.put(COL_POSTE_NUM, pReport.getRapportPosteNum());
        values.put(COL_CAHIER_NUM, pReport.getRapportCahierNum());
        values.put(COL_OUV_ID, pReport.getOuvrageId());
        values.put(COL_GAMME_ID, pReport.getGammeId());
        values.put(COL_GAMME_PLAN_REF, pReport.getGammePlanRef());
        values.put(COL_GAMME_PLAN_REPERE, pReport.getGammePlanRepere());
        values.put(COL_PLAN_FOLIO, pReport.getGammePlanFolio());
        values.put(COL_PLAN_REVISION, pReport.getGammePlanRevision());
        values.put(COL_DESIGNATION, pReport.getGammeDesignation());
        values.put(COL_STATUS_EQUIP, pReport.getGammeStatutEquip());
        values.put(COL_CRITIC_ID, pReport.getGammeCriticId());
        values.put(COL_STATUS, pReport.getRapportStatut());
        // Unlike both add methods, the report's own begin date is stored here, so a value read
        // earlier and saved again comes through unchanged.
        values.put(COL_DATE_BEGIN, pReport.getRapportDateBegin());
        values.put(COL_DATE_RETURN, pReport.getRapportDateReturn());
        values.put(COL_DATE_END, pReport.getRapportDateEnd());
        values.put(COL_DATE_SRE, pReport.getRapportDateSRE());
        values.put(COL_CREATOR, pReport.getRapportCreator());
        values.put(COL_CREATOR_ID, pReport.getCreatorId());
        values.put(COL_VALIDATOR, pReport.getRapportValidator());
        values.put(COL_VALIDATOR_ID, pReport.getValidatorId());
        values.put(COL_FONISSEUR_ID, pReport.getFournisseurId());
        values.put(COL_QUANTITY_TOTAL, pReport.getQuantityTotal());
        values.put(COL_QUANTITY_CONTROL, pReport.getQuantityControl());
        values.put(COL_QUANTITY_OK, pReport.getRapportQuantityOk());
        values.put(COL_VALIDATION_COMMENT, pReport.getRapportValidationComment());
        values.put(COL_DATE_VALIDATION, pReport.getRapportDateValidation());
        values.put(COL_GAMME_CRITIC_TITLE, pReport.getGammeCriticTitle());
        values.put(COL_GAMME_CRITIC_PERCENT, pReport.getGammeCriticPercent());
        values.put(COL_STRUCT_ITEM_ID, pReport.getStructItemId());
        values.put(COL_IS_AQ, pReport.isAQ() ? 1 : 0);
        values.put(COL_AQ_COMMENT, pReport.getRapportAQComment());
        values.put(COL_AQ_USER, pReport.getRapportAQUser());
        values.put(COL_AQ_DATE, pReport.getRapportAQDate());
        values.put(COL_IS_SRE, pReport.isRapportIsSRE() ? 1 : 0);
        values.put(COL_SRE_COMMENT, pReport.getRapportSREComment());
        values.put(COL_SRE_USER, pReport.getRapportSREUser());
        values.put(COL_SRE_DATE, pReport.getRapportSREDate());
        values.put(COL_QC_COMMENT, pReport.getRapportQCComment());
        values.put(COL_QC_USER, pReport.getRapportQCUser());
        values.put(COL_QC_DATE, pReport.getRapportQCDate());
        values.put(COL_IS_RETURN_FONISSEUR, pReport.isRapportIsReturnFournisseur() ? 1 : 0);
        values.put(COL_IS_DERO_DEVIS, pReport.isRapportIsDeroDevis() ? 1 : 0);
        values.put(COL_IS_DERO_ORDER, pReport.isRapportIsDeroOrder() ? 1 : 0);
        values.put(COL_IS_NO_RECEPT, pReport.isRapportIsNoRecept() ? 1 : 0);
        values.put(COL_IS_DAC, pReport.isRapportIsDAC() ? 1 : 0);
        values.put(COL_QUANTITY_DEROGP, pReport.getRapportQuantityDerogP());
        values.put(COL_QUANTITY_DEROGNP, pReport.getRapportQuantityDerogNP());
        values.put(COL_QUANTITY_RETOUCH, pReport.getRapportQuantityRetouch());
        values.put(COL_QUANTITY_REBUT, pReport.getRapportQuantityRebut());
        values.put(COL_DEROG_NP_DATE, pReport.getRapportDerogNPDate());
        values.put(COL_RETOUCH_DATE, pReport.getRapportRetouchDate());
        values.put(COL_GAMME_TITLE, pReport.getGammeTitle());
        values.put(COL_IS_OK, pReport.isOk() ? 1 : 0);
        // The where clause is built by appending the int id to the text; the count of updated rows
        // is dropped, so an id with no row changes nothing and gives no sign of it.
        mContext.getContentResolver().update(uri, values, COL_ID + "=" + pReport.getRapportId(), null);
    }

    /**
     * Returns the report whose row key equals pId, or null when the cursor is null or empty.
     */
    public AtelierReport getReport(int pId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection selects every column, which getStructureFromCursor needs because it
        // looks up each column by name.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + pId, null, null);
        // Only the first row is mapped; the id is the primary key, so there is at most one match.
        if (cursor != null && cursor.moveToFirst()) {
            AtelierReport tempReport = getStructureFromCursor(cursor);
            cursor.close();
            return tempReport;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    /**
     * Collects the rows of one store whose not-sent flag equals 1, which are the rows written by
     * the single add; the list is empty when none match.
     */
    public ArrayList<AtelierReport> getReportsNotSent(int pStoreId) {
        ArrayList<AtelierReport> tempReport = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Both conditions have to hold; rows from the bulk add hold NULL in the flag and are left
        // out.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_NOT_SENT + "=1 AND " + COL_STORE_ID + "=" + pStoreId, null, null);
        while (cursor.moveToNext()) tempReport.add(getStructureFromCursor(cursor));
        cursor.close();
        return tempReport;
    }

    /**
     * Returns every row of the table, for all stores, with no filter and no ordering asked for.
     */
    public ArrayList<AtelierReport> getAll() {
        ArrayList<AtelierReport> tempReports = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()) tempReports.add(getStructureFromCursor(cursor));
        cursor.close();
        return tempReports;
    }

    /**
     * Returns a store's reports whose status is any of the given values, built as an SQL IN list.
     */
    public ArrayList<AtelierReport> getByStatus(int[] pStatus, int pStoreId) {
        // Arrays.toString gives "[2, 5]" for {2, 5}; swapping the brackets turns it into "(2, 5)",
        // ready for the IN clause.
        String tempStr = Arrays.toString(pStatus)
                .replace("[", "(").replace("]", ")");

        ArrayList<AtelierReport> tempReports = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // With status {2, 5} and store 3 the selection reads "RapportStatut in (2, 5) AND
        // StoreId=3".
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_STATUS + " in " + tempStr + " AND " + COL_STORE_ID + "=" + pStoreId, null, null);
        while (cursor.moveToNext()) tempReports.add(getStructureFromCursor(cursor));
        cursor.close();
        return tempReports;
    }

    /**
     * Deletes every row of the table and returns true only when at least one row was removed, so
     * clearing an empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Turns the current cursor row into a new AtelierReport without moving the cursor; each column
     * is found by name, so the query has to select every column listed here.
     */
    private AtelierReport getStructureFromCursor(Cursor pCursor) {
        AtelierReport tempReport = new AtelierReport();
        // The id read here is the one used by update and getReport, so a report read back can be
        // saved in place.
        tempReport.setRapportId(pCursor.getInt(pCursor.getColumnIndex(COL_ID)));
        tempReport.setStoreId(pCursor.getInt(pCursor.getColumnIndex(COL_STORE_ID)));
        tempReport.setRapportNumber(pCursor.getInt(pCursor.getColumnIndex(COL_NUMBER)));
        tempReport.setRapportOTNum(pCursor.getString(pCursor.getColumnIndex(COL_OT_NUM)));
        // Order and poste numbers are stored as integers but read as text.
        tempReport.setRapportOrderNum(pCursor.getString(pCursor.getColumnIndex(COL_ORDER_NUM)));
        tempReport.setRapportPosteNum(pCursor.getString(pCursor.getColumnIndex(COL_POSTE_NUM)));
        tempReport.setRapportCahierNum(pCursor.getString(pCursor.getColumnIndex(COL_CAHIER_NUM)));
        tempReport.setOuvrageId(pCursor.getInt(pCursor.getColumnIndex(COL_OUV_ID)));
        tempReport.setGammeId(pCursor.getInt(pCursor.getColumnIndex(COL_GAMME_ID)));
        tempReport.setGammePlanRef(pCursor.getString(pCursor.getColumnIndex(COL_GAMME_PLAN_REF)));
        tempReport.setGammePlanRepere(pCursor.getString(pCursor.getColumnIndex(COL_GAMME_PLAN_REPERE)));
        tempReport.setGammePlanFolio(pCursor.getString(pCursor.getColumnIndex(COL_PLAN_FOLIO)));
        tempReport.setGammePlanRevision(pCursor.getString(pCursor.getColumnIndex(COL_PLAN_REVISION)));
        tempReport.setGammeDesignation(pCursor.getString(pCursor.getColumnIndex(COL_DESIGNATION)));
        tempReport.setGammeStatutEquip(pCursor.getString(pCursor.getColumnIndex(COL_STATUS_EQUIP)));
        tempReport.setGammeCriticId(pCursor.getInt(pCursor.getColumnIndex(COL_CRITIC_ID)));
        tempReport.setRapportStatut(pCursor.getInt(pCursor.getColumnIndex(COL_STATUS)));
        // Dates come back as longs, the same milliseconds the add methods stored for the begin
        // date.
        tempReport.setRapportDateBegin(pCursor.getLong(pCursor.getColumnIndex(COL_DATE_BEGIN)));
        tempReport.setRapportDateReturn(pCursor.getLong(pCursor.getColumnIndex(COL_DATE_RETURN)));
        tempReport.setRapportDateEnd(pCursor.getLong(pCursor.getColumnIndex(COL_DATE_END)));
        tempReport.setRapportDateSRE(pCursor.getLong(pCursor.getColumnIndex(COL_DATE_SRE)));
        tempReport.setRapportCreator(pCursor.getString(pCursor.getColumnIndex(COL_CREATOR)));
        tempReport.setCreatorId(pCursor.getInt(pCursor.getColumnIndex(COL_CREATOR_ID)));
        tempReport.setRapportValidator(pCursor.getString(pCursor.getColumnIndex(COL_VALIDATOR)));
        tempReport.setValidatorId(pCursor.getString(pCursor.getColumnIndex(COL_VALIDATOR_ID)));
        tempReport.setFournisseurId(pCursor.getInt(pCursor.getColumnIndex(COL_FONISSEUR_ID)));
        tempReport.setQuantityTotal(pCursor.getInt(pCursor.getColumnIndex(COL_QUANTITY_TOTAL)));
        tempReport.setQuantityControl(pCursor.getInt(pCursor.getColumnIndex(COL_QUANTITY_CONTROL)));
        tempReport.setRapportQuantityOk(pCursor.getInt(pCursor.getColumnIndex(COL_QUANTITY_OK)));
        tempReport.setRapportValidationComment(pCursor.getString(pCursor.getColumnIndex(COL_VALIDATION_COMMENT)));
        tempReport.setRapportDateValidation(pCursor.getLong(pCursor.getColumnIndex(COL_DATE_VALIDATION)));
        tempReport.setGammeCriticTitle(pCursor.getString(pCursor.getColumnIndex(COL_GAMME_CRITIC_TITLE)));
        // The real column is read as a float, which matches the setter taking the critic percent.
        tempReport.setGammeCriticPercent(pCursor.getFloat(pCursor.getColumnIndex(COL_GAMME_CRITIC_PERCENT)));
        tempReport.setStructItemId(pCursor.getInt(pCursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        // Only a stored 1 gives true, mirroring the 1 or 0 written by the add and update methods.
        tempReport.setAQ(pCursor.getInt(pCursor.getColumnIndex(COL_IS_AQ)) == 1);
        tempReport.setRapportAQComment(pCursor.getString(pCursor.getColumnIndex(COL_AQ_COMMENT)));
        tempReport.setRapportAQUser(pCursor.getString(pCursor.getColumnIndex(COL_AQ_USER)));
        tempReport.setRapportAQDate(pCursor.getLong(pCursor.getColumnIndex(COL_AQ_DATE)));
        tempReport.setRapportIsSRE(pCursor.getInt(pCursor.getColumnIndex(COL_IS_SRE)) == 1);
        tempReport.setRapportSREComment(pCursor.getString(pCursor.getColumnIndex(COL_SRE_COMMENT)));
        tempReport.setRapportSREUser(pCursor.getString(pCursor.getColumnIndex(COL_SRE_USER)));
        tempReport.setRapportSREDate(pCursor.getLong(pCursor.getColumnIndex(COL_SRE_DATE)));
        tempReport.setRapportQCComment(pCursor.getString(pCursor.getColumnIndex(COL_QC_COMMENT)));
        tempReport.setRapportQCUser(pCursor.getString(pCursor.getColumnIndex(COL_QC_USER)));
        tempReport.setRapportQCDate(pCursor.getLong(pCursor.getColumnIndex(COL_QC_DATE)));
        tempReport.setRapportIsReturnFournisseur(pCursor.getInt(pCursor.getColumnIndex(COL_IS_RETURN_FONISSEUR)) == 1);
        tempReport.setRapportIsDeroDevis(pCursor.getInt(pCursor.getColumnIndex(COL_IS_DERO_DEVIS)) == 1);
        tempReport.setRapportIsDeroOrder(pCursor.getInt(pCursor.getColumnIndex(COL_IS_DERO_ORDER)) == 1);
        tempReport.setRapportIsNoRecept(pCursor.getInt(pCursor.getColumnIndex(COL_IS_NO_RECEPT)) == 1);
        tempReport.setRapportIsDAC(pCursor.getInt(pCursor.getColumnIndex(COL_IS_DAC)) == 1);
        tempReport.setRapportQuantityDerogP(pCursor.getInt(pCursor.getColumnIndex(COL_QUANTITY_DEROGP)));
        tempReport.setRapportQuantityDerogNP(pCursor.getInt(pCursor.getColumnIndex(COL_QUANTITY_DEROGNP)));
        tempReport.setRapportQuantityRetouch(pCursor.getInt(pCursor.getColumnIndex(COL_QUANTITY_RETOUCH)));
        tempReport.setRapportQuantityRebut(pCursor.getInt(pCursor.getColumnIndex(COL_QUANTITY_REBUT)));
        tempReport.setRapportDerogNPDate(pCursor.getLong(pCursor.getColumnIndex(COL_DEROG_NP_DATE)));
        tempReport.setRapportRetouchDate(pCursor.getLong(pCursor.getColumnIndex(COL_RETOUCH_DATE)));
        tempReport.setGammeTitle(pCursor.getString(pCursor.getColumnIndex(COL_GAMME_TITLE)));
        // The OK flag defaults to 0 in the schema, so a row inserted without it reads back as
        // false.
        tempReport.setOk(pCursor.getInt(pCursor.getColumnIndex(COL_IS_OK)) == 1);
        return tempReport;
    }

}
