package com.brirelor.controls.ws.crm;

import android.content.Context;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.Ads;
import com.brirelor.objects.crm.AdsCategory;
import com.brirelor.objects.crm.AdsLocation;
import com.brirelor.objects.crm.Media;
import com.brirelor.objects.crm.MediaField;
import com.brirelor.objects.crm.MediaSequence;
import com.brirelor.objects.crm.OvourageDoc;
import com.brirelor.objects.crm.OvourageRequest;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.objects.crm.OvourageZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLParseUtils {

    /**
     * Reads a structure from the child elements of one node. Each numeric tag goes through
     * Long.parseLong, so an empty or non-numeric value throws NumberFormatException to the caller.
     * Tags that are absent leave the model's own defaults in place.
     */
    public static OvourageStructure parseOvourageStructureFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText;
        OvourageStructure structure = new OvourageStructure();
        NodeList structures = projectNode.getChildNodes();
        // Tags are matched by exact, case-sensitive element name. Text nodes between elements
        // never match.
        for (int j = 0; j < structures.getLength(); ++j) {
            structureNode = structures.item(j);
            nodeText = structureNode.getTextContent();
            if (structureNode.getNodeName().equals("OuvrageId")) {
                structure.setOvourageId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("StructItemId")) {
                structure.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("StructItemName")) {
                structure.setName(nodeText);
            }
            if (structureNode.getNodeName().equals("StructItemLevel")) {
                structure.setLevel(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("StructItemPhoto")) {
                structure.setPicture(nodeText);
            }
            if (structureNode.getNodeName().equals("StructItemParentId")) {
                structure.setParentId(Long.parseLong(nodeText));
            }
        }
        return structure;
    }

    /**
     * Reads a request from child elements. The same rule applies: numeric tags must hold a
     * parsable long or the call throws. The date goes through getSOAPDateLong.
     */
    public static OvourageRequest parseOvourageRequestFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText;
        OvourageRequest request = new OvourageRequest();
        NodeList structures = projectNode.getChildNodes();
        for (int j = 0; j < structures.getLength(); ++j) {
            structureNode = structures.item(j);
            nodeText = structureNode.getTextContent();
            if (structureNode.getNodeName().equals("OuvrageId")) {
                request.setOvourageId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("DemandeId")) {
                request.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("FournisseurId")) {
                request.setFournisseurId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("StructItemId")) {
                request.setStructItemId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("OuvrageFormId")) {
                request.setFormId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("DemandeNom")) {
                request.setRequestName(nodeText);
            }
            if (structureNode.getNodeName().equals("DemandeDate")) {
                request.setRequestDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("DemandeSociete")) {
                request.setRequestSociete(nodeText);
            }
            if (structureNode.getNodeName().equals("DemandeComment")) {
                request.setRequestComment(nodeText);
            }
        }
        return request;
    }


    /**
     * Reads a zone. The four flags are true only for the exact lowercase text "true". "True", "1"
     * or an empty value all give false.
     */
    public static OvourageZone parseOvourageZoneFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText;
        OvourageZone zone = new OvourageZone();
        NodeList structures = projectNode.getChildNodes();
        for (int j = 0; j < structures.getLength(); ++j) {
            structureNode = structures.item(j);
            nodeText = structureNode.getTextContent();
            if (structureNode.getNodeName().equals("OuvrageId")) {
                zone.setOvourageId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("ZoneId")) {
                zone.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("StructItemId")) {
                zone.setStructItemId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("OuvrageIsAsk")) {
                zone.setAsk("true".equals(nodeText));
            }
            if (structureNode.getNodeName().equals("OuvrageIsValidate")) {
                zone.setValidate("true".equals(nodeText));
            }
            if (structureNode.getNodeName().equals("OuvrageIsView")) {
                zone.setView("true".equals(nodeText));
            }
            if (structureNode.getNodeName().equals("OuvrageIsClose")) {
                zone.setClose("true".equals(nodeText));
            }
            if (structureNode.getNodeName().equals("ZoneName")) {
                zone.setName(nodeText);
            }
            if (structureNode.getNodeName().equals("ZoneDateEstimated")) {
                // The estimated date is stored as the zone's end date.
                zone.setEndDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("ZoneComment")) {
                zone.setComment(nodeText);
            }
        }
        return zone;
    }

    /**
     * Reads a document response. The begin and expiration dates are both converted with
     * getSOAPDateLong, and the numeric ids must parse as long.
     */
    public static OvourageDoc parseOvourageDocFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText;
        OvourageDoc doc = new OvourageDoc();
        NodeList structures = projectNode.getChildNodes();
        for (int j = 0; j < structures.getLength(); ++j) {
            structureNode = structures.item(j);
            nodeText = structureNode.getTextContent();
            if (structureNode.getNodeName().equals("ZoneId")) {
                doc.setZoneId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("ResponseId")) {
                doc.setResponseId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("OuvrageId")) {
                doc.setOvourageId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("ResponseDateBegin")) {
                doc.setDateBegin(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("ResponseDateExpiration")) {
                doc.setDateEnd(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("ResponseFile")) {
                doc.setResponseFile(nodeText);
            }
            if (structureNode.getNodeName().equals("OuvrageFormId")) {
                doc.setFormId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("FournisseurId")) {
                doc.setFournisseurId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("FournisseurNom")) {
                doc.setFournisseurName(nodeText);
            }
            if (structureNode.getNodeName().equals("OuvrageFormTitle")) {
                doc.setFormName(nodeText);
            }
            if (structureNode.getNodeName().equals("StructItemName")) {
                doc.setStructureName(nodeText);
            }
        }
        return doc;
    }

    /**
     * Builds one answer item from a form-response node. The type code in OuvrageFormQuestTypeId
     * decides which captured field becomes the title. Returns null for an unlisted or missing type
     * code, for a number that does not parse in the IN/ST/DU group, and for a time that does not
     * parse in the HR group.
     */
    public static FormQuestionItem parseOvourageFormResponseListQuestionFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText;
        String optionId = "";
        String optionName = "";
        String itemId = "";
        String des = "";
        String lati = "";
        String longi = "";
        String fileName = "";
        String linkedQuestionId = "";
        long sectionId = 0;
        long respDate = 0;
        String number = "";
        boolean isTrigger = false;
        // A new formatter is made on each call. SimpleDateFormat keeps mutable state, so sharing
        // one across threads would need its own guarding.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Child nodes are read in document order. If a tag repeats, the last value wins.
        // Whitespace text nodes are named "#text", so they match no branch and are skipped.
        for (int j = 0; j < projectNode.getChildNodes().getLength(); ++j) {
            structureNode = projectNode.getChildNodes().item(j);
            nodeText = structureNode.getTextContent();

            if (structureNode.getNodeName().equals("OuvrageFormQuestId")) {
                optionId = nodeText;
            } else if (structureNode.getNodeName().equals("OuvrageFormQuestTypeId")) {
                optionName = nodeText;
            } else if (structureNode.getNodeName().equals("OuvrageFormRespText")) {
                des = nodeText;
            } else if (structureNode.getNodeName().equals("OuvrageFormRespDate")) {
                respDate = BaseWSControlImpl.getSOAPDateLong(nodeText);
            } else if (structureNode.getNodeName().equals("OuvrageFormQItemId")
                    || structureNode.getNodeName().equals("ItemId")) {
                itemId = nodeText;
            } else if (structureNode.getNodeName().equals("OuvrageFormRespLatitude")) {
                lati = nodeText;
            } else if (structureNode.getNodeName().equals("OuvrageFormRespLongitude")) {
                longi = nodeText;
            } else if (structureNode.getNodeName().equals("OuvrageFormRespNumber")) {
                number = nodeText;
            } else if (structureNode.getNodeName().equals("OuvrageFormRespBoolean")) {
                fileName = nodeText;
            } else if (structureNode.getNodeName().equals("ResponseGroupeId")) {
                // Only the group id is parsed while looping. An empty or non-numeric
                // ResponseGroupeId throws NumberFormatException out of this method instead of
                // returning null.
                sectionId = Long.parseLong(nodeText);
            } else if (structureNode.getNodeName().equals("OuvrageFormQuestIdPere")) {
                linkedQuestionId = nodeText;
            } else if (structureNode.getNodeName().equals("ResponseIsTrigger")) {
                isTrigger = "true".equals(nodeText);
            }
        }

        if (optionName.equals("TX") || optionName.equals("TM") || optionName.equals("VO")
                || optionName.equals("RC") || optionName.equals("QC") || optionName.equals("BC")
                || optionName.equals("UD") || optionName.equals("SA") || optionName.equals("SI")
                || optionName.equals("AD") || optionName.equals("DD") || optionName.equals("UP")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(des);
            item.setId("");
            item.setQuestionId(optionId);
            item.setSectionId(sectionId);
            item.setLinkedQuestionId(linkedQuestionId);
            item.setTrigger(isTrigger);
            return item;
        } else if (optionName.equals("BO") || optionName.equals("YN") || optionName.equals("IM")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(fileName);
            item.setId("");
            item.setQuestionId(optionId);
            item.setSectionId(sectionId);
            item.setLinkedQuestionId(linkedQuestionId);
            item.setTrigger(isTrigger);
            return item;
        } else if (optionName.equals("IN") || optionName.equals("ST") || optionName.equals("DU")) {
            try {
                // The number is parsed as a double and then cast, so the fraction is cut toward
                // zero. For example, "12.7" gives title "12" and "-3.9" gives "-3". If the number
                // tag is absent, number stays "" and the parse throws, so null is returned.
                FormQuestionItem item = new FormQuestionItem();
                long in = (long) Double.parseDouble(number);
                item.setTitle(in + "");
                item.setId("");
                item.setQuestionId(optionId);
                item.setSectionId(sectionId);
                item.setLinkedQuestionId(linkedQuestionId);
                item.setTrigger(isTrigger);
                return item;
            } catch (Exception e2) {
                return null;
            }
        } else if (optionName.equals("DC") || optionName.equals("CE") || optionName.equals("PC")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(number);
            item.setId("");
            item.setQuestionId(optionId);
            item.setSectionId(sectionId);
            item.setLinkedQuestionId(linkedQuestionId);
            item.setTrigger(isTrigger);
            return item;
        } else if (optionName.equals("RB") || optionName.equals("TO")
                || optionName.equals("DL") || optionName.equals("IQ")
                || optionName.equals("EE") || optionName.equals("CR")
                || optionName.equals("EM") || optionName.equals("RI")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(itemId);
            item.setTitle(des);
            item.setQuestionId(optionId);
            item.setSectionId(sectionId);
            item.setLinkedQuestionId(linkedQuestionId);
            item.setTrigger(isTrigger);
            return item;
        } else if (optionName.equals("DT")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId("");
            item.setTitle(respDate + "");
            item.setQuestionId(optionId);
            item.setSectionId(sectionId);
            item.setLinkedQuestionId(linkedQuestionId);
            item.setTrigger(isTrigger);
            return item;
        } else if (optionName.equals("CO") || optionName.equals("GP")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId("");
            item.setTitle(lati + "," + longi);
            item.setQuestionId(optionId);
            item.setSectionId(sectionId);
            item.setLinkedQuestionId(linkedQuestionId);
            item.setTrigger(isTrigger);
            return item;
        } else if (optionName.equals("HR")) {
            try {
                FormQuestionItem item = new FormQuestionItem();
                item.setTitle(sdfTime.parse(des).getTime() + "");
                item.setId("");
                item.setQuestionId(optionId);
                item.setSectionId(sectionId);
                item.setLinkedQuestionId(linkedQuestionId);
                item.setTrigger(isTrigger);
                return item;
            } catch (ParseException e2) {
                return null;
            }
        }

        return null;
    }

    /**
     * Reads an ad category. A missing CategoriePereId leaves the parent id at the model default.
     * An empty one throws NumberFormatException.
     */
    public static AdsCategory parsAdsCategoryFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText = "";
        AdsCategory model = new AdsCategory();
        NodeList projects = projectNode.getChildNodes();
        for (int j = 0; j < projects.getLength(); ++j) {
            structureNode = projects.item(j);
            nodeText = structureNode.getTextContent();
            if (structureNode.getNodeName().equals("CategorieId")) {
                model.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("CategorieName")) {
                model.setName(nodeText);
            }
            if (structureNode.getNodeName().equals("CategoriePereId")) {
                model.setPereId(Long.parseLong(nodeText));
            }
        }
        return model;
    }

    /**
     * Reads a sequence field definition, including its order and type. The order must be a
     * parsable long.
     */
    public static MediaField parsMediaFieldFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText = "";
        MediaField model = new MediaField();
        NodeList projects = projectNode.getChildNodes();
        for (int j = 0; j < projects.getLength(); ++j) {
            structureNode = projects.item(j);
            nodeText = structureNode.getTextContent();
            if (structureNode.getNodeName().equals("SequenceFieldId")) {
                model.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("SequenceFieldName")) {
                model.setName(nodeText);
            }
            if (structureNode.getNodeName().equals("SequenceFieldOrder")) {
                model.setOrder(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("SequenceFieldType")) {
                model.setType(nodeText);
            }
        }
        return model;
    }

    /**
     * Reads a field that belongs to a sequence, with its response text. This uses the same
     * MediaField model as parsMediaFieldFromNode but reads SequenceId and SequenceResponseText
     * instead of the type.
     */
    public static MediaField parsMediaSequenceFieldFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText = "";
        MediaField model = new MediaField();
        NodeList projects = projectNode.getChildNodes();
        for (int j = 0; j < projects.getLength(); ++j) {
            structureNode = projects.item(j);
            nodeText = structureNode.getTextContent();

            if (structureNode.getNodeName().equals("SequenceId")) {
                model.setSequenceId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("SequenceFieldId")) {
                model.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("SequenceFieldName")) {
                model.setName(nodeText);
            }
            if (structureNode.getNodeName().equals("SequenceFieldOrder")) {
                model.setOrder(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("SequenceResponseText")) {
                model.setResponse(nodeText);
            }
        }
        return model;
    }

    /**
     * Reads a sequence. The parent category tags fill the category pair, and the
     * CategorieId/CategorieName tags fill the subcategory pair.
     */
    public static MediaSequence parsMediaSequenceFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText = "";
        MediaSequence model = new MediaSequence();
        NodeList projects = projectNode.getChildNodes();
        for (int j = 0; j < projects.getLength(); ++j) {
            structureNode = projects.item(j);
            nodeText = structureNode.getTextContent();

            if (structureNode.getNodeName().equals("SequenceId")) {
                model.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("SequenceName")) {
                model.setName(nodeText);
            }
            if (structureNode.getNodeName().equals("CategoriePereId")) {
                model.setCategoryId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("CategoriePereName")) {
                model.setCategoryName(nodeText);

            }
            if (structureNode.getNodeName().equals("CategorieId")) {
                model.setSubcategoryId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("CategorieName")) {
                model.setSubcategoryName(nodeText);
            }

        }
        return model;
    }

    /**
     * Reads a media entry. MediaCreationDate and MediaCreationDate1 are kept as two separate
     * values. The activation flag is true only for the text "true".
     */
    public static Media parseMediaFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText = "";
        Media model = new Media();
        NodeList projects = projectNode.getChildNodes();
        for (int j = 0; j < projects.getLength(); ++j) {
            structureNode = projects.item(j);
            nodeText = structureNode.getTextContent();
            if (structureNode.getNodeName().equals("MediaId")) {
                model.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("MediaCreationDate")) {
                model.setCreationDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnuaireId")) {
                model.setUserId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("MediaTitle")) {
                model.setTitle(nodeText);
            }
            if (structureNode.getNodeName().equals("MediaFichier")) {
                model.setFile(nodeText);
            }
            if (structureNode.getNodeName().equals("MediaText")) {
                model.setText(nodeText);

            }
            if (structureNode.getNodeName().equals("MediaIsActif")) {
                model.setActivated("true".equals(nodeText));
            }
            if (structureNode.getNodeName().equals("SequenceId")) {
                model.setSequenceId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("SequenceName")) {
                model.setSequenceName(nodeText);
            }
            // The lowercase tag names here differ from the rest of the record and must match the
            // payload exactly.
            if (structureNode.getNodeName().equals("categoryid2")) {
                model.setCategory2Id(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("category2")) {
                model.setCategory2Name(nodeText);
            }
            if (structureNode.getNodeName().equals("categoryid1")) {
                model.setCategory1Id(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("category1")) {
                model.setCategory1Name(nodeText);
            }
            if (structureNode.getNodeName().equals("creator")) {
                model.setCreatorName(nodeText);
            }
            if (structureNode.getNodeName().equals("MediaCreationDate1")) {
                model.setCreationDate1(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }




        }
        return model;
    }

    /**
     * Reads a filter into the AdsCategory model. FiltreIsAdd must parse as an int, so a value such
     * as "true" throws NumberFormatException.
     */
    public static AdsCategory parsAdsFilterFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText = "";
        AdsCategory model = new AdsCategory();
        NodeList projects = projectNode.getChildNodes();
        for (int j = 0; j < projects.getLength(); ++j) {
            structureNode = projects.item(j);
            nodeText = structureNode.getTextContent();

            if (structureNode.getNodeName().equals("FiltreId")) {
                model.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("FiltreName")) {
                model.setName(nodeText);
            }
            if (structureNode.getNodeName().equals("FiltreIsAdd")) {
                model.setIsAdd(Integer.parseInt(nodeText));
            }
        }
        return model;
    }

    /**
     * Reads a location. Latitude and longitude go through Double.parseDouble, which also accepts
     * forms such as "1e2" and throws on empty text.
     */
    public static AdsLocation parsAdsLocationFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText = "";
        AdsLocation model = new AdsLocation();
        NodeList projects = projectNode.getChildNodes();
        for (int j = 0; j < projects.getLength(); ++j) {
            structureNode = projects.item(j);
            nodeText = structureNode.getTextContent();
            if (structureNode.getNodeName().equals("StructItemId")) {
                model.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("StructItemName")) {
                model.setName(nodeText);
            }
            if (structureNode.getNodeName().equals("StructItemLevel")) {
                model.setLevel(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("StructItemLatitude")) {
                model.setLatitude(Double.parseDouble(nodeText));
            }
            if (structureNode.getNodeName().equals("StructItemLongitude")) {
                model.setLongitude(Double.parseDouble(nodeText));
            }
        }
        return model;
    }

    /**
     * Reads an ad. Every numeric tag must parse, or NumberFormatException leaves the method with
     * no model returned.
     */
    public static Ads parseAdsFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText = "";
        Ads model = new Ads();
        NodeList projects = projectNode.getChildNodes();
        for (int j = 0; j < projects.getLength(); ++j) {
            structureNode = projects.item(j);
            nodeText = structureNode.getTextContent();

            if (structureNode.getNodeName().equals("AnnonceId")) {
                model.setId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnonceDate")) {
                model.setDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            // AnnonceDate and AnnonceDate1 write the same field. Whichever appears later in the
            // node wins, so the order of the tags in the payload decides the stored date.
            if (structureNode.getNodeName().equals("AnnonceDate1")) {
                model.setDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnonceTitle")) {
                model.setTitle(nodeText);
            }
            if (structureNode.getNodeName().equals("AnnonceCreator")) {
                model.setCreator(nodeText);
            }
            if (structureNode.getNodeName().equals("AnnonceTel")) {
                model.setTel(nodeText);
            }
            if (structureNode.getNodeName().equals("AnnuaireCivilite")) {
                model.setCivilite(nodeText);
            }
            if (structureNode.getNodeName().equals("AnnonceEmail")) {
                model.setEmail(nodeText);
            }
            if (structureNode.getNodeName().equals("Categorie2Id")) {
                model.setCatergory2Id(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("StructureItemId")) {
                model.setStructId(Long.parseLong(nodeText));
            }
            // The quantity tag is stored through setQuality as a double.
            if (structureNode.getNodeName().equals("AnnonceQuantity")) {
                model.setQuality(Double.parseDouble(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnonceReference")) {
                model.setRefrence(nodeText);
            }
            if (structureNode.getNodeName().equals("AnnonceText")) {
                model.setDescription(nodeText);
            }
            if (structureNode.getNodeName().equals("creatorid")) {
                model.setCreatorId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnuairePhoto")) {
                model.setPhoto(nodeText);
            }
            if (structureNode.getNodeName().equals("cat2")) {
                model.setCat2Name(nodeText);
            }
            if (structureNode.getNodeName().equals("cat1")) {
                model.setCat1Name(nodeText);
            }
            // Active only when the text is exactly "true".
            if (structureNode.getNodeName().equals("AnnonceIsActif")) {
                model.setActived("true".equals(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnonceAdsEndDate")) {
                model.setEndDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnonceAdsBeginDate")) {
                model.setBeginDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            // Either tag name sets the filter id. If both are present, the later one is kept.
            if (structureNode.getNodeName().equals("FiltreId") || structureNode.getNodeName().equals("asFiltreId")) {
                model.setFilterId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("FiltreName")) {
                model.setFilterName(nodeText);
            }


        }
        return model;
    }


}
