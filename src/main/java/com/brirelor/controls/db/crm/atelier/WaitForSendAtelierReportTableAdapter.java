/*
 * Keeps a local table of workshop reports whose changes still have to be sent, and every read and
 * write goes through the content resolver at CONTENT_URI with the table name appended. The column
 * constants and CREATE_TABLE define the schema. The add, update, remove and clear methods turn an
 * AtelierReport or an id into ContentValues or a selection. The read methods rebuild one
 * AtelierReport per cursor row through getStructureFromCursor. One shared instance comes from
 * getInstance, and only the single-report add flags its row as not sent, which is the flag
 * getReportsNotSent filters on for one store.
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
 *
 * Classe servant à communiquer avec la base de données afin d'accéder à la table rapports
 * sur lesquels des modifications doivent être envoyés.
 *
 */
public class WaitForSendAtelierReportTableAdapter {

    // Informations de la base de données
    public static final String TABLE_NAME = "wait_for_send_reports";

    /**
     * Column names for the report's identity and its range data. The same constant is used as the
     * ContentValues key when writing and as the getColumnIndex key when reading, so renaming one
     * changes both the schema and the mapping in every method.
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

    /**
     * Status, dates, people and quantities of the report. The date columns are declared integer
     * and carry long values, such as the millisecond timestamp that add writes into
     * COL_DATE_BEGIN.
     */
    public static String COL_STATUS = "RapportStatut";
    public static String COL_DATE_BEGIN = "RapportDateBegin";
    public static String COL_DATE_RETURN = "RapportDateReturn";
    public static String COL_DATE_END = "RapportDateEnd";
    public static String COL_DATE_SRE = "RapportDateSRE";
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

    /**
     * Quantities split by outcome and the dates tied to them, written and read as plain integers
     * and longs.
     */
    public static String COL_QUANTITY_DEROGP = "RapportQuantityDerogP";
    public static String COL_QUANTITY_DEROGNP = "RapportQuantityDerogNP";
    public static String COL_QUANTITY_RETOUCH = "RapportQuantityRetouch";
    public static String COL_QUANTITY_REBUT = "RapportQuantityRebut";
    public static String COL_DEROG_NP_DATE = "RapportDerogNPDate";
    public static String COL_RETOUCH_DATE = "RapportRetouchDate";

    /**
     * Range title, declared as text at the end of the schema just before the two bookkeeping
     * columns.
     */
    public static String COL_GAMME_TITLE = "GammeTitle";

    /**
     * Flag set to 1 by the single-report add and tested with "=1" by getReportsNotSent. No method
     * writes 0 here, none reads it into AtelierReport, and update leaves it untouched, so a row
     * keeps the value it was inserted with.
     */
    public static String COL_NOT_SENT = "report_not_send";
    /**
     * Only column with a default: rows inserted without it get 0, which getStructureFromCursor
     * reads back as false because it compares with 1.
     */
    public static String COL_IS_OK = "RapportIsOk";

    /**
     * Schema built from the column constants, so a column added here also needs a put in the two
     * add methods and update, plus a setter call in getStructureFromCursor. The id column
     * autoincrements when no id is supplied. Booleans are stored as integer 0 or 1 and the
     * critical percentage is the only real column. IF NOT EXISTS lets the statement run again on
     * an existing database without error.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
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
     * Context kept for the lifetime of the singleton, used only to reach the content resolver;
     * getInstance always stores the application context here.
     */
    private Context mContext;

    /**
     * Lazily created shared instance; after the first call, getInstance returns it whatever
     * context is passed.
     */
    private static WaitForSendAtelierReportTableAdapter mInstance;

    // ==============================================================================
    // Constructeurs & getter
    // ==============================================================================

    /**
     * Constructeur en singleton de la table gérant les rapports de l'atelier
     */
    private WaitForSendAtelierReportTableAdapter(Context context){
        // Only getInstance calls this, so the stored context is always the application context and
        // not an Activity or Service that could end before the singleton does.
        mContext = context;
    }

    /**
     * Retourne l'instance singleton de la table
     */
    public static WaitForSendAtelierReportTableAdapter getInstance(Context context){
        // The first call creates the instance, and later calls skip this block and ignore their
        // context argument.
        if(mInstance == null){
            // Taking the application context means the singleton holds no reference to the
            // caller's own component.
            mInstance = new WaitForSendAtelierReportTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    // ==============================================================================
    // Requetes
    // ==============================================================================

    /**
     * Ajoute une liste de rapports dans la table
     * @return le nombre de lignes insérées
     */
    public int add(List<AtelierReport> listReports){
        // Table Uri under the provider root, rebuilt the same way in each query method.
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // One ContentValues per report, filled in list order. An empty list gives a zero-length
        // array, and bulkInsert then has nothing to insert.
        ContentValues[] cv = new ContentValues[listReports.size()];
        for(int i = 0; i < listReports.size(); i++){
            AtelierReport currentReport = listReports.get(i);
            ContentValues initialValues = new ContentValues();
            // Unlike the single-report add, the id is always written, even when it is 0, so each
            // row keeps the report's own id and autoincrement is not used.
            initialValues.put(COL_ID, currentReport.getRapportId());
            initialValues.put(COL_STORE_ID, currentReport.getStoreId());
            initialValues.put(COL_NUMBER, currentReport.getRapportNumber());
            initialValues.put(COL_OT_NUM, currentReport.getRapportOTNum());
            initialValues.put(COL_ORDER_NUM, currentReport.getRapportOrderNum());
            initialValues.put(COL_POSTE_NUM, currentReport.getRapportPosteNum());
            initialValues.put(COL_CAHIER_NUM, currentReport.getRapportCahierNum());
            initialValues.put(COL_OUV_ID, currentReport.getOuvrageId());
            initialValues.put(COL_GAMME_ID, currentReport.getGammeId());
            initialValues.put(COL_GAMME_PLAN_REF, currentReport.getGammePlanRef());
            initialValues.put(COL_GAMME_PLAN_REPERE, currentReport.getGammePlanRepere());
            initialValues.put(COL_PLAN_FOLIO, currentReport.getGammePlanFolio());
            initialValues.put(COL_PLAN_REVISION, currentReport.getGammePlanRevision());
            initialValues.put(COL_DESIGNATION, currentReport.getGammeDesignation());
            initialValues.put(COL_STATUS_EQUIP, currentReport.getGammeStatutEquip());
            initialValues.put(COL_CRITIC_ID, currentReport.getGammeCriticId());
            initialValues.put(COL_STATUS, currentReport.getRapportStatut());
            // The begin date is stamped with the current time in milliseconds since the epoch,
            // replacing whatever date the report carried; update is the path that writes the
            // report's own begin date.
            initialValues.put(COL_DATE_BEGIN, new Date().getTime());
            initialValues.put(COL_DATE_RETURN, currentReport.getRapportDateReturn());
            initialValues.put(COL_DATE_END, currentReport.getRapportDateEnd());
            initialValues.put(COL_DATE_SRE, currentReport.getRapportDateSRE());
            initialValues.put(COL_CREATOR, currentReport.getRapportCreator());
            initialValues.put(COL_CREATOR_ID, currentReport.getCreatorId());
            initialValues.put(COL_VALIDATOR, currentReport.getRapportValidator());
            initialValues.put(COL_VALIDATOR_ID, currentReport.getValidatorId());
            initialValues.put(COL_FONISSEUR_ID, currentReport.getFournisseurId());
            initialValues.put(COL_QUANTITY_TOTAL, currentReport.getQuantityTotal());
            initialValues.put(COL_QUANTITY_CONTROL, currentReport.getQuantityControl());
            initialValues.put(COL_QUANTITY_OK, currentReport.getRapportQuantityOk());
            initialValues.put(COL_VALIDATION_COMMENT, currentReport.getRapportValidationComment());
            initialValues.put(COL_DATE_VALIDATION, currentReport.getRapportDateValidation());
            initialValues.put(COL_GAMME_CRITIC_TITLE, currentReport.getGammeCriticTitle());
            initialValues.put(COL_GAMME_CRITIC_PERCENT, currentReport.getGammeCriticPercent());
            initialValues.put(COL_STRUCT_ITEM_ID, currentReport.getStructItemId());
            // Booleans become 1 or 0 here, matching the "== 1" tests in getStructureFromCursor, so
            // true reads back as true and any other stored value reads back as false.
            initialValues.put(COL_IS_AQ, currentReport.isAQ() ? 1 : 0);
            initialValues.put(COL_AQ_COMMENT, currentReport.getRapportAQComment());
            initialValues.put(COL_AQ_USER, currentReport.getRapportAQUser());
            initialValues.put(COL_AQ_DATE, currentReport.getRapportAQDate());
            initialValues.put(COL_IS_SRE, currentReport.isRapportIsSRE() ? 1 : 0);
            initialValues.put(COL_SRE_COMMENT, currentReport.getRapportSREComment());
            initialValues.put(COL_SRE_USER, currentReport.getRapportSREUser());
            initialValues.put(COL_SRE_DATE, currentReport.getRapportSREDate());
            initialValues.put(COL_QC_COMMENT, currentReport.getRapportQCComment());
            initialValues.put(COL_QC_USER, currentReport.getRapportQCUser());
            initialValues.put(COL_QC_DATE, currentReport.getRapportQCDate());
            initialValues.put(COL_IS_RETURN_FONISSEUR, currentReport.isRapportIsReturnFournisseur() ? 1 : 0);
            initialValues.put(COL_IS_DERO_DEVIS, currentReport.isRapportIsDeroDevis() ? 1 : 0);
            initialValues.put(COL_IS_DERO_ORDER, currentReport.isRapportIsDeroOrder() ? 1 : 0);
            initialValues.put(COL_IS_NO_RECEPT, currentReport.isRapportIsNoRecept() ? 1 : 0);
            initialValues.put(COL_IS_DAC, currentReport.isRapportIsDAC() ? 1 : 0);
            initialValues.put(COL_QUANTITY_DEROGP, currentReport.getRapportQuantityDerogP());
            initialValues.put(COL_QUANTITY_DEROGNP, currentReport.getRapportQuantityDerogNP());
            initialValues.put(COL_QUANTITY_RETOUCH, currentReport.getRapportQuantityRetouch());
            initialValues.put(COL_QUANTITY_REBUT, currentReport.getRapportQuantityRebut());
            initialValues.put(COL_DEROG_NP_DATE, currentReport.getRapportDerogNPDate());
            initialValues.put(COL_RETOUCH_DATE, currentReport.getRapportRetouchDate());
            initialValues.put(COL_GAMME_TITLE, currentReport.getGammeTitle());
            // COL_NOT_SENT is not put in this loop, so rows inserted here hold NULL in that column
            // and do not match the "=1" filter of getReportsNotSent.
            initialValues.put(COL_IS_OK, currentReport.isOk() ? 1 : 0);
            cv[i] = initialValues;
        }
        // Hands the whole array to the provider in one call and returns the row count it reports.
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    /**
     * Ajoute un rapport dans la table, marqué comme non envoyé
     * @return l'identifiant de la ligne insérée, ou 0
     */
    public int add(AtelierReport report){
        // Single-row insert that differs from the list version in two ways: the not-sent flag is
        // set, and the id is supplied only when the report already has one.
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues initialValues = new ContentValues();
        // The id is not put first; it is added further down only when it is nonzero.
        initialValues.put(COL_STORE_ID, report.getStoreId());
        initialValues.put(COL_NUMBER, report.getRapportNumber());
        initialValues.put(COL_OT_NUM, report.getRapportOTNum());
        initialValues.put(COL_ORDER_NUM, report.getRapportOrderNum());
        initialValues.put(COL_POSTE_NUM, report.getRapportPosteNum());
        initialValues.put(COL_CAHIER_NUM, report.getRapportCahierNum());
        initialValues.put(COL_OUV_ID, report.getOuvrageId());
        initialValues.put(COL_GAMME_ID, report.getGammeId());
        initialValues.put(COL_GAMME_PLAN_REF, report.getGammePlanRef());
        initialValues.put(COL_GAMME_PLAN_REPERE, report.getGammePlanRepere());
        initialValues.put(COL_PLAN_FOLIO, report.getGammePlanFolio());
        initialValues.put(COL_PLAN_REVISION, report.getGammePlanRevision());
        initialValues.put(COL_DESIGNATION, report.getGammeDesignation());
        initialValues.put(COL_STATUS_EQUIP, report.getGammeStatutEquip());
        initialValues.put(COL_CRITIC_ID, report.getGammeCriticId());
        initialValues.put(COL_STATUS, report.getRapportStatut());
        // As in the list version, the begin date is the moment of insertion in milliseconds, not
        // the report's own value.
        initialValues.put(COL_DATE_BEGIN, new Date().getTime());
        initialValues.put(COL_DATE_RETURN, report.getRapportDateReturn());
        initialValues.put(COL_DATE_END, report.getRapportDateEnd());
        initialValues.put(COL_DATE_SRE, report.getRapportDateSRE());
        initialValues.put(COL_CREATOR, report.getRapportCreator());
        initialValues.put(COL_CREATOR_ID, report.getCreatorId());
        initialValues.put(COL_VALIDATOR, report.getRapportValidator());
        initialValues.put(COL_VALIDATOR_ID, report.getValidatorId());
        initialValues.put(COL_FONISSEUR_ID, report.getFournisseurId());
        initialValues.put(COL_QUANTITY_TOTAL, report.getQuantityTotal());
        initialValues.put(COL_QUANTITY_CONTROL, report.getQuantityControl());
        initialValues.put(COL_QUANTITY_OK, report.getRapportQuantityOk());
        initialValues.put(COL_VALIDATION_COMMENT, report.getRapportValidationComment());
        initialValues.put(COL_DATE_VALIDATION, report.getRapportDateValidation());
        initialValues.put(COL_GAMME_CRITIC_TITLE, report.getGammeCriticTitle());
        initialValues.put(COL_GAMME_CRITIC_PERCENT, report.getGammeCriticPercent());
        initialValues.put(COL_STRUCT_ITEM_ID, report.getStructItemId());
        initialValues.put(COL_IS_AQ, report.isAQ() ? 1 : 0);
        initialValues.put(COL_AQ_COMMENT, report.getRapportAQComment());
        initialValues.put(COL_AQ_USER, report.getRapportAQUser());
        initialValues.put(COL_AQ_DATE, report.getRapportAQDate());
        initialValues.put(COL_IS_SRE, report.isRapportIsSRE() ? 1 : 0);
        initialValues.put(COL_SRE_COMMENT, report.getRapportSREComment());
        initialValues.put(COL_SRE_USER, report.getRapportSREUser());
        initialValues.put(COL_SRE_DATE, report.getRapportSREDate());
        initialValues.put(COL_QC_COMMENT, report.getRapportQCComment());
        initialValues.put(COL_QC_USER, report.getRapportQCUser());
        initialValues.put(COL_QC_DATE, report.getRapportQCDate());
        initialValues.put(COL_IS_RETURN_FONISSEUR, report.isRapportIsReturnFournisseur() ? 1 : 0);
        initialValues.put(COL_IS_DERO_DEVIS, report.isRapportIsDeroDevis() ? 1 : 0);
        initialValues.put(COL_IS_DERO_ORDER, report.isRapportIsDeroOrder() ? 1 : 0);
        initialValues.put(COL_IS_NO_RECEPT, report.isRapportIsNoRecept() ? 1 : 0);
        initialValues.put(COL_IS_DAC, report.isRapportIsDAC() ? 1 : 0);
        initialValues.put(COL_QUANTITY_DEROGP, report.getRapportQuantityDerogP());
        initialValues.put(COL_QUANTITY_DEROGNP, report.getRapportQuantityDerogNP());
        initialValues.put(COL_QUANTITY_RETOUCH, report.getRapportQuantityRetouch());
        initialValues.put(COL_QUANTITY_REBUT, report.getRapportQuantityRebut());
        initialValues.put(COL_DEROG_NP_DATE, report.getRapportDerogNPDate());
        initialValues.put(COL_RETOUCH_DATE, report.getRapportRetouchDate());
        initialValues.put(COL_GAMME_TITLE, report.getGammeTitle());
        initialValues.put(COL_IS_OK, report.isOk() ? 1 : 0);
        // Marks the row as waiting to be sent, which is what getReportsNotSent selects on.
        initialValues.put(COL_NOT_SENT, 1);

        // An id of 0 leaves COL_ID out of the values, so the autoincrement primary key picks the
        // next id. A nonzero id is kept as is, so the row matches the report's existing
        // identifier.
        if(report.getRapportId() != 0)
            initialValues.put(COL_ID, report.getRapportId());

        // The provider returns a Uri for the new row, or null; the result below depends on its
        // last path segment.
        Uri insertUri = mContext.getContentResolver().insert(uri, initialValues);
        // The last path segment is parsed as the new row id, for example
        // ".../wait_for_send_reports/42" returns 42. A null Uri or segment returns 0, and a
        // segment that is not a number makes Integer.parseInt throw NumberFormatException.
        if(insertUri != null && insertUri.getLastPathSegment() != null)
            return Integer.parseInt(insertUri.getLastPathSegment());
        else
            return 0;
    }

    /**
     * Met à jour un rapport
     */
    public void update(AtelierReport report){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues initialValues = new ContentValues();
        // The id is written with the same value used in the where clause, so the row keeps its
        // key.
        initialValues.put(COL_ID, report.getRapportId());
        initialValues.put(COL_STORE_ID, report.getStoreId());
        initialValues.put(COL_NUMBER, report.getRapportNumber());
        initialValues.put(COL_OT_NUM, report.getRapportOTNum());
        initialValues.put(COL_ORDER_NUM, report.getRapportOrderNum());
        initialValues.put(COL_POSTE_NUM, report.getRapportPosteNum());
        initialValues.put(COL_CAHIER_NUM, report.getRapportCahierNum());
        initialValues.put(COL_OUV_ID, report.getOuvrageId());
        initialValues.put(COL_GAMME_ID, report.getGammeId());
        initialValues.put(COL_GAMME_PLAN_REF, report.getGammePlanRef());
        initialValues.put(COL_GAMME_PLAN_REPERE, report.getGammePlanRepere());
        initialValues.put(COL_PLAN_FOLIO, report.getGammePlanFolio());
        initialValues.put(COL_PLAN_REVISION, report.getGammePlanRevision());
        initialValues.put(COL_DESIGNATION, report.getGammeDesignation());
        initialValues.put(COL_STATUS_EQUIP, report.getGammeStatutEquip());
        initialValues.put(COL_CRITIC_ID, report.getGammeCriticId());
        initialValues.put(COL_STATUS, report.getRapportStatut());
        // Unlike both add methods, update writes the report's own begin date back instead of
        // stamping the current time.
        initialValues.put(COL_DATE_BEGIN, report.getRapportDateBegin());
        initialValues.put(COL_DATE_RETURN, report.getRapportDateReturn());
        initialValues.put(COL_DATE_END, report.getRapportDateEnd());
        initialValues.put(COL_DATE_SRE, report.getRapportDateSRE());
        initialValues.put(COL_CREATOR, report.getRapportCreator());
        initialValues.put(COL_CREATOR_ID, report.getCreatorId());
        initialValues.put(COL_VALIDATOR, report.getRapportValidator());
        initialValues.put(COL_VALIDATOR_ID, report.getValidatorId());
        initialValues.put(COL_FONISSEUR_ID, report.getFournisseurId());
        initialValues.put(COL_QUANTITY_TOTAL, report.getQuantityTotal());
        initialValues.put(COL_QUANTITY_CONTROL, report.getQuantityControl());
        initialValues.put(COL_QUANTITY_OK, report.getRapportQuantityOk());
        initialValues.put(COL_VALIDATION_COMMENT, report.getRapportValidationComment());
        initialValues.put(COL_DATE_VALIDATION, report.getRapportDateValidation());
        initialValues.put(COL_GAMME_CRITIC_TITLE, report.getGammeCriticTitle());
        initialValues.put(COL_GAMME_CRITIC_PERCENT, report.getGammeCriticPercent());
        initialValues.put(COL_STRUCT_ITEM_ID, report.getStructItemId());
        initialValues.put(COL_IS_AQ, report.isAQ() ? 1 : 0);
        initialValues.put(COL_AQ_COMMENT, report.getRapportAQComment());
        initialValues.put(COL_AQ_USER, report.getRapportAQUser());
        initialValues.put(COL_AQ_DATE, report.getRapportAQDate());
        initialValues.put(COL_IS_SRE, report.isRapportIsSRE() ? 1 : 0);
        initialValues.put(COL_SRE_COMMENT, report.getRapportSREComment());
        initialValues.put(COL_SRE_USER, report.getRapportSREUser());
        initialValues.put(COL_SRE_DATE, report.getRapportSREDate());
        initialValues.put(COL_QC_COMMENT, report.getRapportQCComment());
        initialValues.put(COL_QC_USER, report.getRapportQCUser());
        initialValues.put(COL_QC_DATE, report.getRapportQCDate());
        initialValues.put(COL_IS_RETURN_FONISSEUR, report.isRapportIsReturnFournisseur() ? 1 : 0);
        initialValues.put(COL_IS_DERO_DEVIS, report.isRapportIsDeroDevis() ? 1 : 0);
        initialValues.put(COL_IS_DERO_ORDER, report.isRapportIsDeroOrder() ? 1 : 0);
        initialValues.put(COL_IS_NO_RECEPT, report.isRapportIsNoRecept() ? 1 : 0);
        initialValues.put(COL_IS_DAC, report.isRapportIsDAC() ? 1 : 0);
        initialValues.put(COL_QUANTITY_DEROGP, report.getRapportQuantityDerogP());
        initialValues.put(COL_QUANTITY_DEROGNP, report.getRapportQuantityDerogNP());
        initialValues.put(COL_QUANTITY_RETOUCH, report.getRapportQuantityRetouch());
        initialValues.put(COL_QUANTITY_REBUT, report.getRapportQuantityRebut());
        initialValues.put(COL_DEROG_NP_DATE, report.getRapportDerogNPDate());
        initialValues.put(COL_RETOUCH_DATE, report.getRapportRetouchDate());
        initialValues.put(COL_GAMME_TITLE, report.getGammeTitle());
        // COL_NOT_SENT is not among the values, so updating a row leaves its not-sent flag as it
        // was.
        initialValues.put(COL_IS_OK, report.isOk() ? 1 : 0);
        // The where clause concatenates the numeric id, for example "RapportId=7", so it can match
        // at most the one row with that primary key. With no match, nothing changes and no row is
        // created.
        mContext.getContentResolver().update(uri, initialValues, COL_ID + "=" + report.getRapportId(), null);
    }

    /**
     * Retourne le rapport correspondant à l'identifiant, ou null
     */
    public AtelierReport getReport(int id){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection returns every column, which getStructureFromCursor needs because it
        // looks each column up by name.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        // moveToFirst is false for an empty result, so an unknown id falls through and returns
        // null; only the first row is used, and the id is the primary key.
        if(cursor != null && cursor.moveToFirst()){
            AtelierReport report = getStructureFromCursor(cursor);
            cursor.close();
            return report;
        }
        // The cursor is also closed on the empty path; the report returned above was closed before
        // returning.
        if(cursor != null)
            cursor.close();
        return null;
    }

    /**
     * Retourne la liste des rapports non envoyés du magasin
     */
    public ArrayList<AtelierReport> getReportsNotSent(int storeId){
        ArrayList<AtelierReport> listReportNotSent = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Selects the rows flagged as not sent for one store, for example "report_not_send=1 AND
        // StoreId=3". Rows from the list add hold NULL in that column and are left out.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_NOT_SENT + "=1 AND " + COL_STORE_ID + "=" + storeId, null, null);
        // moveToNext starts before the first row, so the loop visits every row once and leaves the
        // list empty when nothing matches.
        while(cursor.moveToNext()){
            listReportNotSent.add(getStructureFromCursor(cursor));
        }
        cursor.close();
        return listReportNotSent;
    }


    /**
     * Retourne la liste des rapports contenus dans la table
     */
    public ArrayList<AtelierReport> getAll(){
        ArrayList<AtelierReport> listReport = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // No selection, so every row of the table is returned, whatever its store or flag.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while(cursor.moveToNext()){
            listReport.add(getStructureFromCursor(cursor));
        }
        cursor.close();
        return listReport;
    }

    /**
     * Retourne la liste des rapports du magasin dont le statut fait partie de la liste donnée
     */
    public ArrayList<AtelierReport> getByStatus(int[] status, int storeId){
        // Turns the status array into an SQL list: Arrays.toString(new int[]{1, 4, 7}) gives "[1,
        // 4, 7]", and swapping the brackets gives "(1, 4, 7)". Values are int, so only digits,
        // minus signs, commas and spaces reach the query.
        String selection = Arrays.toString(status).replace("[", "(").replace("]", ")");

        ArrayList<AtelierReport> listReport = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Builds, for example, "RapportStatut in (1, 4, 7) AND StoreId=3", so only rows of that
        // store whose status is in the list are returned.
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_STATUS + " in " + selection + " AND " + COL_STORE_ID + "=" + storeId, null, null);

        while(cursor.moveToNext()){
            listReport.add(getStructureFromCursor(cursor));
        }
        cursor.close();
        return listReport;
    }

    /**
     * Supprime le rapport correspondant à l'identifiant
     */
    public void remove(int id){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Unlike the other selections, the id is passed as a bound argument for the "?"
        // placeholder. An id with no row deletes nothing.
        mContext.getContentResolver().delete(uri, COL_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Supprime le contenu de la table
     * @return true si au moins une ligne a été supprimée
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null selection deletes every row. The result is true only when the provider reports at
        // least one deleted row, so clearing an empty table returns false.
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Retourne une structure du CurrentCursor non déplacé
     */
    private AtelierReport getStructureFromCursor(Cursor cursor){
        AtelierReport report = new AtelierReport();
        // Reads the current row only and never moves the cursor, so callers position it first with
        // moveToFirst or moveToNext. Every column is found by name, which relies on the query
        // having returned all columns.
        report.setRapportId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        report.setStoreId(cursor.getInt(cursor.getColumnIndex(COL_STORE_ID)));
        report.setRapportNumber(cursor.getInt(cursor.getColumnIndex(COL_NUMBER)));
        report.setRapportOTNum(cursor.getString(cursor.getColumnIndex(COL_OT_NUM)));
        // Order and workstation numbers are declared integer but read with getString, so the
        // report receives them as text.
        report.setRapportOrderNum(cursor.getString(cursor.getColumnIndex(COL_ORDER_NUM)));
        report.setRapportPosteNum(cursor.getString(cursor.getColumnIndex(COL_POSTE_NUM)));
        report.setRapportCahierNum(cursor.getString(cursor.getColumnIndex(COL_CAHIER_NUM)));
        report.setOuvrageId(cursor.getInt(cursor.getColumnIndex(COL_OUV_ID)));
        report.setGammeId(cursor.getInt(cursor.getColumnIndex(COL_GAMME_ID)));
        report.setGammePlanRef(cursor.getString(cursor.getColumnIndex(COL_GAMME_PLAN_REF)));
        report.setGammePlanRepere(cursor.getString(cursor.getColumnIndex(COL_GAMME_PLAN_REPERE)));
        report.setGammePlanFolio(cursor.getString(cursor.getColumnIndex(COL_PLAN_FOLIO)));
        report.setGammePlanRevision(cursor.getString(cursor.getColumnIndex(COL_PLAN_REVISION)));
        report.setGammeDesignation(cursor.getString(cursor.getColumnIndex(COL_DESIGNATION)));
        report.setGammeStatutEquip(cursor.getString(cursor.getColumnIndex(COL_STATUS_EQUIP)));
        report.setGammeCriticId(cursor.getInt(cursor.getColumnIndex(COL_CRITIC_ID)));
        report.setRapportStatut(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        // Dates come back as long through getLong, matching the millisecond values stored by add
        // and update.
        report.setRapportDateBegin(cursor.getLong(cursor.getColumnIndex(COL_DATE_BEGIN)));
        report.setRapportDateReturn(cursor.getLong(cursor.getColumnIndex(COL_DATE_RETURN)));
        report.setRapportDateEnd(cursor.getLong(cursor.getColumnIndex(COL_DATE_END)));
        report.setRapportDateSRE(cursor.getLong(cursor.getColumnIndex(COL_DATE_SRE)));
        report.setRapportCreator(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
        report.setCreatorId(cursor.getInt(cursor.getColumnIndex(COL_CREATOR_ID)));
        report.setRapportValidator(cursor.getString(cursor.getColumnIndex(COL_VALIDATOR)));
        report.setValidatorId(cursor.getString(cursor.getColumnIndex(COL_VALIDATOR_ID)));
        report.setFournisseurId(cursor.getInt(cursor.getColumnIndex(COL_FONISSEUR_ID)));
        report.setQuantityTotal(cursor.getInt(cursor.getColumnIndex(COL_QUANTITY_TOTAL)));
        report.setQuantityControl(cursor.getInt(cursor.getColumnIndex(COL_QUANTITY_CONTROL)));
        report.setRapportQuantityOk(cursor.getInt(cursor.getColumnIndex(COL_QUANTITY_OK)));
        report.setRapportValidationComment(cursor.getString(cursor.getColumnIndex(COL_VALIDATION_COMMENT)));
        report.setRapportDateValidation(cursor.getLong(cursor.getColumnIndex(COL_DATE_VALIDATION)));
        report.setGammeCriticTitle(cursor.getString(cursor.getColumnIndex(COL_GAMME_CRITIC_TITLE)));
        // The critical percentage is the only real column and is read back as a float.
        report.setGammeCriticPercent(cursor.getFloat(cursor.getColumnIndex(COL_GAMME_CRITIC_PERCENT)));
        report.setStructItemId(cursor.getInt(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        // Booleans are rebuilt by comparing with 1, the value the writers store for true; 0 reads
        // back as false.
        report.setAQ(cursor.getInt(cursor.getColumnIndex(COL_IS_AQ)) == 1);
        report.setRapportAQComment(cursor.getString(cursor.getColumnIndex(COL_AQ_COMMENT)));
        report.setRapportAQUser(cursor.getString(cursor.getColumnIndex(COL_AQ_USER)));
        report.setRapportAQDate(cursor.getLong(cursor.getColumnIndex(COL_AQ_DATE)));
        report.setRapportIsSRE(cursor.getInt(cursor.getColumnIndex(COL_IS_SRE)) == 1);
        report.setRapportSREComment(cursor.getString(cursor.getColumnIndex(COL_SRE_COMMENT)));
        report.setRapportSREUser(cursor.getString(cursor.getColumnIndex(COL_SRE_USER)));
        report.setRapportSREDate(cursor.getLong(cursor.getColumnIndex(COL_SRE_DATE)));
        report.setRapportQCComment(cursor.getString(cursor.getColumnIndex(COL_QC_COMMENT)));
        report.setRapportQCUser(cursor.getString(cursor.getColumnIndex(COL_QC_USER)));
        report.setRapportQCDate(cursor.getLong(cursor.getColumnIndex(COL_QC_DATE)));
        report.setRapportIsReturnFournisseur(cursor.getInt(cursor.getColumnIndex(COL_IS_RETURN_FONISSEUR)) == 1);
        report.setRapportIsDeroDevis(cursor.getInt(cursor.getColumnIndex(COL_IS_DERO_DEVIS)) == 1);
        report.setRapportIsDeroOrder(cursor.getInt(cursor.getColumnIndex(COL_IS_DERO_ORDER)) == 1);
        report.setRapportIsNoRecept(cursor.getInt(cursor.getColumnIndex(COL_IS_NO_RECEPT)) == 1);
        report.setRapportIsDAC(cursor.getInt(cursor.getColumnIndex(COL_IS_DAC)) == 1);
        report.setRapportQuantityDerogP(cursor.getInt(cursor.getColumnIndex(COL_QUANTITY_DEROGP)));
        report.setRapportQuantityDerogNP(cursor.getInt(cursor.getColumnIndex(COL_QUANTITY_DEROGNP)));
        report.setRapportQuantityRetouch(cursor.getInt(cursor.getColumnIndex(COL_QUANTITY_RETOUCH)));
        report.setRapportQuantityRebut(cursor.getInt(cursor.getColumnIndex(COL_QUANTITY_REBUT)));
        report.setRapportDerogNPDate(cursor.getLong(cursor.getColumnIndex(COL_DEROG_NP_DATE)));
        report.setRapportRetouchDate(cursor.getLong(cursor.getColumnIndex(COL_RETOUCH_DATE)));
        report.setGammeTitle(cursor.getString(cursor.getColumnIndex(COL_GAMME_TITLE)));
        // COL_IS_OK is the last field read. COL_NOT_SENT is never read, so a report built here
        // does not carry its not-sent flag.
        report.setOk(cursor.getInt(cursor.getColumnIndex(COL_IS_OK)) == 1);
        return report;
    }
}
