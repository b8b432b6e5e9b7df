/*
 * Serializable Gson target for one Ovourage record: its ids, name, type, company, responsible
 * user, dates, comment, coordinates, several picture fields and a run of flags, each a boolean
 * mapped from its own OuvrageIs key. Every field is a primitive or a String, so Java serialization
 * needs nothing beyond the fixed serialVersionUID. notificationCount, status, typeName and entity
 * carry no @SerializedName and are bound by field name, so they hold local values unless JSON has
 * a key with that exact name.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Ovourage implements Serializable {
    /**
     * Fixed stream version; a different value makes earlier serialized objects fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Needed because the id constructor removes the implicit one; Gson uses it when present, so
     * every field starts at its default before keys are applied.
     */
    public Ovourage() {
    }

    /**
     * Sets only id; flags stay false, numbers 0 and strings null, so the object stands for a known
     * id until more is filled in.
     */
    public Ovourage(long id) {
        this.id = id;
    }

    /**
     * beginDate and endDate come from OuvrageDateBegin and OuvrageDateLivraisonPrevue as raw
     * longs; an absent key gives 0 and no unit is applied here.
     */
    @SerializedName("OuvrageDateBegin")
    private long beginDate;
    @SerializedName("OuvCategoryName")
    private String categoryName;
    @SerializedName("OuvrageComment")
    private String comment;
    @SerializedName("CompanyNom")
    private String companyName;
    /**
     * constatTravauxType and the constatTravaux flag come from separate keys and are not tied
     * together here, so either can be set without the other.
     */
    @SerializedName("OuvrageConstatTravauxType")
    private String constatTravauxType;
    /**
     * Gson matches OuvrageDocumentPhoto, so the field's spelling does not affect the JSON key.
     */
    @SerializedName("OuvrageDocumentPhoto")
    private String docPicure;
    @SerializedName("OuvrageDateLivraisonPrevue")
    private long endDate;
    /**
     * The primary id, read from OuvrageId and set by the one-argument constructor; MenuItem's
     * projectId and Fournisseur's ourageId read the same key, so they can be matched against this
     * id.
     */
    @SerializedName("OuvrageId")
    private long id;
    @SerializedName("OuvrageInterventionPhoto")
    private String interventionPicture;
    @SerializedName("OuvrageInterventionType")
    private String interventionType;
    /**
     * Latitude and Longitude are doubles, so an absent key leaves 0.0 and a missing position
     * cannot be told apart from a real 0,0 point.
     */
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("OuvrageLeveePhoto")
    private String leveePicture;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("OuvrageMaintenancePhoto")
    private String maintenancePicture;
    @SerializedName("OuvrageName")
    private String name;
    /**
     * No JSON key of its own; holds whatever setNotificationCount stores unless JSON carries
     * notificationCount.
     */
    private int notificationCount;
    /**
     * The type id as a long, while MenuItem reads the same OuvrageTypeId key into an int id.
     */
    @SerializedName("OuvrageTypeId")
    private long ovourageTypeId;
    @SerializedName("OuvragePicture")
    private String picture;
    /**
     * Kept as text from OuvragePointageTime, not as a long like the dates; no parsing happens
     * here.
     */
    @SerializedName("OuvragePointageTime")
    private String pointageTime;
    @SerializedName("OuvrageSecurityPhoto")
    private String sercurityPicure;
    /**
     * status and typeName have no JSON keys of their own, and no meaning is given to status values
     * here.
     */
    private int status;
    private String typeName;
    @SerializedName("responsable")
    private String username;
    @SerializedName("OuvrageZonePhoto")
    private String zonePicture;
    /**
     * Each flag is a primitive boolean, so an absent key reads as false; the flags are
     * independent, with no rule here that one implies another, such as myMaintenance or
     * planifyMaintenance needing maintenance.
     */
    @SerializedName("OuvrageIsBooking")
    private boolean booking;
    @SerializedName("OuvrageIsCheckList")
    private boolean checkList;
    @SerializedName("OuvrageIsConsignation")
    private boolean consignations;
    @SerializedName("OuvrageIsConstatTravaux")
    private boolean constatTravaux;
    @SerializedName("OuvrageIsContact")
    private boolean contact;
    @SerializedName("OuvrageIsDocument")
    private boolean doc;
    @SerializedName("OuvrageIsEquipmentReport")
    private boolean equipmentReport;
    /**
     * intervention and interventionMap come from two keys and are set separately;
     * InterventionProject keeps its own map flag from InterventionIsMap.
     */
    @SerializedName("OuvrageIsIntervention")
    private boolean intervention;
    @SerializedName("OuvrageIsInterventionMap")
    private boolean interventionMap;
    @SerializedName("OuvrageIsLevee")
    private boolean levee;
    @SerializedName("OuvrageIsMaintenance")
    private boolean maintenance;
    @SerializedName("OuvrageIsMyMaintenance")
    private boolean myMaintenance;
    @SerializedName("OuvrageIsPlanifyMaintenance")
    private boolean planifyMaintenance;
    @SerializedName("OuvrageIsPointage")
    private boolean pointage;
    @SerializedName("OuvrageIsProjet")
    private boolean project;
    @SerializedName("OuvrageIsScanDoc")
    private boolean scanDoc;
    @SerializedName("OuvrageIsSecurity")
    private boolean security;
    @SerializedName("OuvrageIsZone")
    private boolean zone;
    /**
     * No JSON key of its own and, unlike the other flags, only a setter, so its value is read back
     * only through reflection such as Gson, or through Java serialization.
     */
    private boolean entity;

    public long getBeginDate() {
        return beginDate;
    }

    /**
     * Not checked against endDate, so a call can leave the end before the begin.
     */
    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getConstatTravauxType() {
        return constatTravauxType;
    }

    public void setConstatTravauxType(String constatTravauxType) {
        this.constatTravauxType = constatTravauxType;
    }

    public String getDocPicure() {
        return docPicure;
    }

    public void setDocPicure(String docPicure) {
        this.docPicure = docPicure;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInterventionPicture() {
        return interventionPicture;
    }

    public void setInterventionPicture(String interventionPicture) {
        this.interventionPicture = interventionPicture;
    }

    public String getInterventionType() {
        return interventionType;
    }

    public void setInterventionType(String interventionType) {
        this.interventionType = interventionType;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * No range check; any double is stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLeveePicture() {
        return leveePicture;
    }

    public void setLeveePicture(String leveePicture) {
        this.leveePicture = leveePicture;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMaintenancePicture() {
        return maintenancePicture;
    }

    public void setMaintenancePicture(String maintenancePicture) {
        this.maintenancePicture = maintenancePicture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public long getOvourageTypeId() {
        return ovourageTypeId;
    }

    public void setOvourageTypeId(long ovourageTypeId) {
        this.ovourageTypeId = ovourageTypeId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPointageTime() {
        return pointageTime;
    }

    public void setPointageTime(String pointageTime) {
        this.pointageTime = pointageTime;
    }

    /**
     * Returns the field under its own spelling; the JSON key is OuvrageSecurityPhoto.
     */
    public String getSercurityPicure() {
        return sercurityPicure;
    }

    public void setSercurityPicure(String sercurityPicure) {
        this.sercurityPicure = sercurityPicure;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZonePicture() {
        return zonePicture;
    }

    public void setZonePicture(String zonePicture) {
        this.zonePicture = zonePicture;
    }

    public boolean isBooking() {
        return booking;
    }

    public void setBooking(boolean booking) {
        this.booking = booking;
    }

    public boolean isCheckList() {
        return checkList;
    }

    public void setCheckList(boolean checkList) {
        this.checkList = checkList;
    }

    public boolean isConsignations() {
        return consignations;
    }

    public void setConsignations(boolean consignations) {
        this.consignations = consignations;
    }

    public boolean isConstatTravaux() {
        return constatTravaux;
    }

    public void setConstatTravaux(boolean constatTravaux) {
        this.constatTravaux = constatTravaux;
    }

    public boolean isContact() {
        return contact;
    }

    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public boolean isDoc() {
        return doc;
    }

    public void setDoc(boolean doc) {
        this.doc = doc;
    }

    public boolean isEquipmentReport() {
        return equipmentReport;
    }

    public void setEquipmentReport(boolean equipmentReport) {
        this.equipmentReport = equipmentReport;
    }

    public boolean isIntervention() {
        return intervention;
    }

    public void setIntervention(boolean intervention) {
        this.intervention = intervention;
    }

    public boolean isInterventionMap() {
        return interventionMap;
    }

    public void setInterventionMap(boolean interventionMap) {
        this.interventionMap = interventionMap;
    }

    public boolean isLevee() {
        return levee;
    }

    public void setLevee(boolean levee) {
        this.levee = levee;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    public boolean isMyMaintenance() {
        return myMaintenance;
    }

    public void setMyMaintenance(boolean myMaintenance) {
        this.myMaintenance = myMaintenance;
    }

    public boolean isPlanifyMaintenance() {
        return planifyMaintenance;
    }

    public void setPlanifyMaintenance(boolean planifyMaintenance) {
        this.planifyMaintenance = planifyMaintenance;
    }

    public boolean isPointage() {
        return pointage;
    }

    public void setPointage(boolean pointage) {
        this.pointage = pointage;
    }

    public boolean isProject() {
        return project;
    }

    public void setProject(boolean project) {
        this.project = project;
    }

    public boolean isScanDoc() {
        return scanDoc;
    }

    public void setScanDoc(boolean scanDoc) {
        this.scanDoc = scanDoc;
    }

    public boolean isSecurity() {
        return security;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    public boolean isZone() {
        return zone;
    }

    public void setZone(boolean zone) {
        this.zone = zone;
    }

    public void setEntity(boolean entity) {
        this.entity = entity;
    }
}
