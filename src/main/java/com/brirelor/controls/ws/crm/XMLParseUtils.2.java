package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.util.Pair;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.AuditFormStructure;
import com.brirelor.objects.crm.AuditProject;
import com.brirelor.objects.crm.InterventionProject;
import com.brirelor.objects.crm.InterventionTheme;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLParseUtils {
    // ///////////LOADING FOR AUDIT////////////////

    public static Form parseAuditValideFormFromNode(Context context, Node doc) {

        Form currentForm = new Form();
        Node currNode;

        // Children are matched by exact, case-sensitive node name. Whitespace text nodes have the
        // name "#text" and are skipped, as are unknown tags. If a tag repeats, the last occurrence
        // wins.
        NodeList children = doc.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("AppFormId")) {
                // Long.parseLong throws NumberFormatException on empty or non-numeric text, and
                // that exception escapes this method. The same holds for every numeric field in
                // this class.
                currentForm.setId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("AppFormTitle")) {
                currentForm.setTitle(value);
            } else if (currNode.getNodeName().equals("AppResponseId")) {
                currentForm.setResponseId(value);
            } else if (currNode.getNodeName().equals("ProjetId")) {
                currentForm.setProjectId(value);
            } else if (currNode.getNodeName().equals("StructItemId")) {
                currentForm.setStructId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("AppFormType")) {
                currentForm.setType(value);
            } else if (currNode.getNodeName().equals("AppFormLogo")) {
                currentForm.setLogo(value);
            } else if (currNode.getNodeName().equals("AppFormIntro")) {
                currentForm.setDescription(value);
            }
        }
        return currentForm;
    }

    /**
     * Builds one audit question from its child elements. ChildType and PhotoSize must be integer
     * text, or parsing throws.
     */
    public static FormQuestion parseAuditFormQuestionFromNode(Context context,
                                                              Node doc) {
        FormQuestion currentQuestion = new FormQuestion();
        Node currNode;

        NodeList children = doc.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("AppFormQuestId")) {
                currentQuestion.setId(value);
            } else if (currNode.getNodeName().equals("AppFormQuestTypeId")) {
                currentQuestion.setType(value);
            } else if (currNode.getNodeName().equals("AppFormQuestIdPere")) {
                currentQuestion.setItemIdPere(value);
            } else if (currNode.getNodeName().equals("AppFormQuestTitle")) {
                currentQuestion.setTitle(value);
            } else if (currNode.getNodeName().equals("AppFormQuestChildType")) {
                currentQuestion.setChildType(Integer.parseInt(value));
            } else if (currNode.getNodeName().equals("AppFormQuestFile")) {
                currentQuestion.setFile(value);
            } else if (currNode.getNodeName().equals("AppFormQuestIsObli")) {
                currentQuestion.setIsRequired(value);
            } else if (currNode.getNodeName().equals("AppFormQuestDisplay")) {
                currentQuestion.setDisplayType(value);
            } else if (currNode.getNodeName().equals("AppFormQuestNext")) {
                currentQuestion.setNext(value);
            } else if (currNode.getNodeName().equals("AppFormQuestPhotoSize")) {
                currentQuestion.setPhotoSize(Integer.parseInt(value));
            } else if (currNode.getNodeName().equals("AppFormCategory")) {
                currentQuestion.setCategoryId(value);
            }
        }
        return currentQuestion;
    }

    /**
     * Builds one selectable item of an audit question. ProfileQItemId must be numeric if it is
     * present.
     */
    public static FormQuestionItem parseAuditFormQuestionItemFromNode(
            Context context, Node item) {
        FormQuestionItem currentQuestionItem = new FormQuestionItem();
        Node currNode;

        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("AppFormQItemId")) {
                currentQuestionItem.setId(value);
            } else if (currNode.getNodeName().equals("AppFormQuestId")) {
                currentQuestionItem.setQuestionId(value);
            } else if (currNode.getNodeName().equals("AppFormQItemValue")) {
                currentQuestionItem.setItemValue(value);
            } else if (currNode.getNodeName().equals("AppFormQItemText")) {
                currentQuestionItem.setTitle(value);
            } else if (currNode.getNodeName().equals("AppFormQItemIdPere")) {
                currentQuestionItem.setItemIdPere(value);
            } else if (currNode.getNodeName().equals("ProfileQItemId")) {
                currentQuestionItem.setProfileItemId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("ItemType")) {
                currentQuestionItem.setItemType(value);
            }
        }
        return currentQuestionItem;
    }

    /**
     * Returns the (question id, item id) pair of a linked item. Either side stays "" when its tag
     * is absent.
     */
    public static Pair<String, String> parseAuditFormQuestionLinkedItemFromNode(
            Context context, Node item) {
        Node currNode;

        String linkedQuestionId = "";
        String linkedItemId = "";

        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("AppFormQuestId")) {
                linkedQuestionId = value;
            } else if (currNode.getNodeName().equals("AppFormQItemId")) {
                linkedItemId = value;
            }
        }
        return new Pair<String, String>(linkedQuestionId, linkedItemId);
    }

    /**
     * Turns one audit response element into a FormQuestionItem whose content depends on the
     * question type code.
     */
    public static FormQuestionItem parseAuditFormResponseListQuestionFromNode(
            Context context, Node doc) {
        Node currNode;
        String quesId = "";
        String typeId = "";
        String textResp = "";
        String questionItemIdResponse = "";
        long dateResp = 0;

        // The child count is read once before the loop, so the loop assumes the node is not
        // changed while it is parsed.
        int length = doc.getChildNodes().getLength();
        for (int i = 0; i < length; i++) {
            currNode = doc.getChildNodes().item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("AppFormQuestId")) {
                quesId = value;
            } else if (currNode.getNodeName().equals("AppFormQuestTitle")) {
                // the question title is not used here
            } else if (currNode.getNodeName().equals("AppFormQuestTypeId")) {
                typeId = value;
            } else if (currNode.getNodeName().equals("AppFormRespText")) {
                textResp = value;

            } else if (currNode.getNodeName().equals("AppFormRespDate")) {
                // Only date answers use this value, but it is converted whenever the tag appears,
                // whatever the type.
                dateResp = BaseWSControlImpl
                        .getSOAPDateLong(value);
            } else if (currNode.getNodeName().equals("AppFormQItemId")
                    || currNode.getNodeName().equals("ItemId")) {
                questionItemIdResponse = value;
            }
        }

        // Free-value answer types keep the typed text as the title with an empty id. The list-type
        // branch below instead keeps the chosen item id. These code sets must stay in step with
        // the campaign variant below.
        if (typeId.equals("TX") || typeId.equals("TM") || typeId.equals("VO")
                || typeId.equals("RC") || typeId.equals("QC")
                || typeId.equals("BC") || typeId.equals("SI")
                || typeId.equals("UD") || typeId.equals("SA")
                || typeId.equals("DD") || typeId.equals("UP")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(textResp);
            item.setId("");
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("RB") || typeId.equals("TO")
                || typeId.equals("DL") || typeId.equals("IQ")
                || typeId.equals("EE") || typeId.equals("CR")
                || typeId.equals("EM") || typeId.equals("RI")) {

            FormQuestionItem item = new FormQuestionItem();
            item.setId(questionItemIdResponse);
            item.setTitle(textResp);
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("DT")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId("");
            // Date answers carry the epoch-millisecond value as decimal text, and "0" when no
            // AppFormRespDate child was present. The id stays empty because no list item is
            // picked.
            item.setTitle("" + dateResp);
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("HR")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                FormQuestionItem item = new FormQuestionItem();
                // The "HH:mm" pattern yields a Date on the epoch day in the default time zone, so
                // the stored title is milliseconds since midnight of 1970-01-01 local time. For
                // example, "08:30" in a UTC zone gives 8*3600000 + 30*60000 = 30600000, but the
                // same text gives a different number in another zone. An empty or malformed time
                // throws ParseException, and the method then returns null.
                item.setTitle(sdf.parse(textResp).getTime() + "");
                item.setId("");
                item.setQuestionId(quesId);

                return item;
            } catch (ParseException e) {
                return null;
            }
        } else
            return null;
    }

    /**
     * Reads the chosen item id and question id of one response list entry. ItemId is accepted as
     * an alternate tag for the item id.
     */
    public static FormQuestionItem parseAuditFormResponseListQuestionItemFromNode(
            Context context, Node doc) {
        FormQuestionItem item = new FormQuestionItem();

        Node currNode;

        int length = doc.getChildNodes().getLength();
        for (int i = 0; i < length; i++) {
            currNode = doc.getChildNodes().item(i);
            String value;
            value = currNode.getTextContent();

            if (currNode.getNodeName().equals("AppFormQItemId")
                    || currNode.getNodeName().equals("ItemId")) {
                item.setId(value);
            } else if (currNode.getNodeName().equals("AppFormQuestId")) {
                item.setQuestionId(value);
            }
        }
        return item;
    }

    /**
     * Builds a structure entry. StructItemId and AppFormId must be numeric when present.
     */
    public static AuditFormStructure parseAuditFormStructureFromNode(Context context,
                                                                     Node node) {

        Node currNode;
        AuditFormStructure struct = new AuditFormStructure();
        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("StructItemId"))
                struct.setId(Long.parseLong(value));
            else if (currNode.getNodeName().equals("StructItemName")) {
                struct.setName(value);
            } else if (currNode.getNodeName().equals("AppFormId")) {
                struct.setFormId(Long.parseLong(value));
            }
        }
        return struct;
    }

    /**
     * Builds an intervention project from its child elements.
     */
    public static InterventionProject parseInterventionProjectFromNode(Context context,
                                                                       Node node) {
        Node currNode;
        InterventionProject project = new InterventionProject();
        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("InterventionId"))
                project.setId(value);
            else if (currNode.getNodeName().equals("InterventionName")) {
                project.setName(value);
            } else if (currNode.getNodeName().equals("InterventionCategory")) {
                project.setCategory(value);
            } else if (currNode.getNodeName().equals("InterventionIsMap")) {
                // Only the exact lowercase text "true" sets the flag. "True", "1" or an empty
                // value all give false.
                project.setMap("true".equals(value));
            }
        }
        return project;
    }

    /**
     * Builds an intervention form. It also reads location, theme, response, validation and
     * parent-form fields.
     */
    public static Form parseInterventionFormFromNode(Context context, Node node) {
        Node currNode;
        Form form = new Form();

        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("AppFormId"))
                form.setId(Long.parseLong(value));
            else if (currNode.getNodeName().equals("AppFormTitle")) {
                form.setTitle(value);
            } else if (currNode.getNodeName().equals("StructItemId")) {
                form.setStructId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("InterventionId")) {
                form.setProjectId(value);
            } else if (currNode.getNodeName().equals("AppFormType")) {
                form.setType(value);
            } else if (currNode.getNodeName().equals("AppFormLogo")) {
                form.setLogo(value);
            } else if (currNode.getNodeName().equals("AppFormIntro")) {
                form.setDescription(value);
            } else if (currNode.getNodeName().equals("StructItemLatitude")) {
                // Double.parseDouble throws on empty text, so a blank coordinate tag aborts the
                // whole form.
                form.setLatitude(Double.parseDouble(value));
            } else if (currNode.getNodeName().equals("StructItemLongitude")) {
                form.setLongitude(Double.parseDouble(value));
            } else if (currNode.getNodeName().equals("StructItemName")) {
                form.setStructName(value);
            } else if (currNode.getNodeName().equals("AppResponseId")) {
                form.setResponseId(value);
            } else if (currNode.getNodeName().equals("InterventionThemeId")) {
                form.setThemeId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("FillFormId")) {
                form.setFillFormId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("AppResponseDate")) {
                form.setResponseDate(BaseWSControlImpl.getSOAPDateLong(value));
            } else if (currNode.getNodeName().equals("AnnuaireName")) {
                form.setUserName(value);
            } else if (currNode.getNodeName().equals("ThemeTitle")) {
                form.setThemeName(value);
            } else if (currNode.getNodeName().equals("AppFormScan")) {
                form.setScanResult(value);
            } else if (currNode.getNodeName().equals("AppFormPereId")) {
                // The parent form id is a fallback only: it is taken when FillFormId has not been
                // set yet, so it loses to a FillFormId that comes earlier among the children. A
                // FillFormId that comes later still overwrites it, so either order ends with
                // FillFormId winning. A parent id of 0 leaves the field at 0 and lets a later one
                // apply.
                if (form.getFillFormId() == 0)
                    form.setFillFormId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("AppResponseIdPere")) {
                form.setFillFormResponseId(value);
            } else if (currNode.getNodeName().equals("AppResponseValideDate")) {
                form.setValidationDate(BaseWSControlImpl.getSOAPDateLong(value));
            } else if (currNode.getNodeName().equals("Validator")) {
                form.setValidator(value);
            } else if (currNode.getNodeName().equals("AppFormIsUnique")) {
                // This is case-sensitive: only the text "true" marks the form as unique.
                form.setUnique("true".equals(value));
            }
        }
        return form;
    }

    /**
     * Builds an intervention theme. ThemeId and InterventionId must be numeric.
     */
    public static InterventionTheme parseInterventionThemeFromNode(Context context,
                                                                   Node node) {
        Node currNode;
        InterventionTheme theme = new InterventionTheme();

        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("ThemeId"))
                theme.setId(Long.parseLong(value));
            else if (currNode.getNodeName().equals("ThemeTitle")) {
                theme.setName(value);
            } else if (currNode.getNodeName().equals("InterventionId")) {
                theme.setProjectId(Long.parseLong(value));
            }
        }
        return theme;
    }

    // ///////////LOADING FOR SURVEY////////////////
    public static AuditProject parseCampaingProjectFromNode(Context context,
                                                            Node node) {
        Node currNode;
        AuditProject project = new AuditProject();
        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("CertiProjetId"))
                project.setId(value);
            else if (currNode.getNodeName().equals("CertiProjetName")) {
                project.setName(value);
            }
        }
        return project;
    }

    /**
     * Builds a campaign form. The Certi* tags map onto the same Form fields that the audit forms
     * use.
     */
    public static Form parseCompaingFormFromNode(Context context,
                                                 Node node) {
        Node currNode;
        Form form = new Form();

        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("CertiProjetId"))
                form.setProjectId(value);
            else if (currNode.getNodeName().equals("CertiFormId"))
                form.setId(Long.parseLong(value));
            else if (currNode.getNodeName().equals("CertiFormTitle")) {
                form.setTitle(value);
            } else if (currNode.getNodeName().equals("StructItemId")) {
                form.setStructId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("StructItemName")) {
                form.setStructName(value);
            } else if (currNode.getNodeName().equals("StructItemLevel")) {
                // A non-integer level throws NumberFormatException.
                form.setStructLevel(Integer.parseInt(value));
            } else if (currNode.getNodeName().equals("CertiResponseId")) {
                form.setResponseId(value);
            } else if (currNode.getNodeName().equals("CertiRespondor")) {
                form.setUserName(value);
            } else if (currNode.getNodeName().equals("CertiResponseDate")) {
                form.setResponseDate(BaseWSControlImpl.getSOAPDateLong(value));
            }
        }
        return form;
    }

    /**
     * This is the campaign counterpart of parseAuditFormQuestionFromNode and additionally records
     * the owning form id.
     */
    public static FormQuestion parseCompainingFormQuestionFromNode(Context context,
                                                                   Node item) {
        FormQuestion currentQuestion = new FormQuestion();
        Node currNode;

        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("CertiFormId")) {
                currentQuestion.setFormId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("CertiFormQuestId")) {
                currentQuestion.setId(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestTypeId")) {
                currentQuestion.setType(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestIdPere")) {
                currentQuestion.setItemIdPere(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestTitle")) {
                currentQuestion.setTitle(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestChildType")) {
                currentQuestion.setChildType(Integer.parseInt(value));
            } else if (currNode.getNodeName().equals("CertiFormQuestFile")) {
                currentQuestion.setFile(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestIsObli")) {
                currentQuestion.setIsRequired(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestDisplay")) {
                currentQuestion.setDisplayType(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestNext")) {
                currentQuestion.setNext(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestPhotoSize")) {
                currentQuestion.setPhotoSize(Integer.parseInt(value));
            } else if (currNode.getNodeName().equals("CertiFormCategory")) {
                currentQuestion.setCategoryId(value);
            }
        }
        return currentQuestion;
    }

    /**
     * This is the campaign counterpart of the audit item parser. It adds the form id and has no
     * profile item id.
     */
    public static FormQuestionItem parseCompaingItemFromNode(
            Context context, Node item) {
        FormQuestionItem currentQuestionItem = new FormQuestionItem();
        Node currNode;

        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("CertiFormQItemId")) {
                currentQuestionItem.setId(value);
            } else if (currNode.getNodeName().equals("CertiFormId")) {
                currentQuestionItem.setFormId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("CertiFormQuestId")) {
                currentQuestionItem.setQuestionId(value);
            } else if (currNode.getNodeName().equals("CertiFormQItemValue")) {
                currentQuestionItem.setItemValue(value);
            } else if (currNode.getNodeName().equals("CertiFormQItemText")) {
                currentQuestionItem.setTitle(value);
            } else if (currNode.getNodeName().equals("CertiFormQItemIdPere")) {
                currentQuestionItem.setItemIdPere(value);
            } else if (currNode.getNodeName().equals("ItemType")) {
                currentQuestionItem.setItemType(value);
            }
        }
        return currentQuestionItem;
    }

    /**
     * Returns the (question id, item id) pair of a linked item. Either side stays "" when its tag
     * is absent.
     */
    public static Pair<String, String> parseCompaingFormQuestionLinkedItemFromNode(
            Context context, Node item) {
        Node currNode;

        String linkedQuestionId = "";
        String linkedItemId = "";

        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("CertiFormQuestId")) {
                linkedQuestionId = value;
            } else if (currNode.getNodeName().equals("CertiFormQItemId")) {
                linkedItemId = value;
            }
        }
        return new Pair<String, String>(linkedQuestionId, linkedItemId);
    }

    /**
     * This is the campaign counterpart of parseAuditFormResponseListQuestionFromNode and keeps the
     * same type-code rules.
     */
    public static FormQuestionItem parseCompaingFormResponseListQuestionFromNode(
            Context context, Node doc) {
        Node currNode;
        String quesId = "";
        String typeId = "";
        String textResp = "";
        String questionItemIdResponse = "";
        long dateResp = 0;

        int length = doc.getChildNodes().getLength();
        for (int i = 0; i < length; i++) {
            currNode = doc.getChildNodes().item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("CertiFormQuestId")) {
                quesId = value;
            } else if (currNode.getNodeName().equals("CertiFormQuestTitle")) {
                // the question title is not used here
            } else if (currNode.getNodeName().equals("CertiFormQuestTypeId")) {
                typeId = value;
            } else if (currNode.getNodeName().equals("CertiFormRespText")) {
                textResp = value;

            } else if (currNode.getNodeName().equals("CertiFormRespDate")) {
                dateResp = BaseWSControlImpl
                        .getSOAPDateLong(value);
            } else if (currNode.getNodeName().equals("CertiFormQItemId")
                    || currNode.getNodeName().equals("ItemId")) {
                questionItemIdResponse = value;
            }
        }

        // These codes match the audit variant. Free-value types keep the text with an empty id,
        // while the list types in the next branch keep the selected item id.
        if (typeId.equals("TX") || typeId.equals("TM") || typeId.equals("VO")
                || typeId.equals("RC") || typeId.equals("QC")
                || typeId.equals("BC") || typeId.equals("SI")
                || typeId.equals("UD") || typeId.equals("SA")
                || typeId.equals("DD") || typeId.equals("UP")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(textResp);
            item.setId("");
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("RB") || typeId.equals("TO")
                || typeId.equals("DL") || typeId.equals("IQ")
                || typeId.equals("EE") || typeId.equals("CR")
                || typeId.equals("EM") || typeId.equals("RI")) {

            FormQuestionItem item = new FormQuestionItem();
            item.setId(questionItemIdResponse);
            item.setTitle(textResp);
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("DT")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId("");
            // The title holds the response date as decimal epoch milliseconds, or "0" when no
            // CertiFormRespDate child was present.
            item.setTitle("" + dateResp);
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("HR")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                FormQuestionItem item = new FormQuestionItem();
                // Same conversion as the audit variant: "08:30" becomes 30600000 only in a UTC
                // zone, because the parsed Date lies on 1970-01-01 in the default zone. Text that
                // does not match "HH:mm" makes this return null.
                item.setTitle(sdf.parse(textResp).getTime() + "");
                item.setId("");
                item.setQuestionId(quesId);

                return item;
            } catch (ParseException e) {
                return null;
            }
        } else
            return null;
    }

    /**
     * Reads the item id and question id of a campaign response entry. ItemId is accepted as an
     * alternate tag for the item id.
     */
    public static FormQuestionItem parseCampaingResponseListQuestionItemFromNode(
            Context context, Node doc) {
        FormQuestionItem item = new FormQuestionItem();

        Node currNode;

        int length = doc.getChildNodes().getLength();
        for (int i = 0; i < length; i++) {
            currNode = doc.getChildNodes().item(i);
            String value;
            value = currNode.getTextContent();

            if (currNode.getNodeName().equals("CertiFormQItemId")
                    || currNode.getNodeName().equals("ItemId")) {
                item.setId(value);
            } else if (currNode.getNodeName().equals("CertiFormQuestId")) {
                item.setQuestionId(value);
            }
        }
        return item;
    }
}
