/*
 * Models a survey question: an id, a title, a two-letter type code, the list of possible answers
 * and the list of answers picked. The static sets sort type codes into groups that other code can
 * test with contains; this class only builds the sets and never consults them. A question's type
 * is a plain string, so it joins a group only if it equals one of the codes exactly, case
 * included.
 */
package com.brirelor.objects;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class SurveyQuestion {
    /**
     * Type codes, each a distinct two-letter string. The sets below refer to these constants, so
     * changing a value here changes every set membership that uses it.
     */
    public static final String QC = "QC";
    public static final String IN = "IN";
    public static final String BO = "BO";
    public static final String TX = "TX";
    public static final String TM = "TM";
    public static final String TQ = "TQ";
    public static final String CB = "CB";
    public static final String RB = "RB";
    public static final String BC = "BC";
    public static final String TI = "TI";
    public static final String RF = "RF";
    public static final String DC = "DC";
    public static final String IL = "IL";
    public static final String BU = "BU";
    public static final String DH = "DH";
    public static final String IQ = "IQ";
    public static final String LI = "LI";
    public static final String LQ = "LQ";
    public static final String CU = "CU";
    public static final String UM = "UM";
    public static final String UN = "UN";
    public static final String UU = "UU";
    public static final String RU = "RU";
    public static final String DL = "DL";
    public static final String FI = "FI";
    public static final String SE = "SE";
    public static final String SP = "SP";
    public static final String CR = "CR";
    public static final String ST = "ST";
    public static final String CD = "CD";
    public static final String CY = "CY";
    public static final String CA = "CA";
    public static final String TO = "TO";
    public static final String TN = "TN";
    public static final String DD = "DD";
    public static final String DI = "DI";
    public static final String UD = "UD";
    public static final String MU = "MU";
    public static final String VO = "VO";
    public static final String CM = "CM";
    public static final String YN = "YN";
    public static final String CO = "CO";
    public static final String GP = "GP";
    public static final String SA = "SA";
    public static final String SI = "SI";
    public static final String TD = "TD";
    public static final String DS = "DS";
    public static final String DT = "DT";
    public static final String PC = "PC";
    public static final String CI = "CI";
    public static final String UP = "UP";
    public static final String UY = "UY";

    public static final String EE = "EE";
    public static final String EQ = "EQ";

    public static final String HR = "HR";

    public static final String DU = "DU";
    public static final String RC = "RC";
    public static final String AD = "AD";

    public static final String DR = "DR";

    public static final String BT = "BT";

    public static final String OU = "OU";

    public static final String CE = "CE";

    public static final String EM = "EM";

    public static final String RE = "RE";
    public static final String UR = "UR";

    public static final String PA = "PA";

    public static final String IM = "IM";

    public static final String RI = "RI";

    /**
     * Six groups, filled once in the static block. A code may belong to several groups or to none:
     * IN is both a number and a fill type, BO is both boolean and fill, DT is only a date type,
     * and codes such as BU, IL or PA are in no group. Each group must be checked on its own, since
     * no group implies another.
     */
    public static final Set<String> TYPES_TO_FILL, TYPES_TO_TEXT, TYPES_TO_NUMBER, TYPES_TO_CORDINATOR, TYPES_TO_BOOLEAN, TYPES_TO_DATE;

    static {
        // TreeSet keeps each group in String order and ignores repeated adds. Its contains throws
        // NullPointerException for a null code.
        TYPES_TO_FILL = new TreeSet<>();
        TYPES_TO_TEXT = new TreeSet<>();
        TYPES_TO_NUMBER = new TreeSet<>();
        TYPES_TO_CORDINATOR = new TreeSet<>();
        TYPES_TO_BOOLEAN = new TreeSet<>();
        TYPES_TO_DATE = new TreeSet<>();
        // Date and boolean groups. IM and YN are boolean but not fill types, whereas BO is both.
        TYPES_TO_DATE.add(DT);
        TYPES_TO_BOOLEAN.add(BO);
        TYPES_TO_BOOLEAN.add(IM);
        TYPES_TO_BOOLEAN.add(YN);
        TYPES_TO_CORDINATOR.add(CO);
        TYPES_TO_CORDINATOR.add(GP);
        // Number group. Five of its six codes are also added to the fill group below; CE is the
        // exception.
        TYPES_TO_NUMBER.add(PC);
        TYPES_TO_NUMBER.add(IN);
        TYPES_TO_NUMBER.add(DC);
        TYPES_TO_NUMBER.add(DU);
        TYPES_TO_NUMBER.add(CE);
        TYPES_TO_NUMBER.add(ST);
        // Text group, the largest. Its overlap with the fill group is partial: TX and DL are in
        // both, but DS, VO and AD are text only.
        TYPES_TO_TEXT.add(TX);
        TYPES_TO_TEXT.add(TM);
        TYPES_TO_TEXT.add(QC);
        TYPES_TO_TEXT.add(BC);
        TYPES_TO_TEXT.add(RC);
        TYPES_TO_TEXT.add(HR);
        TYPES_TO_TEXT.add(AD);
        TYPES_TO_TEXT.add(VO);
        TYPES_TO_TEXT.add(TI);
        TYPES_TO_TEXT.add(DS);
        TYPES_TO_TEXT.add(LQ);
        TYPES_TO_TEXT.add(CD);
        TYPES_TO_TEXT.add(FI);
        TYPES_TO_TEXT.add(SE);
        TYPES_TO_TEXT.add(SP);
        TYPES_TO_TEXT.add(RB);
        TYPES_TO_TEXT.add(DL);
        TYPES_TO_TEXT.add(EM);
        TYPES_TO_TEXT.add(RI);
        TYPES_TO_TEXT.add(IQ);
        TYPES_TO_TEXT.add(CR);
        TYPES_TO_TEXT.add(DI);
        TYPES_TO_TEXT.add(TO);
        TYPES_TO_TEXT.add(CB);
        TYPES_TO_TEXT.add(CI);
        TYPES_TO_TEXT.add(CU);
        TYPES_TO_TEXT.add(RF);
        TYPES_TO_TEXT.add(MU);
        TYPES_TO_TEXT.add(TN);
        TYPES_TO_TEXT.add(CA);
        TYPES_TO_TEXT.add(CY);
        TYPES_TO_TEXT.add(UP);
        TYPES_TO_TEXT.add(UD);
        TYPES_TO_TEXT.add(DD);
        TYPES_TO_TEXT.add(SI);
        TYPES_TO_TEXT.add(SA);
        // Fill group. Besides codes shared with other groups, it holds TQ, EE, EQ, CM, UR, TD, DH
        // and UY, which appear in no other group.
        TYPES_TO_FILL.add(TX);
        TYPES_TO_FILL.add(DL);
        TYPES_TO_FILL.add(RB);
        TYPES_TO_FILL.add(CB);
        TYPES_TO_FILL.add(TO);
        TYPES_TO_FILL.add(UP);
        TYPES_TO_FILL.add(TM);
        TYPES_TO_FILL.add(UD);
        TYPES_TO_FILL.add(TQ);
        TYPES_TO_FILL.add(IQ);
        TYPES_TO_FILL.add(EE);
        TYPES_TO_FILL.add(SI);
        TYPES_TO_FILL.add(RC);
        TYPES_TO_FILL.add(HR);
        TYPES_TO_FILL.add(IN);
        TYPES_TO_FILL.add(ST);
        TYPES_TO_FILL.add(DC);
        TYPES_TO_FILL.add(CR);
        TYPES_TO_FILL.add(PC);
        TYPES_TO_FILL.add(CO);
        TYPES_TO_FILL.add(BO);
        TYPES_TO_FILL.add(DU);
        TYPES_TO_FILL.add(QC);
        TYPES_TO_FILL.add(BC);
        TYPES_TO_FILL.add(EM);
        TYPES_TO_FILL.add(RI);
        TYPES_TO_FILL.add(CI);
        TYPES_TO_FILL.add(UY);
        TYPES_TO_FILL.add(EQ);
        TYPES_TO_FILL.add(CM);
        TYPES_TO_FILL.add(UR);
        TYPES_TO_FILL.add(TD);
        TYPES_TO_FILL.add(DH);
    }


    private int id;
    private String title;
    private String type;
    /**
     * Untyped and null until setReports is called, so callers must cast it back to whatever type
     * they stored.
     */
    private Object reports = null;
    /**
     * Both lists start empty, so the getters return a non-null list until a setter passes null.
     * The getters hand out the lists themselves, so changes made through them alter this question.
     */
    private ArrayList<SurveyAnswer> answers = new ArrayList<SurveyAnswer>();
    private ArrayList<SurveyAnswer> selectedAnswers = new ArrayList<SurveyAnswer>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<SurveyAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<SurveyAnswer> answers) {
        this.answers = answers;
    }

    public ArrayList<SurveyAnswer> getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSelectedAnswers(ArrayList<SurveyAnswer> selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getReports() {
        return reports;
    }

    public void setReports(Object reports) {
        this.reports = reports;
    }
}
