package com.brirelor.controls.ws.crm;

import android.content.Context;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.CDQuestionItem;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.LQQuestionItem;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageTeam;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Static helpers that read XML DOM nodes and fill in the matching model objects field by field.
public class XMLParseUtils {

    /**
     * Reads each direct child of pNode once; an unknown element name is skipped, and a field whose
     * element is absent keeps the default of a new LQQuestionItem. Whitespace text nodes between
     * elements have names like "#text", so they never match a branch.
     */
    public static LQQuestionItem parseCampaingFormQuestionComplianceItemFromNode(Context pContext, Node pNode) {
        LQQuestionItem mResponseItem = new LQQuestionItem();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("CertiFormQuestId")) {
                mResponseItem.setQuestionId(textContent);
            } else if (node.getNodeName().equals("ResponseFunction")) {
                mResponseItem.setLegal1(textContent);
            } else if (node.getNodeName().equals("ResponseIssue")) {
                mResponseItem.setLegal2(textContent);
            } else if (node.getNodeName().equals("ResponseAction")) {
                mResponseItem.setLegal3(textContent);
            } else if (node.getNodeName().equals("ResponseFinancial")) {
                mResponseItem.setLegal4(textContent);
            } else if (node.getNodeName().equals("ResponseIsAuthority")) {
                // Only the exact lowercase text "true" gives true; "True", "1" or an empty element
                // all give false. The same rule holds for every "true".equals(...) check in this
                // class.
                mResponseItem.setLegal5("true".equals(textContent));
            } else if (node.getNodeName().equals("ResponseIsCriminal")) {
                mResponseItem.setLegal6("true".equals(textContent));
            } else if (node.getNodeName().equals("ResponseIsPenality")) {
                mResponseItem.setLegal7("true".equals(textContent));
            } else if (node.getNodeName().equals("ResponsePenality")) {
                // This goes through a String overload of setLegal7, unlike the boolean call for
                // ResponseIsPenality above. Both elements feed the same setter name, so which
                // value ends up in the item depends on that class and on the order of the two
                // elements.
                mResponseItem.setLegal7(textContent);
            }

        }
        return mResponseItem;
    }

    /**
     * Every numeric element here goes through Integer.parseInt, so an empty, non-numeric or
     * out-of-int-range value throws NumberFormatException and no item is returned. The four
     * elements are read as plain ints, not as SOAP dates.
     */
    public static CDQuestionItem parseCampaingCDQuestionItem(Context pContext, Node pNode) {
        CDQuestionItem mResponseItem = new CDQuestionItem();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("CertiFormQuestId")) {
                mResponseItem.setQuestionId(textContent);
            } else if (node.getNodeName().equals("CertiResponseDate1")) {
                mResponseItem.setResponseDate1(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("CertiResponseDate2")) {
                mResponseItem.setResponseDate2(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("CertiResponseDate3")) {
                mResponseItem.setResponseDate3(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("CertiResponseOrigine")) {
                mResponseItem.setResponseOrigine(Integer.parseInt(textContent));
            }

        }
        return mResponseItem;
    }

    /**
     * Fills one Ovourage from the direct children of pNode; each element name maps to one setter,
     * and an element that appears more than once leaves the last value read. Long, int and double
     * parses throw on empty or malformed text, so a blank OuvrageId, OuvrageTypeId, Latitude or
     * Longitude aborts the whole object.
     */
    public static Ovourage parseOvourageFromNode(Context pContext, Node pNode) {
        Ovourage mProject = new Ovourage();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("OuvrageId")) {
                mProject.setId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("OuvCategoryName")) {
                mProject.setCategoryName(textContent);
            } else if (node.getNodeName().equals("responsable")) {
                mProject.setUsername(textContent);
            } else if (node.getNodeName().equals("OuvrageComment")) {
                mProject.setComment(textContent);
            } else if (node.getNodeName().equals("OuvrageName")) {
                mProject.setName(textContent);
            } else if (node.getNodeName().equals("OuvrageDateBegin")) {
                // Dates arrive as SOAP date text and are turned into a long by
                // BaseWSControlImpl.getSOAPDateLong; the same conversion is used for every date
                // field in this class.
                mProject.setBeginDate(BaseWSControlImpl.getSOAPDateLong(textContent));
            } else if (node.getNodeName().equals("CompanyNom")) {
                mProject.setCompanyName(textContent);
            } else if (node.getNodeName().equals("OuvrageDateLivraisonPrevue")) {
                mProject.setEndDate(BaseWSControlImpl.getSOAPDateLong(textContent));
            } else if (node.getNodeName().equals("OuvragePicture")) {
                mProject.setPicture(textContent);
            } else if (node.getNodeName().equals("OuvrageIsZone")) {
                mProject.setZone("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsDocument")) {
                mProject.setDoc("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsIntervention")) {
                mProject.setIntervention("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsMaintenance")) {
                mProject.setMaintenance("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsLevee")) {
                mProject.setLevee("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsSecurity")) {
                mProject.setSecurity("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsInterventionMap")) {
                mProject.setInterventionMap("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageZonePhoto")) {
                mProject.setZonePicture(textContent);
            } else if (node.getNodeName().equals("OuvrageDocumentPhoto")) {
                mProject.setDocPicure(textContent);
            } else if (node.getNodeName().equals("OuvrageInterventionPhoto")) {
                mProject.setInterventionPicture(textContent);
            } else if (node.getNodeName().equals("OuvrageMaintenancePhoto")) {
                mProject.setMaintenancePicture(textContent);
            } else if (node.getNodeName().equals("OuvrageLeveePhoto")) {
                mProject.setLeveePicture(textContent);
            } else if (node.getNodeName().equals("OuvrageSecurityPhoto")) {
                mProject.setSercurityPicure(textContent);
            } else if (node.getNodeName().equals("OuvrageInterventionType")) {
                mProject.setInterventionType(textContent);
            } else if (node.getNodeName().equals("OuvrageIsConstatTravaux")) {
                mProject.setConstatTravaux("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageConstatTravauxType")) {
                mProject.setConstatTravauxType(textContent);
            } else if (node.getNodeName().equals("OuvrageIsContact")) {
                mProject.setContact("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsPointage")) {
                mProject.setPointage("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsProjet")) {
                mProject.setProject("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvragePointageTime")) {
                mProject.setPointageTime(textContent);
            } else if (node.getNodeName().equals("OuvrageTypeId")) {
                mProject.setOvourageTypeId(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("OuvrageIsScanDoc")) {
                mProject.setScanDoc("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsPlanifyMaintenance")) {
                mProject.setPlanifyMaintenance("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsMyMaintenance")) {
                mProject.setMyMaintenance("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsBooking")) {
                mProject.setBooking("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageIsCheckList")) {
                mProject.setCheckList("true".equals(textContent));
            } else if (node.getNodeName().equals("Latitude")) {
                // Double.parseDouble accepts forms such as "1e3" and surrounding whitespace, but a
                // comma decimal separator throws.
                mProject.setLatitude(Double.parseDouble(textContent));
            } else if (node.getNodeName().equals("Longitude")) {
                mProject.setLongitude(Double.parseDouble(textContent));
            }
        }
        return mProject;
    }

    /**
     * Builds a MenuItem that stands for an ouvrage type; OuvrageTypeId here is parsed as an int,
     * the same as in parseOvourageFromNode, so the two ids can be matched.
     */
    public static MenuItem parseOvourageTypeFromNode(Context pContext, Node pNode) {
        MenuItem mProject = new MenuItem();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("OuvrageTypeId")) {
                mProject.setId(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("OuvrageTypeName")) {
                mProject.setTitle(textContent);
            } else if (node.getNodeName().equals("OuvrageTypeDisplay")) {
                mProject.setDisplayType(textContent);
            } else if (node.getNodeName().equals("OuvrageTypeNbMin")) {
                mProject.setNbMin(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("OuvrageTypeNbMax")) {
                mProject.setNbMax(Integer.parseInt(textContent));
            }
        }
        return mProject;
    }

    /**
     * Several element names feed the same Form field. OuvrageFormTitle and PlanifyName both call
     * setTitle, so when both are present, whichever comes later in the document is kept.
     */
    public static Form parseOvourageFormFromNode(Context pContext, Node pNode) {
        Form mProject = new Form();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("OuvrageId")) {
                // OuvrageId is kept as text here, while OuvrageFormId, SectionId, StructItemId and
                // OuvrageFormDuree are parsed as longs and throw on empty text.
                mProject.setProjectId(textContent);
            } else if (node.getNodeName().equals("OuvrageFormId")) {
                mProject.setId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("OuvrageFormTitle")) {
                mProject.setTitle(textContent);
            } else if (node.getNodeName().equals("OuvrageFormSection")) {
                mProject.setType(textContent);
            } else if (node.getNodeName().equals("OuvrageFormIsPereId")) {
                mProject.setUnique("true".equals(textContent));
            } else if (node.getNodeName().equals("SectionId")) {
                mProject.setSectionId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("OuvrageStepType")) {
                mProject.setStepType(textContent);
            } else if (node.getNodeName().equals("OuvrageIsStep")) {
                mProject.setStep("true".equals(textContent));
            } else if (node.getNodeName().equals("StructItemId")) {
                mProject.setStructId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("StructItemName")) {
                mProject.setStructName(textContent);
            } else if (node.getNodeName().equals("AnnuaireName")) {
                mProject.setUserName(textContent);
            } else if (node.getNodeName().equals("equipment")) {
                mProject.setEquiment(textContent);
            } else if (node.getNodeName().equals("PlanifyNextDate")) {
                // PlanifyNextDate is stored through setResponseDate, the same field that
                // parseOvourageFormTraitFromNode fills from ResponseDateCreation.
                mProject.setResponseDate(BaseWSControlImpl.getSOAPDateLong(textContent));
            } else if (node.getNodeName().equals("PlanifyName")) {
                mProject.setTitle(textContent);
            } else if (node.getNodeName().equals("OuvrageFormIsScan")) {
                mProject.setScan("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageFormIsChrono")) {
                mProject.setChrono("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageFormDuree")) {
                mProject.setDuration(Long.parseLong(textContent));
            }
        }
        return mProject;
    }

    /**
     * Builds a MenuItem for a dynamic section. Here OuvrageId is parsed as a long, not kept as
     * text as in the Form parsers, so an empty OuvrageId throws in this method alone.
     */
    public static MenuItem parseOvourageDynamicSectionFromNode(Context pContext, Node pNode) {
        MenuItem mProject = new MenuItem();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("OuvrageId")) {
                mProject.setProjectId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("SectionId")) {
                mProject.setItemId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("SectionName")) {
                mProject.setTitle(textContent);
            } else if (node.getNodeName().equals("SectionOrder")) {
                mProject.setOrder(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("SectionLogo")) {
                mProject.setLogo(textContent);
            }
        }
        return mProject;
    }

    /**
     * Builds a Form from a filled-in response record rather than a form definition. ResponseId and
     * reponseid2 stay as text, while FormId2 and ThemeId are parsed as longs.
     */
    public static Form parseOvourageFormTraitFromNode(Context pContext, Node pNode) {
        Form mProject = new Form();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("OuvrageId")) {
                mProject.setProjectId(textContent);
            } else if (node.getNodeName().equals("OuvrageFormId")) {
                mProject.setId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("ResponseId")) {
                mProject.setResponseId(textContent);
            } else if (node.getNodeName().equals("ResponseDateCreation")) {
                mProject.setResponseDate(BaseWSControlImpl.getSOAPDateLong(textContent));
            } else if (node.getNodeName().equals("ResponseCreator")) {
                mProject.setUserName(textContent);
            } else if (node.getNodeName().equals("StructItemId")) {
                mProject.setStructId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("StructItemName")) {
                mProject.setStructName(textContent);
            } else if (node.getNodeName().equals("ThemeId")) {
                mProject.setThemeId((Long.parseLong(textContent)));
            } else if (node.getNodeName().equals("ThemeTitle")) {
                mProject.setThemeName(textContent);
            } else if (node.getNodeName().equals("OuvrageFormSection")) {
                mProject.setType(textContent);
            } else if (node.getNodeName().equals("FormId2")) {
                mProject.setFillFormId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("reponseid2")) {
                mProject.setFillFormResponseId(textContent);
            } else if (node.getNodeName().equals("OuvrageStepType")) {
                mProject.setStepType(textContent);
            } else if (node.getNodeName().equals("OuvrageIsStep")) {
                mProject.setStep("true".equals(textContent));
            }
        }
        return mProject;
    }

    /**
     * Id fields are parsed as longs and throw on empty or non-numeric text; FournisseurNom is
     * taken as is.
     */
    public static Fournisseur parseFournisseurFromNode(Context pContext, Node pNode) {
        Fournisseur mFournisseur = new Fournisseur();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();

            if (node.getNodeName().equals("FournisseurId")) {
                mFournisseur.setId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("FournisseurNom")) {
                mFournisseur.setName(textContent);
            } else if (node.getNodeName().equals("OuvrageId")) {
                mFournisseur.setOurageId(Long.parseLong(textContent));
            }
        }
        return mFournisseur;
    }

    /**
     * Element names here are lowercase ("id", "name", ...) apart from OuvrageId; equals is
     * case-sensitive, so "Id" or "Name" would be skipped silently.
     */
    public static OvourageTeam parseOvourageTeamFromNode(Context pContext, Node pNode) {
        OvourageTeam mOvourageTeam = new OvourageTeam();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("id")) {
                mOvourageTeam.setId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("name")) {
                mOvourageTeam.setName(textContent);
            } else if (node.getNodeName().equals("company")) {
                mOvourageTeam.setCompany(textContent);
            } else if (node.getNodeName().equals("email")) {
                mOvourageTeam.setEmail(textContent);
            } else if (node.getNodeName().equals("tel")) {
                mOvourageTeam.setTel(textContent);
            } else if (node.getNodeName().equals("fonction")) {
                mOvourageTeam.setFunction(textContent);
            } else if (node.getNodeName().equals("usertype")) {
                mOvourageTeam.setUserType(textContent);
            } else if (node.getNodeName().equals("OuvrageId")) {
                mOvourageTeam.setOvourageId(Long.parseLong(textContent));
            }
        }
        return mOvourageTeam;
    }

    /**
     * Reuses Fournisseur as the holder for a theme: ThemeId goes into the id, ThemeTitle into the
     * name, and OuvrageFormSection into the type.
     */
    public static Fournisseur parseOvourageThemeFromNode(Context pContext, Node pNode) {
        Fournisseur mFournisseur = new Fournisseur();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();

            if (node.getNodeName().equals("ThemeId")) {
                mFournisseur.setId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("ThemeTitle")) {
                mFournisseur.setName(textContent);
            } else if (node.getNodeName().equals("OuvrageFormSection")) {
                mFournisseur.setType(textContent);
            }
        }
        return mFournisseur;
    }

    /**
     * Most fields stay as text, including the id, parent id, order and limit values. Only
     * OuvrageFormId, ChildType, PhotoSize, QuestionId, StepId, Civility, RefId and the two Nb
     * fields are parsed, and those throw on empty or malformed text.
     */
    public static FormQuestion parseOvourageFormQuestionFromNode(Context pContext, Node pNode) {
        FormQuestion mResponseItem = new FormQuestion();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("OuvrageFormId")) {
                mResponseItem.setFormId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("OuvrageFormQuestId")) {
                mResponseItem.setId(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestTypeId")) {
                mResponseItem.setType(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestIdPere")) {
                mResponseItem.setItemIdPere(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestTitle")) {
                mResponseItem.setTitle(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestChildType")) {
                mResponseItem.setChildType(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("OuvrageFormQuestFile")) {
                mResponseItem.setFile(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestIsObli")) {
                // Kept as the raw string, unlike the boolean flags parsed with "true".equals, so
                // any reading of it happens outside this method.
                mResponseItem.setIsRequired(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestDisplay")) {
                mResponseItem.setDisplayType(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestNext")) {
                mResponseItem.setNext(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestPhotoSize")) {
                mResponseItem.setPhotoSize(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("OuvrageFormCategory")) {
                mResponseItem.setCategoryId(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestPictureBack")) {
                mResponseItem.setFile2((textContent));
            } else if (node.getNodeName().equals("OuvrageFormQuestColorBack")) {
                mResponseItem.setColorBG(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestColorText")) {
                mResponseItem.setColorText(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestColorFill")) {
                mResponseItem.setColorFill(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestOrder")) {
                mResponseItem.setOrder(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestIsDate")) {
                mResponseItem.setIsDate("true".equals(textContent));
            } else if (node.getNodeName().equals("QuestionFormat")) {
                mResponseItem.setQuestionFormat(textContent);
            } else if (node.getNodeName().equals("QuestionType")) {
                mResponseItem.setQuestionType(textContent);
            } else if (node.getNodeName().equals("QuestionId")) {
                // The plain QuestionId element is stored as the event-linked question id, not as
                // this question's id, which comes from OuvrageFormQuestId.
                mResponseItem.setEventLinkedQuestionId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("StepId")) {
                mResponseItem.setStepId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("OuvrageFormQuestCivility")) {
                mResponseItem.setCivility(Integer.parseInt(textContent));
            } else if (node.getNodeName().equals("OuvrageFormQuestLimit")) {
                mResponseItem.setQuestionLimit(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestLimitType")) {
                mResponseItem.setQuestionLimitType(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestLimitMessage")) {
                mResponseItem.setQuestionLimitMessage(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestLimitINF")) {
                mResponseItem.setQuestionLimitINF(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestLimitSUP")) {
                mResponseItem.setQuestionLimitSUP(textContent);
            } else if (node.getNodeName().equals("RefId")) {
                mResponseItem.setRefId((Long.parseLong(textContent)));
            } else if (node.getNodeName().equals("RefTitle")) {
                mResponseItem.setRefTitle(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQuestNb")) {
                mResponseItem.setQuestNb1(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("OuvrageFormQuestNb2")) {
                mResponseItem.setQuestNb2((Long.parseLong(textContent)));
            }
        }
        return mResponseItem;
    }

    /**
     * The item id, question id and parent id stay as text, while OuvrageFormId and ProfileQItemId
     * are parsed as longs and throw on empty text.
     */
    public static FormQuestionItem parseOvourageItemFromNode(Context pContext, Node pNode) {
        FormQuestionItem mResponseItem = new FormQuestionItem();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("OuvrageFormQItemId")) {
                mResponseItem.setId(textContent);
            } else if (node.getNodeName().equals("OuvrageFormId")) {
                mResponseItem.setFormId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("OuvrageFormQuestId")) {
                mResponseItem.setQuestionId(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQItemValue")) {
                mResponseItem.setItemValue(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQItemText")) {
                mResponseItem.setTitle(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQItemIdPere")) {
                mResponseItem.setItemIdPere(textContent);
            } else if (node.getNodeName().equals("ItemType")) {
                mResponseItem.setItemType(textContent);
            } else if (node.getNodeName().equals("OuvrageFormQItemLabel")) {
                mResponseItem.setItemLabel(textContent);
            } else if (node.getNodeName().equals("ProfileQItemId")) {
                mResponseItem.setProfileItemId((Long.parseLong(textContent)));
            } else if (node.getNodeName().equals("OuvrageFormQItemPictureInactive")) {
                mResponseItem.setPictureInactive((textContent));
            } else if (node.getNodeName().equals("OuvrageFormQItemBubble")) {
                mResponseItem.setItemBubble((textContent));
            }
        }
        return mResponseItem;
    }

}
