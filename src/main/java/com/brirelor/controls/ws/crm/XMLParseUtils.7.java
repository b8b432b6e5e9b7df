package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.graphics.Color;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.Booking;
import com.brirelor.objects.crm.CAB;
import com.brirelor.objects.crm.DR;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.objects.crm.TimeSheet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Static helpers that read child elements of an XML node and fill in CRM and
// form model objects from them.
public class XMLParseUtils {

  public static FormQuestion parseProfileFormQuestionFromNode(String currentuserId, Node node) {

    FormQuestion formQuestion = new FormQuestion();
    NodeList nodeChildList = node.getChildNodes();

    // Parses only hour and minute, so a value like "08:30" becomes a Date on the formatter's base
    // day in the device time zone, and only its millisecond value is kept as the answer.
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    // These hold values from answer elements until every child has been read, because the question
    // type that decides how they become an answer may appear after them in the element list.
    String questionId = "";
    String title = "";
    String linkedId = "";
    // Stays 0 when no ResponseGroupeId child is present, and every answer built below then carries
    // section 0.
    long respGroupID = 0;
    String respNumber = "";
    String respBoolean = "";
    String respLat = "";
    String respLng = "";
    // Stays 0 when no AnnuaireRespDate child is present, so a DT answer then gets the title "0".
    long timestamp = 0;

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      // getTextContent joins the text of all descendants, so a nested element would yield the
      // concatenated text of its children.
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("ProfileQuestId")) {
        formQuestion.setId(nodeChildValue);
        questionId = nodeChildValue;
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestTypeId")) {
        formQuestion.setType(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestIdPere")) {
        formQuestion.setItemIdPere(nodeChildValue);
        linkedId = nodeChildValue;
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestTitle")) {
        formQuestion.setTitle(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestChildType")) {
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric value, and
        // nothing in this method catches it, so one bad field aborts the whole question.
        formQuestion.setChildType(Integer.parseInt(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestFile")) {
        formQuestion.setFile(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestIsObli")) {
        formQuestion.setIsRequired(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestDisplay")) {
        formQuestion.setDisplayType(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestNext")) {
        formQuestion.setNext(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestPhotoSize")) {
        formQuestion.setPhotoSize(Integer.parseInt(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormCategory")) {
        formQuestion.setCategoryId(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestPictureBack")) {
        formQuestion.setFile2(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestColorBack")) {
        formQuestion.setColorBG(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestColorFill")) {
        formQuestion.setColorFill(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestColorText")) {
        formQuestion.setColorText(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestOrder")) {
        formQuestion.setOrder(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormQuestIsDate")) {
        // Only the exact lowercase text "true" gives true; "True", "1" or an empty element give
        // false.
        formQuestion.setIsDate("true".equals(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("QuestionFormat")) {
        formQuestion.setQuestionFormat(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("QuestionType")) {
        formQuestion.setQuestionType(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("QuestionId")) {
        // Long.parseLong throws on empty or non-numeric text; the exception leaves this method
        // uncaught.
        formQuestion.setEventLinkedQuestionId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("StepId")) {
        formQuestion.setStepId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("AnnuaireRespText")) {
        // Text answers, select answers and the HR time are all read from this one element.
        title = nodeChildValue;
      }
      else if (nodeChild.getNodeName().equals("AnnuaireRespDate")) {
        timestamp = BaseWSControlImpl.getSOAPDateLong(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQItemId") ||
          nodeChild.getNodeName().equals("ItemId")) {
        // not used
      }
      else if (nodeChild.getNodeName().equals("AnnuaireRespLatitude")) {
        respLat = nodeChildValue;
      }
      else if (nodeChild.getNodeName().equals("AnnuaireRespLongitude")) {
        respLng = nodeChildValue;
      }
      else if (nodeChild.getNodeName().equals("AnnuaireRespNumber")) {
        respNumber = nodeChildValue;
      }
      else if (nodeChild.getNodeName().equals("AnnuaireRespBoolean")) {
        respBoolean = nodeChildValue;
      }
      else if (nodeChild.getNodeName().equals("ResponseGroupeId")) {
        // The same value is kept in a local so each answer item can carry the section id of its
        // question.
        respGroupID = Long.parseLong(nodeChildValue);
        formQuestion.setSectionId(respGroupID);
      }

    }

    // for text...
    if (formQuestion.getType().equals("TX") || formQuestion.getType().equals("TM") ||
        formQuestion.getType().equals("VO") ||
        formQuestion.getType().equals("RC") || formQuestion.getType().equals("QC") ||
        formQuestion.getType().equals("BC") || formQuestion.getType().equals("AD")) {

      // An empty answer text adds no item, so an unanswered text question ends with no answers.
      if (title.length() > 0) {
        FormQuestionItem answer = new FormQuestionItem();
        answer.setTitle(title);
        answer.setId("");
        answer.setUserId(currentuserId);
        answer.setQuestionId(questionId);
        answer.setSectionId(respGroupID);
        answer.setLinkedQuestionId(linkedId);
        formQuestion.getAnswers().add(answer);
      }

    }
    else
    if (formQuestion.getType().equals("UP") || formQuestion.getType().equals("SI") ||
        formQuestion.getType().equals("UD") ||
        formQuestion.getType().equals("SA") || formQuestion.getType().equals("DD")) {
      // for select!
      try {
        if (title.length() > 0) {
          FormQuestionItem answer = new FormQuestionItem();
          answer.setTitle(title);
          answer.setId("");
          answer.setUserId(currentuserId);
          answer.setQuestionId(questionId);
          answer.setSectionId(respGroupID);
          answer.setLinkedQuestionId(linkedId);
          formQuestion.getAnswers().add(answer);
        }
      }
      catch (Exception e) {
      }
    }
    else
    if (formQuestion.getType().equals("BO") || formQuestion.getType().equals("YN") ||
        formQuestion.getType().equals("IM")){
      // a boolean
      FormQuestionItem answer = new FormQuestionItem();
      answer.setTitle(respBoolean);
      answer.setId("");
      answer.setUserId(currentuserId);
      answer.setQuestionId(questionId);
      answer.setSectionId(respGroupID);
      answer.setLinkedQuestionId(linkedId);
      formQuestion.getAnswers().add(answer);
    }
    else
    if (formQuestion.getType().equals("IN") || formQuestion.getType().equals("DU")){

      // a number, stored as its whole part
      try {
        FormQuestionItem answer = new FormQuestionItem();
        Double d = Double.parseDouble(respNumber);
        answer.setTitle(String.valueOf(d.longValue()));
        answer.setId("");
        answer.setUserId(currentuserId);
        answer.setQuestionId(questionId);
        answer.setSectionId(respGroupID);
        answer.setLinkedQuestionId(linkedId);
        formQuestion.getAnswers().add(answer);
      }
      catch (Exception e) {
      }

    }
    else if (formQuestion.getType().equals("DC") || formQuestion.getType().equals("CE")
        || formQuestion.getType().equals("PC")){
      // a number
      FormQuestionItem answer = new FormQuestionItem();
      answer.setTitle(respNumber);
      answer.setId("");
      answer.setUserId(currentuserId);
      answer.setQuestionId(questionId);
      answer.setSectionId(respGroupID);
      answer.setLinkedQuestionId(linkedId);
      formQuestion.getAnswers().add(answer);
    }
    else if (formQuestion.getType().equals("DT")){
      // a date
      // we store the timestamp of the answer into the title of the itemQuestion
      FormQuestionItem answer = new FormQuestionItem();
      answer.setId("");
      // The title holds the millisecond timestamp as decimal text, for example "1500000000000".
      answer.setTitle(String.valueOf(timestamp));
      answer.setQuestionId(questionId);
      answer.setUserId(currentuserId);
      answer.setSectionId(respGroupID);
      answer.setLinkedQuestionId(linkedId);
      formQuestion.getAnswers().add(answer);
    }
    else if (formQuestion.getType().equals("CO") || formQuestion.getType().equals("GP")){
      // a location
      // we store the lat lng coordinates as a string, separated by a comma
      FormQuestionItem answer = new FormQuestionItem();
      answer.setId("");
      // A missing coordinate leaves its side empty, so with neither present the title is just ",".
      answer.setTitle(respLat + "," + respLng);
      answer.setQuestionId(questionId);
      answer.setUserId(currentuserId);
      answer.setSectionId(respGroupID);
      answer.setLinkedQuestionId(linkedId);
      formQuestion.getAnswers().add(answer);
    }
    else if (formQuestion.getType().equals("HR")){
      // An empty or badly formed time throws ParseException, which is caught, so the question ends
      // with no answer.
      try {
        // an hour
        // we store the hour as a timestamp
        Date d = timeFormat.parse(title);
        FormQuestionItem answer = new FormQuestionItem();
        // With "08:30" this stores the millisecond value of 08:30 on the formatter's base day in
        // the device time zone, so the number depends on that zone.
        answer.setTitle(String.valueOf(d.getTime()));
        answer.setId("");
        answer.setUserId(currentuserId);
        answer.setQuestionId(questionId);
        answer.setSectionId(respGroupID);
        answer.setLinkedQuestionId(linkedId);
        formQuestion.getAnswers().add(answer);
      }
      catch (ParseException e) {
      }
    }

    return formQuestion;

  }


  /**
   * Builds one selectable item of a question; the user id is set after the loop, so it always
   * comes from the argument and never from the XML.
   */
  public static FormQuestionItem parseOvourageItemFromNode(String currentuserId, Node node) {

    FormQuestionItem itemQuest = new FormQuestionItem();
    NodeList nodeChildList = node.getChildNodes();

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("ProfileQItemId")) {
        itemQuest.setId(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQuestId")) {
        itemQuest.setQuestionId(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQItemValue")) {
        itemQuest.setItemValue(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQItemText")) {
        itemQuest.setTitle(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQItemIdPere")) {
        itemQuest.setItemIdPere(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ItemType")) {
        itemQuest.setItemType(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProfileQItemLabel")) {
        itemQuest.setItemLabel(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("checked")) {
        // Only the exact text "true" marks the item as checked.
        itemQuest.setChecked("true".equals(nodeChildValue));
      }
    }
    itemQuest.setUserId(currentuserId);
    return itemQuest;
  }

  /**
   * Fills a CAB from its child elements; numeric fields parse without a guard and throw on empty
   * text, while only the color field tolerates bad input.
   */
  public static CAB parseCABFromNode(Context ctx, Node node) {

    CAB cab = new CAB();
    NodeList nodeChildList = node.getChildNodes();

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("CABId")) {
        cab.setCABId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("CABExternalId")) {
        cab.setCABExternalId(Long.parseLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("DomaineName")) {
        cab.setDomaineName(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABStatutId")) {
        cab.setCABStatutId(Long.parseLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("DomaineColor")) {
        try {
          // The value is expected without a leading "#", for example "FF0000" becomes "#FF0000"; a
          // value that parseColor rejects is swallowed and leaves the domain color unset.
          cab.setDomaine(Color.parseColor("#" + nodeChildValue));
        }
        catch (Exception e) {
          // nothing
        }
      }
      else
      if (nodeChild.getNodeName().equals("DomaineId")) {
        cab.setDomaineId(Long.parseLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("TypeId")) {
        cab.setTypeId(Long.parseLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABIsECAB")) {
        cab.setCABIsECAB("true".equals(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABApplication")) {
        cab.setCABApplication(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABEnvironnement")) {
        cab.setCABEnvironnement(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABDescription")) {
        cab.setCABDescription(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABContact")) {
        cab.setCABContact(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABDuree")) {
        // Float.parseFloat throws on empty text; the exception leaves this method uncaught.
        cab.setCABDuree(Float.parseFloat(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABIsArret")) {
        // This writes the same setter as CABIsECAB, so whichever of the two elements comes later
        // in the list decides the stored value.
        cab.setCABIsECAB("true".equals(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABDatePlanification1")) {
        // The date helpers turn SOAP date text into a long; how they handle empty text is decided
        // by BaseWSControlImpl.
        cab.setCABDatePlanification1(BaseWSControlImpl.getSOAPDateLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABDatePlanification2")) {
        cab.setCABDatePlanification2(BaseWSControlImpl.getSOAPDateLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABComment")) {
        cab.setCABComment(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABDateCreation")) {
        cab.setCABDateCreation(BaseWSControlImpl.getSOAPDateLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABCreator")) {
        cab.setCABCreator(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABModificator")) {
        cab.setCABModificator(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABDateModification")) {
        cab.setCABDateModification(BaseWSControlImpl.getSOAPDateLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABDatePresentation")) {
        cab.setCABDatePresentation(BaseWSControlImpl.getSOAPDateLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABResultId")) {
        cab.setCABResultId(Long.parseLong(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABResultComment")) {
        cab.setCABResultComment(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("CABRealisateur")) {
        cab.setCABRealisateur(nodeChildValue);
      }

    }

    return cab;
  }

  /**
   * The ctx parameter is not read here.
   */
  public static Form parseCABFormFromNode(Context ctx, Node node) {

    Form form = new Form();
    NodeList nodeChildList = node.getChildNodes();

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("OuvrageFormId")) {
        form.setId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormTitle")) {
        form.setTitle(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormSection")) {
        form.setType(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormIsPereId")) {
        // The step flag is true only for the exact text "true".
        form.setStep("true".equals(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("TypeId")) {
        form.setTypeId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormSeize")) {
        form.setFormSize(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormDureeSeize")) {
        // Integer.parseInt throws on empty text, and nothing here catches it.
        form.setFormDureeSize(Integer.parseInt(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormIsSeizeEnd")) {
        form.setSizeEnd("true".equals(nodeChildValue));
      }
    }

    return form;
  }


  /**
   * Builds the response summary of a form.
   */
  public static Form parseCABFormResponseFromNode(Context ctx, Node node) {

    Form form = new Form();
    NodeList nodeChildList = node.getChildNodes();

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("ResponseId")) {
        form.setResponseId(nodeChildValue);
      }
      else
      if (nodeChild.getNodeName().equals("ResponseCreator")) {
        form.setUserName(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("AnnuaireId")) {
        form.setUserId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("ResponseDateCreation")) {
        form.setResponseDate(BaseWSControlImpl.getSOAPDateLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("ThemeTitle")) {
        form.setThemeName(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormId")) {
        form.setId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("CABId")) {
        // The one CABId value is kept as both group id and project id, as text.
        form.setGroupID(nodeChildValue);
        form.setProjectId(nodeChildValue);
      }
    }

    return form;
  }


  /**
   * Every id and the duration are parsed without a guard, so an empty numeric element throws out
   * of this method.
   */
  public static TimeSheet parseTimeSheetFromNode(Context ctx, Node node) {

    TimeSheet sheet = new TimeSheet();
    NodeList nodeChildList = node.getChildNodes();

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("ProjetTimeId")) {
        sheet.setTimeId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("ProjetTimeDate")) {
        sheet.setProjectDate(BaseWSControlImpl.getSOAPDateLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("ProjetTimeDuration")) {
        sheet.setDuration(Float.parseFloat(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("ProjetTimeComment")) {
        sheet.setComment(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("AnnuaireId")) {
        sheet.setUserId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("AnnuaireName")) {
        sheet.setUserName(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("CatId")) {
        sheet.setCatId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("CatName")) {
        sheet.setCatName(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ProjetId")) {
        sheet.setProjectId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("ProjetName")) {
        sheet.setProjectName(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("GroupeId")) {
        sheet.setGroupId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("GroupeName")) {
        sheet.setGroupName(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("CompanyNom")) {
        sheet.setCompanyName(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("ResponseId")) {
        sheet.setResponseId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormId")) {
        sheet.setFormId(Long.parseLong(nodeChildValue));
      }
    }

    return sheet;
  }

  /**
   * Uses the time-zone-aware date helper for begin and end, unlike the other parsers in this
   * class.
   */
  public static Booking parseBookingFromNode(Context ctx, Node node) {

    Booking booking = new Booking();
    NodeList nodeChildList = node.getChildNodes();

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("BookingId")) {
        booking.setId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("AnnuaireId")) {
        booking.setUserId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("StructItemId")) {
        booking.setStructId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("BookingDateBegin")) {
        booking.setDateBegin(BaseWSControlImpl.getSOAPDateLongWithTimeZone(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("BookingDateEnd")) {
        booking.setDateEnd(BaseWSControlImpl.getSOAPDateLongWithTimeZone(nodeChildValue));
      }
    }

    return booking;
  }

  /**
   * Each element gives one reader of a message: user id, name and read date.
   */
  public static OvourageTeam parseDigitalGroupGetMessageReadList(Context ctx, Node node) {

    OvourageTeam team = new OvourageTeam();
    NodeList nodeChildList = node.getChildNodes();

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("AnnuaireId")) {
        team.setId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("MessageReadDate")) {
        team.setReadDate(BaseWSControlImpl.getSOAPDateLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("AnnuaireName")) {
        team.setName(nodeChildValue);
      }
    }

    return team;
  }

  /**
   * Reads only an id and a title; all other children are ignored.
   */
  public static DR parseDRFromNode(Context ctx, Node node) {

    DR dr = new DR();
    NodeList nodeChildList = node.getChildNodes();

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("RefId")) {
        dr.setId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("RefTitle")) {
        dr.setTitle(nodeChildValue);
      }
    }

    return dr;
  }

  
}
