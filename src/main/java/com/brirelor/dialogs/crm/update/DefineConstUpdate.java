/*
 * Holds string keys for CRM operations, grouped into a download block whose values start with
 * crm_get_ and a submit block whose values start with crm_update_. Every field of an interface is
 * implicitly public, static and final, so these are compile-time constants that other classes can
 * use.
 */
package com.brirelor.dialogs.crm.update;

public interface DefineConstUpdate {

    /**
     * The constant names keep their spelling as declared, DOWNLOAD_TAKS included, so refer to them
     * exactly as written.
     */
    public static final String DOWNLOAD_TAKS = "crm_get_tasks";
    public static final String DOWNLOAD_AUDITS = "crm_get_audits";
    public static final String DOWNLOAD_INTERVENTION = "crm_get_intervention";
    public static final String DOWNLOAD_CONTACTS = "crm_get_contacts";
    public static final String DOWNLOAD_CERTIFICATE = "crm_get_certificate";
    public static final String DOWNLOAD_COMPANIES = "crm_get_companies";
    public static final String DOWNLOAD_FORMATION = "crm_get_formation";
    public static final String DOWNLOAD_MEETING_EXT = "crm_get_meeting_ext";
    public static final String DOWNLOAD_FORM = "crm_get_crmform";
    public static final String DOWNLOAD_CAB = "crm_get_cab";
    public static final String DOWNLOAD_ANNUAIRE = "crm_get_annuaire";
    public static final String DOWNLOAD_ANNONCE = "crm_get_annonce";
    public static final String DOWNLOAD_MANAGE_ATELIER = "crm_get_atelier";
    public static final String DOWNLOAD_SMS_MESSAGE = "crm_get_smsmessage";
    public static final String DOWNLOAD_OUVRAGE = "crm_get_ouvrage";
    /**
     * The name does not always match the key: STORE maps to the catalogue key.
     */
    public static final String DOWNLOAD_STORE = "crm_get_catalogue";
    public static final String DOWNLOAD_GROUP = "crm_get_crmdigitalgroup";
    public static final String DOWNLOAD_GROUP_V2 = "crm_get_crmgroup";
    /**
     * DOWNLOAD_PROFILE and DOWNLOAD_PROFILE_V2 hold the same string, so the two names can't be
     * told apart by value.
     */
    public static final String DOWNLOAD_PROFILE = "crm_get_crmdprofile";
    public static final String DOWNLOAD_PROFILE_V2 = "crm_get_crmdprofile";
    public static final String DOWNLOAD_PROJECT = "crm_get_projects";
    /**
     * Unlike the profile pair, the project keys differ: the v2 value carries a _v2 suffix.
     */
    public static final String DOWNLOAD_PROJECT_V2 = "crm_get_projects_v2";
    public static final String DOWNLOAD_REATH_MEETING = "crm_get_reathl_meeting";
    public static final String DOWNLOAD_REATH_VALIDATION = "crm_get_reathl_validation";
    public static final String DOWNLOAD_MEDIA = "crm_get_media";
    public static final String DOWNLOAD_GAME = "crm_get_game";


    //////////////////////////////////// SUBMIT ////////////////////////////////////

    public static final String SUBMIT_TAKS = "crm_update_tasks";
    public static final String SUBMIT_AUDITS = "crm_update_audits";
    public static final String SUBMIT_INTERVENTION = "crm_update_intervention";
    public static final String SUBMIT_CONTACTS = "crm_update_contacts";
    public static final String SUBMIT_CERTIFICATE = "crm_update_certificate";
    public static final String SUBMIT_COMPANIES = "crm_update_companies";
    public static final String SUBMIT_FORMATION = "crm_update_formation";
    public static final String SUBMIT_MEETING_EXT = "crm_update_meeting_ext";
    public static final String SUBMIT_FORM = "crm_update_crmform";
    public static final String SUBMIT_CAB = "crm_update_cab";
    public static final String SUBMIT_ANNUAIRE = "crm_update_annuaire";
    public static final String SUBMIT_ANNONCE = "crm_update_annonce";
    /**
     * Download and submit keys don't always mirror each other. The download key here is
     * crm_get_atelier, and SUBMIT_PROJECT is singular while DOWNLOAD_PROJECT is plural. Read each
     * value rather than deriving it from its pair.
     */
    public static final String SUBMIT_MANAGE_ATELIER = "crm_update_manage_atelier";
    public static final String SUBMIT_SMS_MESSAGE = "crm_update_smsmessage";
    public static final String SUBMIT_OUVRAGE = "crm_update_ouvrage";
    public static final String SUBMIT_PROFILE = "crm_update_crmdprofile";
    /**
     * Same string as SUBMIT_PROFILE, just as the two download profile keys share one value.
     */
    public static final String SUBMIT_PROFILE_V2 = "crm_update_crmdprofile";
    public static final String SUBMIT_PROJECT = "crm_update_project";
    public static final String SUBMIT_GROUP = "crm_update_crmdigitalgroup";
    public static final String SUBMIT_GROUP_V2 = "crm_update_crmgroup";
    public static final String SUBMIT_REATH_MEETING = "crm_update_reathl_meeting";
    public static final String SUBMIT_REATH_VALIDATION = "crm_update_reathl_validation";
    public static final String SUBMIT_MEDIA = "crm_update_media";
    public static final String SUBMIT_GAME = "crm_update_game";

}
