package com.brirelor.controls.ws.crm;

import android.content.Context;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.crm.ActionPlan;
import com.brirelor.objects.crm.CheckList;
import com.brirelor.objects.crm.CheckPoint;
import com.brirelor.objects.crm.ChecklistAccess;
import com.brirelor.objects.crm.ChecklistCheck;
import com.brirelor.objects.crm.ChecklistPlage;
import com.brirelor.objects.crm.ChecklistSolution;
import com.brirelor.objects.crm.ChecklistStatus;
import com.brirelor.objects.crm.Doc;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Turns the child nodes of XML elements into CRM objects.
public class XMLParseUtils {

    /**
     * Every element child is matched by its exact, case-sensitive name. Unknown names are skipped,
     * and any field whose element is absent keeps the default of a freshly built CRMLoginOutput.
     * If a name appears twice, the later element overwrites the earlier one.
     */
    public static LoginTask.CRMLoginOutput parseLoginOutputFromNode(Node item) {
        LoginTask.CRMLoginOutput result = new LoginTask.CRMLoginOutput();
        NodeList childNodes = item.getChildNodes();

        // getChildNodes also returns whitespace text nodes between elements. Their node name is
        // "#text", which matches no branch, so they fall through without effect.
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            // getTextContent joins the text of all descendants. A child that holds nested elements
            // therefore yields their text run together, not just its own text.
            String value = child.getTextContent();

            if (child.getNodeName().equals("AnnuaireId")) {
                result.setUserId(value);
            } else if (child.getNodeName().equals("AnnuaireName")) {
                result.setUserName(value);
            } else if (child.getNodeName().equals("AnnuaireEmail")) {
                result.setEmail(value);
            } else if (child.getNodeName().equals("ClientId")) {
                result.setClientId(value);
            } else if (child.getNodeName().equals("CRMTemplateVersion")) {
                // Long.parseLong throws NumberFormatException on empty or non-numeric text, such
                // as an empty CRMTemplateVersion element. The exception leaves this method, so the
                // caller gets no partial result. The same applies to every numeric parse below.
                result.setTemplateVersion(Long.parseLong(value));
            } else if (child.getNodeName().equals("CRMCode")) {
                result.setCrmCode(value);
            } else if (child.getNodeName().equals("AnnuaireIsCommercial")) {
                // Only the exact lowercase text "true" sets the flag. "True", "TRUE", "1" or an
                // empty element all give false.
                result.setAnnuaireCommercial(value.equals("true"));
            } else if (child.getNodeName().equals("AnnuaireIsAudit")) {
                result.setAnnuaireAudit(value.equals("true"));
            } else if (child.getNodeName().equals("AnnuaireIsIntervention")) {
                result.setAnuaireIntervention(value.equals("true"));
            } else if (child.getNodeName().equals("AnnuaireIsCertificate")) {
                result.setAnnuaireIsCertificate(value.equals("true"));
            } else if (child.getNodeName().equals("AnnuaireIsCertificate")) {
                result.setAnnuaireIsCertificate(value.equals("true"));
            } else if (child.getNodeName().equals("AnnuaireIsFleet")) {
                result.setAnnuaireFleet(value.equals("true"));
            } else if (child.getNodeName().equals("AnnuaireIsClientProject")) {
                result.setAnnuaireClientProject(value.equals("true"));
            } else if (child.getNodeName().equals("CRMIsOuvrage")) {
                result.setOvourage(value.equals("true"));
            } else if (child.getNodeName().equals("CRMIsAnnonce")) {
                result.setAnnonceo(value.equals("true"));
            } else if (child.getNodeName().equals("CRMIsSMS")) {
                result.setSMS(value.equals("true"));
            } else if (child.getNodeName().equals("CRMIsGame")) {
                result.setGame(value.equals("true"));
            } else if (child.getNodeName().equals("CRMIsCRMForm")) {
                result.setForm(value.equals("true"));
            } else if (child.getNodeName().equals("CRMIsDigitalGroup")) {
                result.setDigitalGroup(value.equals("true"));
            } else if (child.getNodeName().equals("AnnuairePhoto")) {
                result.setPhoto(value);
            } else if (child.getNodeName().equals("annuaireprofile")) {
                result.setProfileType(value);
            } else if (child.getNodeName().equals("CRMIsFormList")) {
                // Writing the literal first gives the same result as value.equals("true") here,
                // because getTextContent on an element child returns a string, never null.
                result.setFormList("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfile")) {
                result.setProfile("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileInfo")) {
                result.setProfileInfo("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileForm")) {
                result.setProfileForm("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileStat")) {
                result.setProfileStat("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileContact")) {
                result.setProfileContact("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileMessage")) {
                result.setProfileMessage("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileBlessure")) {
                result.setProfileBlessure("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileSignal")) {
                result.setProfileSignal("true".equals(value));
            } else if (child.getNodeName().equals("ProfileIsManager")) {
                result.setManager("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsEvent")) {
                result.setEvent("true".equals(value));
            } else if (child.getNodeName().equals("AnnuaireTel")) {
                result.setTel(value);
            } else if (child.getNodeName().equals("AnnuaireMobile")) {
                result.setMobile(value);
            } else if (child.getNodeName().equals("CRMAnnonceDisplay")) {
                result.setAdsDisplayType(value);
            } else if (child.getNodeName().equals("CRMAnnonceDisplayDefault")) {
                result.setAdsDisplayDefault(value);
            } else if (child.getNodeName().equals("CRMIsAnnonceQuantity")) {
                result.setAdsIsQuantity("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsAnnonceReference")) {
                result.setAdsIsReference("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsAnnonceDateBegin")) {
                result.setAdsIsDateBegin("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsAnnonceDateEnd")) {
                result.setAdsIsDateEnd("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsAnnonceFilter")) {
                result.setAdsIsFilter("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileDisplayGroup")) {
                result.setProfileDisplayGroup("true".equals(value));
            } else if (child.getNodeName().equals("CRMIntro")) {
                result.setIntro(value);
            } else if (child.getNodeName().equals("CRMDescription")) {
                result.setDescription(value);
            } else if (child.getNodeName().equals("CRMEmailContact")) {
                result.setEmailContact(value);
            } else if (child.getNodeName().equals("CRMIsShowManager")) {
                result.setShowManager("true".equals(value));
            } else if (child.getNodeName().equals("ProfileIsCAB")) {
                result.setProfileIsCAB("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsCAB")) {
                result.setCRMIsCAB("true".equals(value));
            } else if (child.getNodeName().equals("ProfileIsManagerCAB")) {
                result.setProfileIsManagerCAB("true".equals(value));
            } else if (child.getNodeName().equals("CRMUrl")) {
                result.setCRMUrl(value);
            } else if (child.getNodeName().equals("CRMIsProfileXML")) {
                result.setCRMIsProfileXML("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsTimeSheet")) {
                result.setCRMIsTimeSheet("true".equals(value));
            } else if (child.getNodeName().equals("AnnuaireAnnonceProfile")) {
                // AnnuaireAnnonceProfile must be a plain integer that fits in an int. A value like
                // "2.0" or one beyond 2147483647 throws NumberFormatException.
                result.setAnnuaireAnnonceProfile(Integer.parseInt(value));
            } else if (child.getNodeName().equals("CRMIsMedia")) {
                result.setCRMIsMedia("true".equals(value));
            } else if (child.getNodeName().equals("AnnuaireMediaProfile")) {
                result.setAnnuaireMediaProfile(Integer.parseInt(value));
            } else if (child.getNodeName().equals("CRMIsAnnonceLocation")) {
                result.setCRMIsAnnonceLocation("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsAnnonceLocationCompulsory")) {
                result.setCRMIsAnnonceLocationCompulsory("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsAnnonceComment")) {
                result.setCRMIsAnnonceComment("true".equals(value));
            } else if (child.getNodeName().equals("CRMTimeSheetDefault")) {
                // Float.parseFloat accepts decimal text such as "7.5", giving 7.5f. It also
                // accepts surrounding whitespace, but an empty element still throws.
                result.setCRMTimeSheetDefault(Float.parseFloat(value));
            } else if (child.getNodeName().equals("CRMIsProfileFX1")) {
                result.setCRMIsProfileFX1("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileFX2")) {
                result.setCRMIsProfileFX2("true".equals(value));
            } else if (child.getNodeName().equals("AnnuaireQrcode")) {
                result.setAnnuaireQrcode(value);
            } else if (child.getNodeName().equals("CRMIsAnnoncePicture")) {
                result.setCRMIsAnnoncePicture("true".equals(value));
            } else if (child.getNodeName().equals("AnnuaireExternalId")) {
                result.setAnnuaireExternalId(value);
            } else if (child.getNodeName().equals("CRMIsFormation")) {
                result.setCRMIsFormation("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsStock")) {
                result.setCRMIsStock("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsCommandeInterne")) {
                result.setCRMIsCommandeInterne("true".equals(value));
            } else if (child.getNodeName().equals("CRMIsProfileIntel")) {
                result.setCRMIsProfileIntel("true".equals(value));
            }
        }

        return result;
    }

    /**
     * Builds a time slot from separate hour and minute elements. No range check is done, so a
     * value such as 25 or 61 is stored as sent.
     */
    public static ChecklistPlage parseChecklistPlageFromNode(Context context, Node item) {
        ChecklistPlage result = new ChecklistPlage();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("OuvrageId")) {
                result.setOvourageId(Long.parseLong(value));
            } else if (child.getNodeName().equals("PlaceType")) {
                result.setType(value);
            } else if (child.getNodeName().equals("PlaceBeginHour")) {
                // The begin and end times are kept as four separate ints. A slot from 8:30 to
                // 17:00 arrives as 8, 30, 17 and 0, and nothing here checks that the end comes
                // after the begin.
                result.setBeginHour(Integer.parseInt(value));
            } else if (child.getNodeName().equals("PlaceBeginMinute")) {
                result.setBeginMinute(Integer.parseInt(value));
            } else if (child.getNodeName().equals("PlaceEndHour")) {
                result.setEndHour(Integer.parseInt(value));
            } else if (child.getNodeName().equals("PlaceEndMinute")) {
                result.setEndMinute(Integer.parseInt(value));
            } else if (child.getNodeName().equals("PlaceName")) {
                result.setName(value);
            }
        }

        return result;
    }

    /**
     * Builds one access entry from its child elements. The two ids must be numeric, and the two
     * flags are true only for the exact text "true".
     */
    public static ChecklistAccess parseChecklistAccessFromNode(Context context, Node item) {
        ChecklistAccess result = new ChecklistAccess();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("AnnuaireId")) {
                result.setUserId(Long.parseLong(value));
            } else if (child.getNodeName().equals("StructItemId")) {
                result.setStructureId(Long.parseLong(value));
            } else if (child.getNodeName().equals("OuvrageSection")) {
                result.setSection(value);
            } else if (child.getNodeName().equals("OuvrageIsValidate")) {
                result.setValidate("true".equals(value));
            } else if (child.getNodeName().equals("OuvrageIsFill")) {
                result.setFill("true".equals(value));
            }
        }

        return result;
    }

    /**
     * statut is parsed as an int and stored unchanged. Its meaning is left to ChecklistStatus and
     * its callers.
     */
    public static ChecklistStatus parseChecklistStatusFromNode(Context context, Node item) {
        ChecklistStatus result = new ChecklistStatus();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("OuvrageId")) {
                result.setOvourageId(Long.parseLong(value));
            } else if (child.getNodeName().equals("StructItemId")) {
                result.setStructId(Long.parseLong(value));
            } else if (child.getNodeName().equals("statut")) {
                result.setStatus(Integer.parseInt(value));
            }
        }

        return result;
    }

    /**
     * Each element maps to at most one setter. Absent elements leave the CheckPoint defaults, and
     * a non-numeric id or statut aborts the whole parse.
     */
    public static CheckPoint parseCheckPointFromNode(Context context, Node item) {
        CheckPoint result = new CheckPoint();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("OuvrageId")) {
                result.setOvourageId(Long.parseLong(value));
            } else if (child.getNodeName().equals("StructItemId")) {
                result.setStructId(Long.parseLong(value));
            } else if (child.getNodeName().equals("CheckPointId")) {
                result.setId(Long.parseLong(value));
            } else if (child.getNodeName().equals("CheckPointName")) {
                result.setName(value);
            } else if (child.getNodeName().equals("statut")) {
                result.setStatus(Integer.parseInt(value));
            }
        }

        return result;
    }

    /**
     * CheckPointCatName goes into the check point name field here. ActionPlan keeps CheckPointName
     * and CheckPointCatName apart.
     */
    public static CheckList parseCheckListFromNode(Context context, Node item) {
        CheckList result = new CheckList();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("OuvrageId")) {
                result.setOvourageId(Long.parseLong(value));
            } else if (child.getNodeName().equals("StructItemId")) {
                result.setStructId(Long.parseLong(value));
            } else if (child.getNodeName().equals("CheckPointId")) {
                result.setCheckPointId(Long.parseLong(value));
            } else if (child.getNodeName().equals("CheckPointCatName")) {
                result.setCheckPointName(value);
            } else if (child.getNodeName().equals("CheckListId")) {
                result.setId(Long.parseLong(value));
            } else if (child.getNodeName().equals("statut")) {
                result.setStatus(Integer.parseInt(value));
            } else if (child.getNodeName().equals("OuvrageCheckingId")) {
                result.setCheckingId(Long.parseLong(value));
            } else if (child.getNodeName().equals("OuvrageCheckingCreator")) {
                result.setCheckingCreator(value);
            }
        }

        return result;
    }

    /**
     * CheckListItemOrder is parsed as a long and stored without any check. Sorting by it is up to
     * the callers.
     */
    public static ChecklistCheck parseChecklistCheckFromNode(Context context, Node item) {
        ChecklistCheck result = new ChecklistCheck();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("CheckListItemId")) {
                result.setId(Long.parseLong(value));
            } else if (child.getNodeName().equals("CheckListId")) {
                result.setChecklistId(Long.parseLong(value));
            } else if (child.getNodeName().equals("CheckListItemOrder")) {
                result.setOrder(Long.parseLong(value));
            } else if (child.getNodeName().equals("CheckListItemText")) {
                result.setText(value);
            } else if (child.getNodeName().equals("CheckListItemFile1")) {
                result.setFile1(value);
            } else if (child.getNodeName().equals("CheckListItemFile2")) {
                result.setFile2(value);
            } else if (child.getNodeName().equals("OuvrageCheckingItemPicture1")) {
                // The picture fields store the element text as it comes, with no change.
                result.setPicture1(value);
            } else if (child.getNodeName().equals("OuvrageCheckingItemPicture2")) {
                result.setPicture2(value);
            }
        }

        return result;
    }

    /**
     * ActionPlan collects fields from several related records within one element. AnnuaireId here
     * fills the creator id, not a user id as it does in the access and login parsers.
     */
    public static ActionPlan parseActionPlanFromNode(Context context, Node item) {
        ActionPlan result = new ActionPlan();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("OuvrageId")) {
                result.setOvourageId(Long.parseLong(value));
            } else if (child.getNodeName().equals("StructItemId")) {
                result.setStructId(Long.parseLong(value));
            } else if (child.getNodeName().equals("ActionPlanId")) {
                result.setId(Long.parseLong(value));
            } else if (child.getNodeName().equals("CheckListItemId")) {
                result.setItemId(Long.parseLong(value));
            } else if (child.getNodeName().equals("OuvrageCheckingItemComment")) {
                result.setCheckingItemComment(value);
            } else if (child.getNodeName().equals("OuvrageCheckingItemStatut")) {
                result.setCheckingItemStatus(Integer.parseInt(value));
            } else if (child.getNodeName().equals("OuvrageCheckingItemPicture1")) {
                result.setCheckingItemPicture1(value);
            } else if (child.getNodeName().equals("OuvrageCheckingItemPicture2")) {
                result.setCheckingItemPicture2(value);
            } else if (child.getNodeName().equals("OuvrageCheckingItemCreator")) {
                result.setCheckingItemCreator(value);
            } else if (child.getNodeName().equals("CheckPointName")) {
                result.setCheckpointName(value);
            } else if (child.getNodeName().equals("CheckPointCatName")) {
                result.setCheckPointCatName(value);
            } else if (child.getNodeName().equals("CheckListItemText")) {
                result.setItemText(value);
            } else if (child.getNodeName().equals("ActionPlanDate")) {
                // Both dates are turned into a long by the shared SOAP date helper in
                // BaseWSControlImpl. How time zones and bad formats are handled is decided there.
                result.setDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(value));
            } else if (child.getNodeName().equals("PlaceType")) {
                result.setPlaceType(value);
            } else if (child.getNodeName().equals("ActionPlanPicture")) {
                result.setPicture(value);
            } else if (child.getNodeName().equals("AnnuaireId")) {
                result.setCheckingItemCreatorId(Long.parseLong(value));
            } else if (child.getNodeName().equals("ActionPlanDeadline")) {
                result.setDeadline(BaseWSControlImpl.getSOAPDateLongWithTimeZone(value));
            } else if (child.getNodeName().equals("ActionPlanSolutionId")) {
                result.setSolutionId(Long.parseLong(value));
            } else if (child.getNodeName().equals("ActionComment")) {
                result.setComment(value);
            } else if (child.getNodeName().equals("ActionPlanIsEscalade")) {
                // The escalation flag follows the same rule as the other flags: only the exact
                // text "true" sets it.
                result.setEscalade("true".equals(value));
            }
        }

        return result;
    }

    /**
     * A solution has only an id and a text, and the text is stored as the title. Every other child
     * element is ignored.
     */
    public static ChecklistSolution parseChecklistSolutionFromNode(Context context, Node item) {
        ChecklistSolution result = new ChecklistSolution();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("ActionPlanSolutionId")) {
                result.setId(Long.parseLong(value));
            } else if (child.getNodeName().equals("ActionPlanSolutionText")) {
                result.setTitle(value);
            }
        }

        return result;
    }

    /**
     * One parser serves three element families that differ only by prefix: Ouvrage, plain Doc and
     * Store. For example, OuvrageDocTitle, DocTitle and StoreDocTitle all set the title. If one
     * element carries names from more than one family, whichever comes later in document order
     * wins for that field.
     */
    public static Doc parseOvourageDocumentFromNode(Context context, Node item) {
        Doc result = new Doc();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            if (child.getNodeName().equals("OuvrageDocId") || child.getNodeName().equals("DocId") || child.getNodeName().equals("StoreDocId")) {
                result.setId(Long.parseLong(value));
            } else if (child.getNodeName().equals("OuvrageId") || child.getNodeName().equals("GroupeId") || child.getNodeName().equals("StoreId")) {
                result.setOvourageId(Long.parseLong(value));
            } else if (child.getNodeName().equals("OuvrageDocTitle") || child.getNodeName().equals("DocTitle") || child.getNodeName().equals("StoreDocTitle")) {
                result.setTitle(value);
            } else if (child.getNodeName().equals("OuvrageDocFile") || child.getNodeName().equals("DocFile") || child.getNodeName().equals("StoreDocFile")) {
                result.setFile(value);
            } else if (child.getNodeName().equals("OuvrageDocIsApp") || child.getNodeName().equals("DocIsApp") || child.getNodeName().equals("StoreDocIsApp")) {
                // The app flag is true only for the exact text "true", whatever the prefix.
                result.setApp("true".equals(value));
            } else if (child.getNodeName().equals("OuvrageDocDateModify") || child.getNodeName().equals("DocDateModify") || child.getNodeName().equals("StoreDocDateModify")) {
                // Dates go through the same SOAP date helper as ActionPlan, so all three families
                // share one date format rule.
                result.setDateModified(BaseWSControlImpl.getSOAPDateLongWithTimeZone(value));
            } else if (child.getNodeName().equals("OuvrageDocModificator") || child.getNodeName().equals("DocModificator") || child.getNodeName().equals("StoreDocModificator")) {
                result.setModifier(value);
            }
        }

        return result;
    }
}
