/*
 * Room entity and Gson model for one action of a project, stored in the actions table and bound to
 * its project by a cascading foreign key. Each persisted field is marked @Expose, so a Gson
 * instance that filters on that annotation still reads and writes them. As a GanttItem it reports
 * header level 2 and takes its title from the action text. As a Comparable it sorts by status and
 * then priority, while equality uses only the action id.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Because onDelete and onUpdate are both CASCADE, deleting a projects row or changing its ProjetId
 * deletes or updates the matching actions. An action's ProjetId must name an existing project for
 * the row to satisfy the constraint.
 */
@Entity(tableName = ProjectAction.ACTION_TABLE_NAME, foreignKeys = @ForeignKey(entity = Project.class, parentColumns = Project.PROJECT_ID, childColumns = ProjectAction.PROJECT_ID, onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE))
public class ProjectAction extends BaseEntity implements GanttItem, Comparable {

    public final static String ACTION_TABLE_NAME = "actions";

    public final static String ACTION_ID = "Actionid";

    public final static String PROJECT_ID = "ProjetId";

    /**
     * Holds the same string as AdminBack.ID; the annuaireId field below uses the literal directly.
     */
    public final static String ANNUAIRE_ID = "AnnuaireId";

    @Expose
    @PrimaryKey
    @ColumnInfo(name = ACTION_ID)
    @SerializedName(ACTION_ID)
    private long actionid;

    @Expose
    @ColumnInfo(name = PROJECT_ID)
    @SerializedName(PROJECT_ID)
    private long projetId;

    @Expose
    @ColumnInfo(name = "ActionStatut")
    @SerializedName("ActionStatut")
    private int actionStatut;

    @Expose
    @ColumnInfo(name = "ActionDate")
    @SerializedName("ActionDate")
    private long actionDate;

    @Expose
    @ColumnInfo(name = "enddate")
    @SerializedName("enddate")
    private long enddate;

    @Expose
    @ColumnInfo(name = "begindate")
    @SerializedName("begindate")
    private long begindate;

    @Expose
    @ColumnInfo(name = "ActionAction")
    @SerializedName("ActionAction")
    private String actionAction;

    @Expose
    @ColumnInfo(name = "ProjectActionId")
    @SerializedName("ProjectActionId")
    private long projectActionId;

    /**
     * A column of its own here; nothing in this class keeps it in step with the ProjetName of the
     * linked project.
     */
    @Expose
    @ColumnInfo(name = "ProjetName")
    @SerializedName("ProjetName")
    private String projetName;

    @Expose
    @ColumnInfo(name = "AnnuaireId")
    @SerializedName("AnnuaireId")
    private long annuaireId;

    @Expose
    @ColumnInfo(name = "action")
    @SerializedName("action")
    private String action;

    @Expose
    @ColumnInfo(name = "ActionHour")
    @SerializedName("ActionHour")
    private int actionHour;

    @Expose
    @ColumnInfo(name = "ActionMinute")
    @SerializedName("ActionMinute")
    private int actionMinute;

    @Expose
    @ColumnInfo(name = "ActionPriority")
    @SerializedName("ActionPriority")
    private int actionPriority;

    /**
     * Accessors for the private fields, through which Room reads and writes them; they perform no
     * checks.
     */
    public long getProjetId() {
        return projetId;
    }

    public void setProjetId(long projetId) {
        this.projetId = projetId;
    }

    public int getActionStatut() {
        return actionStatut;
    }

    public void setActionStatut(int actionStatut) {
        this.actionStatut = actionStatut;
    }

    public long getActionDate() {
        return actionDate;
    }

    public void setActionDate(long actionDate) {
        this.actionDate = actionDate;
    }

    public int getActionHour() {
        return actionHour;
    }

    public void setActionHour(int actionHour) {
        this.actionHour = actionHour;
    }

    public int getActionMinute() {
        return actionMinute;
    }

    public void setActionMinute(int actionMinute) {
        this.actionMinute = actionMinute;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getBegindate() {
        return begindate;
    }

    public void setBegindate(long begindate) {
        this.begindate = begindate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public long getActionid() {
        return actionid;
    }

    public void setActionid(long actionid) {
        this.actionid = actionid;
    }

    public long getProjectActionId() {
        return projectActionId;
    }

    public void setProjectActionId(long projectActionId) {
        this.projectActionId = projectActionId;
    }

    public String getProjetName() {
        return projetName;
    }

    public void setProjetName(String projetName) {
        this.projetName = projetName;
    }

    public long getAnnuaireId() {
        return annuaireId;
    }

    public void setAnnuaireId(long annuaireId) {
        this.annuaireId = annuaireId;
    }

    public String getActionAction() {
        return actionAction;
    }

    public void setActionAction(String actionAction) {
        this.actionAction = actionAction;
    }

    public int getActionPriority() {
        return actionPriority;
    }

    public void setActionPriority(int actionPriority) {
        this.actionPriority = actionPriority;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ProjectAction))
            return false;
        ProjectAction project = (ProjectAction) obj;
        // Compares only actionid, so two actions with the same id but different text or dates are
        // equal.
        return project.actionid == this.actionid;
    }

    @NonNull
    @Override
    public String toString() {
        // A null or empty action text shows as no_action; getHeaderTitle returns this same string.
        return TextUtils.isEmpty(action) ? "no_action" : action;
    }

    @Override
    public int typeHeader() {
        // Header levels across this package: StructureWithProjects returns 0, ProjectWithActions
        // 1, and this class 2.
        return 2;
    }

    @Override
    public String getHeaderTitle() {
        return this.toString();
    }

    @Override
    public HashMap<TypeBar, Float> percentProgress(Calendar dayCurrent) {
        HashMap<TypeBar, Float> map = new HashMap<>();

        return map;
    }

    @Override
    public int compareTo(@NonNull Object oth) {
        // The cast requires the argument to be a ProjectAction; anything else throws
        // ClassCastException.
        ProjectAction actionPeer = (ProjectAction) oth;
        // Orders by actionStatut ascending, then by actionPriority ascending. Status 1 with
        // priority 5 sorts before status 2 with priority 0, and at equal status, priority 1 sorts
        // before priority 3.
        if (this.actionStatut != actionPeer.actionStatut)
            return Integer.compare(this.actionStatut, actionPeer.actionStatut);
        // Integer.compare avoids the overflow a subtraction could hit; ties on both keys return 0
        // even when actionid differs.
        return Integer.compare(this.actionPriority, actionPeer.actionPriority);
    }
}
