package com.brirelor.controls.ws.crm;

import android.content.Context;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.AdsFAQ;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.Alert;
import com.brirelor.objects.crm.AlertSignal;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.objects.crm.ProfileAlert;
import com.brirelor.objects.crm.ProfileAlertLine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Static helpers that read the child nodes of an XML element and build the matching
// application objects from their text.
public class XMLParseUtils {

	/**
	 * Builds one graph column entry from the child elements of a node. Unknown child names,
	 * including whitespace text nodes, are skipped. Numeric children must hold plain numbers;
	 * empty or non-numeric text throws NumberFormatException and no object is returned.
	 */
	public static GraphicColumnData parsDigitalGraphicColumnXDataV2FromNode(
			Context context, Node node) {
		GraphicColumnData data = new GraphicColumnData();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			// getTextContent also includes the text of nested elements, so a child holding markup
			// is read as its concatenated text.
			String text = child.getTextContent();
			if (child.getNodeName().equals("GraphId"))
				data.setGraphId(Long.parseLong(text));
			else if (child.getNodeName().equals("GraphXQuestId"))
				data.setQuestId(Long.parseLong(text));
			else if (child.getNodeName().equals("AnnuaireId"))
				data.setUserId(Long.parseLong(text));
			else if (child.getNodeName().equals("GroupeId"))
				data.setGroupId(Long.parseLong(text));
			else if (child.getNodeName().equals("xvalue"))
				data.setValue(Float.parseFloat(text));
			else if (child.getNodeName().equals("ResponseId"))
				data.setResponseId(Long.parseLong(text));
			else if (child.getNodeName().equals("xlabel"))
				data.setText(text);
		}
		return data;
	}

	/**
	 * Builds a form from a node. When several aliases name the same field, such as "GroupeId" and
	 * "GroupeId1" or "StructItemId" and "ThemeId", the one appearing last in the node wins.
	 */
	public static Form parseDigitalFormFromNode(Context context, Node node) {
		Form form = new Form();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			// Flags are true only for the exact lowercase text "true"; "True", "1" or an empty
			// value all read as false.
			if (child.getNodeName().equals("GroupeId") || child.getNodeName().equals("GroupeId1"))
				form.setProjectId(text);
			else if (child.getNodeName().equals("GroupeName"))
				form.setProjectName(text);
			else if (child.getNodeName().equals("OuvrageFormId"))
				form.setId(Long.parseLong(text));
			else if (child.getNodeName().equals("OuvrageFormTitle"))
				form.setTitle(text);
			else if (child.getNodeName().equals("OuvrageFormSection"))
				form.setType(text);
			else if (child.getNodeName().equals("OuvrageFormIsPereId"))
				form.setUnique("true".equals(text));
			else if (child.getNodeName().equals("ResponseId"))
				form.setResponseId(text);
			else if (child.getNodeName().equals("ResponseDateCreation"))
				form.setResponseDate(BaseWSControlImpl.getSOAPDateLong(text));
			else if (child.getNodeName().equals("ResponseCreator"))
				form.setUserName(text);
			else if (child.getNodeName().equals("FormId2") || child.getNodeName().equals("formid2") || child.getNodeName().equals("formid2"))
				form.setFillFormId(Long.parseLong(text));
			else if (child.getNodeName().equals("reponseid2"))
				form.setFillFormResponseId(text);
			else if (child.getNodeName().equals("AnnuaireId"))
				form.setUserId(Long.parseLong(text));
			else if (child.getNodeName().equals("OuvrageFormPereId"))
				form.setPereID(Integer.parseInt(text));
			else if (child.getNodeName().equals("FormOrder"))
				form.setOrder(Long.parseLong(text));
			else if (child.getNodeName().equals("OuvrageIsShowBeginDate"))
				form.setShowBeginDate("true".equals(text));
			else if (child.getNodeName().equals("OuvrageFormSeize"))
				form.setFormSize(text);
			else if (child.getNodeName().equals("OuvrageFormDureeSeize"))
				form.setFormDureeSize(Integer.parseInt(text));
			else if (child.getNodeName().equals("OuvrageFormIsSeizeEnd"))
				form.setSizeEnd("true".equals(text));
			else if (child.getNodeName().equals("EventCatId"))
				form.setEventCatId(Long.parseLong(text));
			else if (child.getNodeName().equals("OuvrageStepType"))
				form.setStepType(text);
			else if (child.getNodeName().equals("OuvrageIsStep"))
				form.setStep("true".equals(text));
			else if (child.getNodeName().equals("StructItemId")
					|| child.getNodeName().equals("ThemeId"))
				form.setStructId(Long.parseLong(text));
			else if (child.getNodeName().equals("ResponsePereId"))
				form.setParentResponseId(Long.parseLong(text));
			else if (child.getNodeName().equals("FormePereId"))
				form.setParentId(Long.parseLong(text));
			else if (child.getNodeName().equals("StructItemName") || child.getNodeName().equals("ThemeTitle"))
				form.setStructName(text);
		}
		return form;
	}

	/**
	 * Builds a form step; the numeric children must parse as longs or the method throws.
	 */
	public static FormStep parseDigitalFormStepFromNode(Context context, Node node) {
		FormStep form = new FormStep();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("OuvrageFormId"))
				form.setFormId(Long.parseLong(text));
			else if (child.getNodeName().equals("StepName"))
				form.setName(text);
			else if (child.getNodeName().equals("StepOrder"))
				form.setOrder(Long.parseLong(text));
			else if (child.getNodeName().equals("StepId"))
				form.setStepId(Long.parseLong(text));
		}
		return form;
	}

	/**
	 * Parse Event from xml node
	 */
	public static Event parseEventFromNode(Context baseContext, Node node) {
		Event event = new Event();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("EventId"))
				event.setId(Long.parseLong(text));
			else if (child.getNodeName().equals("GroupeId"))
				event.setGroupId(Long.parseLong(text));
			else if (child.getNodeName().equals("EventCatId"))
				event.setCatId(Long.parseLong(text));
			else if (child.getNodeName().equals("AnnuaireId"))
				event.setCreatorId(Long.parseLong(text));
			else if (child.getNodeName().equals("EventCatName"))
				event.setCatName(text);
			else if (child.getNodeName().equals("EventCreator"))
				event.setCreator(text);
			else if (child.getNodeName().equals("EventTitle"))
				event.setTitle(text);
			else if (child.getNodeName().equals("EventDesc"))
				event.setDes(text);
			else if (child.getNodeName().equals("EventBeginDate"))
				event.setBeginDate(BaseWSControlImpl.getSOAPDateLong(text));
			else if (child.getNodeName().equals("EventBeginHour"))
				event.setBeginHour(Integer.parseInt(text));
			else if (child.getNodeName().equals("EventBeginMinute"))
				event.setBeginMinute(Integer.parseInt(text));
			else if (child.getNodeName().equals("EventEndDate"))
				event.setEndDate(BaseWSControlImpl.getSOAPDateLong(text));
			else if (child.getNodeName().equals("EventEndHour"))
				event.setEndHour(Integer.parseInt(text));
			else if (child.getNodeName().equals("EventEndMinute"))
				event.setEndMinute(Integer.parseInt(text));
			else if (child.getNodeName().equals("EventLocation"))
				event.setLocation(text);
			else if (child.getNodeName().equals("EventDuration"))
				event.setDuration(Long.parseLong(text));
			else if (child.getNodeName().equals("EventIntensity"))
				event.setIntensity(Long.parseLong(text));
			else if (child.getNodeName().equals("EventAMPM"))
				event.setAmpm(text);
			else if (child.getNodeName().equals("EventCatRecipient"))
				event.setEventCatRecipient(text);
			else if (child.getNodeName().equals("PeriodeId"))
				event.setPeriodId(Long.parseLong(text));
		}
		return event;
	}

	/**
	 * Parse EventCategory from xml Response
	 */
	public static EventCategory parseEventCategoryFromNode(Context baseContext, Node node) {
		EventCategory event = new EventCategory();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("EventCatId"))
				event.setId(Long.parseLong(text));
			else if (child.getNodeName().equals("EventCatName"))
				event.setName(text);
			else if (child.getNodeName().equals("EventCatLogo"))
				event.setLogo(text);
			else if (child.getNodeName().equals("EventCatIsAMPM"))
				event.setAMPM("true".equals(text));
			else if (child.getNodeName().equals("EventCatIsTitle"))
				event.setTitle("true".equals(text));
			else if (child.getNodeName().equals("EventCatIsBeginDate"))
				event.setBeginDate("true".equals(text));
			else if (child.getNodeName().equals("EventCatIsEndDate"))
				event.setEndDate("true".equals(text));
			else if (child.getNodeName().equals("EventCatIsDuration"))
				event.setDuration("true".equals(text));
			else if (child.getNodeName().equals("EventCatIsShowPast"))
				event.setShowPast("true".equals(text));
			else if (child.getNodeName().equals("EventCatIsDesc"))
				event.setDescription("true".equals(text));
			else if (child.getNodeName().equals("EventCatIsIntensite"))
				event.setIntensite("true".equals(text));
			else if (child.getNodeName().equals("EventCatIsModifyPast"))
				event.setModifyPast("true".equals(text));
			else if (child.getNodeName().equals("EventCatRecipient"))
				event.setRecipient(text);
			else if (child.getNodeName().equals("EventCatIsLocation"))
				event.setLocation("true".equals(text));
			else if (child.getNodeName().equals("EventCatRecipient1"))
				event.setEventCatRecipient(text);
		}
		return event;
	}

	/**
	 * Parse Question object from xml node
	 */
	public static FormQuestion parseEventQuestionFromNode(Context baseContext, Node node) {
		FormQuestion question = new FormQuestion();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("EventCatId"))
				question.setFormId(Long.parseLong(text));
			else if (child.getNodeName().equals("EventCatQuestId"))
				question.setId(text);
			else if (child.getNodeName().equals("EventCatQuestTypeId"))
				question.setType(text);
			else if (child.getNodeName().equals("EventCatQuestIdPere"))
				question.setItemIdPere(text);
			else if (child.getNodeName().equals("EventCatQuestTitle"))
				question.setTitle(text);
			else if (child.getNodeName().equals("EventCatQuestChildType"))
				question.setChildType(Integer.parseInt(text));
			else if (child.getNodeName().equals("EventCatQuestFile"))
				question.setFile(text);
			else if (child.getNodeName().equals("EventCatQuestIsObli"))
				question.setIsRequired(text);
			else if (child.getNodeName().equals("EventCatQuestDisplay"))
				question.setDisplayType(text);
			else if (child.getNodeName().equals("EventCatQuestNext"))
				question.setNext(text);
			else if (child.getNodeName().equals("EventCatQuestPhotoSize"))
				question.setPhotoSize(Integer.parseInt(text));
			else if (child.getNodeName().equals("EventCategoryCategory"))
				question.setCategoryId(text);
			else if (child.getNodeName().equals("EventCatQuestColorBack"))
				question.setColorBG(text);
			else if (child.getNodeName().equals("EventCatQuestPictureBack"))
				question.setFile2(text);
			else if (child.getNodeName().equals("EventCatQuestColorFill"))
				question.setColorFill(text);
			else if (child.getNodeName().equals("EventCatQuestOrder"))
				question.setOrder(text);
		}
		return question;
	}

	/**
	 * Parse question item from node
	 */
	public static FormQuestionItem parseEventItemFromNode(Context baseContext, Node node) {
		FormQuestionItem item = new FormQuestionItem();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("EventCatQItemId"))
				item.setId(text);
			else if (child.getNodeName().equals("EventCatId"))
				item.setFormId(Long.parseLong(text));
			else if (child.getNodeName().equals("EventCatQuestId"))
				item.setQuestionId(text);
			else if (child.getNodeName().equals("EventCatQItemValue"))
				item.setItemValue(text);
			else if (child.getNodeName().equals("EventCatQItemText"))
				item.setTitle(text);
			else if (child.getNodeName().equals("EventCatQItemIdPere"))
				item.setItemIdPere(text);
			else if (child.getNodeName().equals("ItemType"))
				item.setItemType(text);
		}
		return item;
	}

	/**
	 * Parse QuestionItem for EventResponse from node
	 */
	public static FormQuestionItem parseEventResponseListQuestionFromNode(Context baseContext, Node node) {
		// A new format is built per call because SimpleDateFormat is not thread-safe; the default
		// locale and time zone decide the result, so "08:30" gives 8.5 hours after the epoch
		// shifted by the device offset.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		FormQuestionItem item = new FormQuestionItem();
		String questionTypeId = "";
		String questionId = "";
		String questionId2 = "";
		String responseText = "";
		String gpsLatitude = "";
		String gpsLongitude = "";
		long eventCatId = 0;
		String responseNumber = "";
		String chech = "";
		long eventDate = 0;
		// All answer fields start as empty strings or zero, so a missing child node yields "" or 0
		// in the title instead of null. Later duplicates of a child name overwrite earlier ones.
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = (Node) node.getChildNodes().item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("EventCatQuestId"))
				questionId = text;
			else if (child.getNodeName().equals("EventCatQuestTypeId"))
				questionTypeId = text;
			else if (child.getNodeName().equals("EventCatRespText"))
				responseText = text;
			else if (child.getNodeName().equals("EventCatRespNumber"))
				responseNumber = text;
			else if (child.getNodeName().equals("EventCatRespBoolean"))
				chech = text;
			else if (child.getNodeName().equals("EventCatRespDate"))
				eventDate = BaseWSControlImpl.getSOAPDateLong(text);
			else if (child.getNodeName().equals("EventCatRespLatitude"))
				gpsLatitude = text;
			else if (child.getNodeName().equals("EventCatRespLongitude"))
				gpsLongitude = text;
			else if (child.getNodeName().equals("EventCatQItemId")
					|| child.getNodeName().equals("ItemId"))
				questionId2 = text;
			else if (child.getNodeName().equals("EventId"))
				eventCatId = Long.parseLong(text);
		}
		// The id starts empty and only choice answers replace it with the selected item id.
		item.setId("");
		item.setQuestionId(questionId);
		item.setFormId(eventCatId);
		// Each answer kind reads a different field: text, chosen item id plus text, date,
		// coordinates, number, or boolean. A type id outside all these lists leaves only the empty
		// id, question id and form id set, with no title.
		if (questionTypeId.equals("TX") || questionTypeId.equals("TM") || questionTypeId.equals("VO")
				|| questionTypeId.equals("RC") || questionTypeId.equals("QC") || questionTypeId.equals("BC")
				|| questionTypeId.equals("SI") || questionTypeId.equals("AD") || questionTypeId.equals("UD")
				|| questionTypeId.equals("SA") || questionTypeId.equals("DD") || questionTypeId.equals("UP")) {
			item.setTitle(responseText);
		} else if (questionTypeId.equals("RB") || questionTypeId.equals("TO") ||
				questionTypeId.equals("DL") || questionTypeId.equals("IQ") || questionTypeId.equals("EE")
				|| questionTypeId.equals("CR") || questionTypeId.equals("EM") || questionTypeId.equals("RI")) {
			// For choice answers the id is the chosen item id, taken from "EventCatQItemId" or
			// "ItemId", whichever appears last.
			item.setId(questionId2);
			item.setTitle(responseText);
		} else if (questionTypeId.equals("DT")) {
			// The date is written as epoch milliseconds in text, and a missing date child leaves
			// it as "0".
			item.setTitle(String.valueOf(eventDate));
		} else if (questionTypeId.equals("CO") || questionTypeId.equals("GP")) {
			// Coordinate answers always carry an empty id, even when an item id was sent.
			item.setId("");
			// A missing coordinate still produces the comma, so absent data gives "," rather than
			// an empty title.
			item.setTitle(gpsLatitude + "," + gpsLongitude);
		} else if (questionTypeId.equals("IN") || questionTypeId.equals("CE") || questionTypeId.equals("PC")) {
			// The number is read as a double and truncated toward zero, so "12.9" becomes "12" and
			// "-3.7" becomes "-3"; an empty or missing number throws NumberFormatException out of
			// the method.
			item.setTitle((long) Double.parseDouble(responseNumber) + "");
		} else if (questionTypeId.equals("DC") || questionTypeId.equals("DU")) {
			item.setTitle(responseNumber);
		} else if (questionTypeId.equals("BO") || questionTypeId.equals("YN") || questionTypeId.equals("IM")) {
			item.setTitle(chech);
		} else if (questionTypeId.equals("HR")) {
			// the hour answer is stored as the millisecond value of the parsed "HH:mm" text
			try {
				// The item is rebuilt here, so the form id set above is dropped for "HR" answers;
				// only the title, an empty id and the question id survive.
				item = new FormQuestionItem();
				// If the text does not parse, the exception is swallowed and the fresh item is
				// returned with no title, still carrying the empty id and question id set just
				// before.
				item.setTitle(dateFormat.parse(responseText).getTime() + "");
				item.setId("");
				item.setQuestionId(questionId);
			} catch (ParseException e) {
			}
		}
		return item;
	}

	/**
	 * Parse Alert from node
	 */
	public static Alert parseAlertFromNode(Context baseContext, Node node) {
		Alert alert = new Alert();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("AlertRepId"))
				alert.setId(Long.parseLong(text));
			else if (child.getNodeName().equals("AlertRepDate"))
				alert.setDate(BaseWSControlImpl.getSOAPDateLong(text));
			else if (child.getNodeName().equals("AnnuaireId"))
				alert.setUserId(Long.parseLong(text));
			else if (child.getNodeName().equals("GroupeId"))
				alert.setGroupId(Long.parseLong(text));
			else if (child.getNodeName().equals("AlerteLevel"))
				alert.setAlertLevel(Integer.parseInt(text));
			else if (child.getNodeName().equals("AnnuairePhoto"))
				alert.setPhoto(text);
			else if (child.getNodeName().equals("name"))
				alert.setUsername(text);
		}
		return alert;
	}

	/**
	 * Parse AlertSignal from node
	 */
	public static AlertSignal parseAlertSignalFromNode(Context baseContext, Node node) {
		AlertSignal alert = new AlertSignal();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("AlertRepId"))
				alert.setAlertRepId(Long.parseLong(text));
			else if (child.getNodeName().equals("GraphColumnTitle"))
				alert.setColumnTitle(text);
		}
		return alert;
	}

	/**
	 * Parse ProfileAlert from node
	 */
	public static ProfileAlert parseProfileAlertFromNode(Context baseContext, Node node) {
		ProfileAlert alert = new ProfileAlert();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("AlerteId"))
				alert.setId(Long.parseLong(text));
			else if (child.getNodeName().equals("AlerteLevel"))
				alert.setLevel(Integer.parseInt(text));
			else if (child.getNodeName().equals("AlerteIsAll"))
				alert.setAll("true".equals(text));
			else if (child.getNodeName().equals("AlerteNb"))
				alert.setNb(Integer.parseInt(text));
			else if (child.getNodeName().equals("GroupeId"))
				alert.setGroupId(Long.parseLong(text));
		}
		return alert;
	}

	/**
	 * Parse ProfileAlertLine from node
	 */
	public static ProfileAlertLine parseProfileAlertLineFromNode(Context baseContext, Node node) {
		ProfileAlertLine alert = new ProfileAlertLine();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("AlerteLineId"))
				alert.setId(Long.parseLong(text));
			else if (child.getNodeName().equals("AlerteId"))
				alert.setAlertId(Long.parseLong(text));
			else if (child.getNodeName().equals("GraphColumnId"))
				alert.setGraphicColumnId(Long.parseLong(text));
			else if (child.getNodeName().equals("AlerteLineAction"))
				alert.setAction(text);
			else if (child.getNodeName().equals("AlerteLineNbDay"))
				alert.setNbDay(Integer.parseInt(text));
			else if (child.getNodeName().equals("GraphColumnIdToCheck"))
				alert.setGraphicColumnIdToCheck(Long.parseLong(text));
		}
		return alert;
	}

	/**
	 * Parse FAQ from node
	 */
	public static AdsFAQ parseAdsFAQFromNode(Context baseContext, Node node) {
		AdsFAQ item = new AdsFAQ();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = (Node) childNodes.item(i);
			String text = child.getTextContent();
			if (child.getNodeName().equals("FAQId"))
				item.setId(Long.parseLong(text));
			else if (child.getNodeName().equals("FAQQuestion"))
				item.setQuestion(text);
			else if (child.getNodeName().equals("FAQResponse"))
				item.setResponse(text);
		}
		return item;
	}

}
