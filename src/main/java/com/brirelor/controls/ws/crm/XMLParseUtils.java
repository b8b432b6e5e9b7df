/*
 * Turns one element of a SOAP response into a model object. Most methods create a fresh object,
 * walk the element's children and pass each child's text to a setter chosen by the child's name.
 * On the way the text is converted by Long, Integer, Float or Double parsing, a comparison with
 * "true", Color.parseColor or a BaseWSControlImpl date helper. The methods keep no shared state
 * and none calls another, so call order does not matter. Most number conversions are unguarded, so
 * empty or non-numeric text throws NumberFormatException and nothing is returned. The answer-list
 * parsers first gather values into locals, then build an answer whose title encoding depends on a
 * question type code.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.AuditProject;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.ProjectBill;
import com.brirelor.objects.crm.ProjectBillLine;
import com.brirelor.objects.crm.ProjectQuote;
import com.brirelor.objects.crm.ProjectQuoteLine;
import com.brirelor.objects.crm.ProjectTeam;
import com.brirelor.objects.crm.Task;
import com.brirelor.objects.crm.TaskNextStep;
import com.brirelor.objects.crm.TaskTeam;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import android.util.Pair;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.AuditFormStructure;
import com.brirelor.objects.crm.InterventionProject;
import com.brirelor.objects.crm.InterventionTheme;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.brirelor.objects.crm.CDQuestionItem;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.LQQuestionItem;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageTeam;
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
import android.graphics.Color;
import com.brirelor.objects.crm.AdsMessage;
import com.brirelor.objects.crm.AdsPhoto;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;
import com.brirelor.objects.crm.GameResponse;
import com.brirelor.objects.crm.GraphicColumn;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.objects.crm.SMS;
import com.brirelor.objects.crm.SMSRecipient;
import com.brirelor.objects.crm.SMSRecipientList;
import com.brirelor.objects.AdsFAQ;
import com.brirelor.objects.crm.Alert;
import com.brirelor.objects.crm.AlertSignal;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.ProfileAlert;
import com.brirelor.objects.crm.ProfileAlertLine;
import com.brirelor.objects.crm.Booking;
import com.brirelor.objects.crm.CAB;
import com.brirelor.objects.crm.DR;
import com.brirelor.objects.crm.TimeSheet;
import java.util.Date;
import com.brirelor.controls.ws.intel.AccessTask;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.objects.crm.DigitalizrGetConfig;
import com.brirelor.objects.crm.FXConfig;
import com.brirelor.objects.crm.FormQuestionResponse;
import com.brirelor.objects.crm.SpecificModuleHS;
import com.brirelor.objects.crm.SpecificModulePL;
import com.brirelor.objects.crm.SpecificModuleSM;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.objects.crm.intel.IntelResponse;
import com.brirelor.objects.crm.intel.IntelStep2Action;
import com.brirelor.objects.crm.ActionPlan;
import com.brirelor.objects.crm.CheckList;
import com.brirelor.objects.crm.CheckPoint;
import com.brirelor.objects.crm.ChecklistAccess;
import com.brirelor.objects.crm.ChecklistCheck;
import com.brirelor.objects.crm.ChecklistPlage;
import com.brirelor.objects.crm.ChecklistSolution;
import com.brirelor.objects.crm.ChecklistStatus;
import com.brirelor.objects.crm.Doc;
import android.text.TextUtils;
import com.brirelor.objects.FormationGroup;
import com.brirelor.objects.crm.intel.Intel;
import com.brirelor.objects.crm.store.OrderHistory;
import com.brirelor.objects.crm.store.OrderRequest;
import com.brirelor.objects.crm.store.RequestProduct;
import com.brirelor.objects.crm.store.Store;
import com.brirelor.objects.crm.store.StoreMessage;
import com.brirelor.objects.crm.store.StoreOrder;
import com.brirelor.objects.crm.store.StoreOrderLine;
import com.brirelor.objects.crm.store.StoreProduct;

//Static helpers that read XML DOM nodes and build CRM and audit objects
//(contacts, companies, projects, quotes, bills, teams, tasks and forms)
//from their child element values.
// Static helpers that read XML DOM nodes and fill in the matching model objects field by field.
// Static helpers that read the child nodes of an XML element and build the matching
// application objects from their text.
// Static helpers that read child elements of an XML node and fill in CRM and
// form model objects from them.
// Turns the child nodes of XML elements into CRM objects.
/**
 * Static helpers that read CRM-related DOM nodes and build the matching model
 * objects from their child elements.
 *
 * Each parser here walks only the direct children of the given node. Node names are matched
 * exactly and case-sensitively, and unknown names are ignored. Whitespace and other non-element
 * children have names such as "#text", which match no branch and are skipped. If an element
 * repeats, the value read last in document order wins.
 *
 * class to gets and parse soap response objects
 */
public class XMLParseUtils {
	
	/**
	 * Builds a Contact from one contact element. ContactId is parsed without a guard, so an empty
	 * ContactId makes Long.parseLong throw NumberFormatException and the caller gets no Contact,
	 * while an empty CompanyId is skipped. Names, phones and address parts are stored exactly as
	 * received, including any surrounding whitespace, since nothing here trims them.
	 */
	public static Contact parseContactFromNode(Context ctx,Node nodeXML,Map<Long,Long> resultsMap){
		
		NodeList contactNodes = nodeXML.getChildNodes();
		Contact contact = new Contact();
			
		for (int j=0;j<contactNodes.getLength();j++){
			Node child = contactNodes.item(j);
			// For an element child, getTextContent returns the text of all its descendants joined
			// together. A child that itself holds nested elements therefore yields their combined
			// text rather than failing.
			String valueNode = child.getTextContent();
			// getNodeName returns the qualified name, so an element written with a namespace
			// prefix such as ns:ContactId would match none of these branches.
			if (child.getNodeName().equals("ContactId")){
				contact.setId(Long.parseLong(valueNode));
			}else if (child.getNodeName().equals("ContactCivilite")){
				contact.setCilvilite(valueNode);
			}else if (child.getNodeName().equals("ContactFirstName")){
				contact.setFirstName(valueNode);
			}else if (child.getNodeName().equals("ContactLastName")){
				contact.setLastName(valueNode);
			}else if (child.getNodeName().equals("ContactMail")){
				contact.setEmail(valueNode);
			}else if (child.getNodeName().equals("ContactTel")){
				contact.setTel(valueNode);
			}else if (child.getNodeName().equals("ContactTel2")){
				contact.setTel2(valueNode);
			}else if (child.getNodeName().equals("CompanyId")){
				// CompanyId may be empty for a contact without a company, and the length check
				// skips it instead of letting Long.parseLong throw. Example: "" leaves the company
				// id at the Contact default and "42" sets 42. A value made only of spaces still
				// passes this check and throws, because parseLong does not trim.
				if (valueNode.length()>0){
					contact.setCompanyId(Long.parseLong(valueNode));
				}
			}else if (child.getNodeName().equals("CompanyNom")){
				contact.setCompanyName(valueNode);
			}else if (child.getNodeName().equals("FonctionNom")){
				contact.setFunctionName(valueNode);
			}else if (child.getNodeName().equals("CompanyAdresse")){
				contact.setCompanyAddress(valueNode);
			}else if (child.getNodeName().equals("CompanyVille")){
				contact.setCompanyVille(valueNode);
			}else if (child.getNodeName().equals("CompanyZip")){
				contact.setCompanyZip(valueNode);
			}
				
		}
		
		// Fields whose child was absent keep whatever value the Contact constructor gave them. The
		// returned object is new on each call and is not shared with any other parse.
		return contact;
	}
	
	/**
	 * Builds a Company from its children. Both id fields are parsed unguarded, unlike the
	 * CompanyId check in the contact parser, so an empty CompanyId or CompCategorieId aborts the
	 * whole parse with NumberFormatException.
	 */
	public static Company parseCompanyFromNode(Context ctx,Node companyNodeXML){
		Company company = new Company();
		NodeList companyNodes = companyNodeXML.getChildNodes();
		
		for (int k=0;k<companyNodes.getLength();k++){
			Node child = companyNodes.item(k);
			String value = child.getTextContent();
			
			if (child.getNodeName().equals("CompanyId")){
				company.setId(Long.parseLong(value));
			}else if(child.getNodeName().equals("CompanyNom")){
				company.setName(value);
			}else if(child.getNodeName().equals("CompCategorieName")){
				company.setCategoryName(value);
			}else if(child.getNodeName().equals("CompCategorieId")){
				// The category arrives as a name and an id in separate children, and each is
				// stored on its own. A row carrying only the name leaves the category id at its
				// default.
				company.setCategoryId(Long.parseLong(value));
			}else if(child.getNodeName().equals("CompanyAdresse")){
				company.setAddress(value);
			}else if(child.getNodeName().equals("CompanyVille")){
				company.setVille(value);
			}else if(child.getNodeName().equals("CompanyZip")){
				company.setZip(value);
			}else if(child.getNodeName().equals("CompanyTel")){
				company.setTel(value);
			}else if(child.getNodeName().equals("CompanyMail")){
				company.setEmail(value);
			}
		}
		
		return company;
	}

	
	
	/**
	 * Builds a Project. ProjetId, ProjetStepId and ProjetPriorityLevel are parsed unguarded, while
	 * CompanyId and ContactId tolerate empty text, so a project without a linked company or
	 * contact still parses. ProjetStatut goes through Integer.parseInt, so "2" gives 2 but "2.0"
	 * throws.
	 */
	public static Project parseProjectFromNode(Context ctx,Node nodeXML,Map<Long,Long> contacts,Map<Long,Long> companies){
		
		Project project = new Project();
		
		NodeList projectNodes = nodeXML.getChildNodes();
		for (int i=0;i<projectNodes.getLength();i++){
			Node child = projectNodes.item(i);
			String value = child.getTextContent();
			if (child.getNodeName().equals("ProjetId")){
				project.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ProjetName")){
				project.setName(value);
			}else if (child.getNodeName().equals("ProjetDateBegin")){
				// The begin date text is handed to BaseWSControlImpl.getSOAPDateLong and stored as
				// the boxed number that helper returns; this parser does no date handling itself.
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				project.setDateBegin(valueLong);
			}else if (child.getNodeName().equals("ProjetStatut")){
				project.setStatus(Integer.parseInt(value));
			}else if (child.getNodeName().equals("ProjectComment")){
				project.setProjectComment(value);
			}else if (child.getNodeName().equals("ProjetStepId")){
				project.setStepId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ProjetPriorityLevel")){
				project.setPriorityLevel(Long.parseLong(value));
			}else if (child.getNodeName().equals("CompanyId")){
				// Same empty-text guard as in the contact parser: "" is skipped, "15" sets company
				// id 15, and the name in CompanyNom is stored independently of it.
				if (value.length()>0){
					project.setCompanyId(Long.parseLong(value));
				}
			}else if (child.getNodeName().equals("CompanyNom")){
				project.setCompanyName(value);
			}else if(child.getNodeName().equals("ContactId")){
				if (value.length()>0){
					project.setContactId(Long.parseLong(value));
				}
			}else if(child.getNodeName().equals("contact")){
				project.setContactName(value);
			}else if(child.getNodeName().equals("FonctionNom")){
				project.setFunctionName(value);
			}else if(child.getNodeName().equals("manager")){
				project.setManagerName(value);
			}
			
		}
		
		return project;
	}


	
	/**
	 * Builds a ProjectQuote. Only the ids and the status are converted to numbers; totals,
	 * conditions and the currency sign stay as text, and the two dates go through getSOAPDateLong.
	 */
	public static ProjectQuote parseProjectQuoteFromNode(Context ctx,Node projectQuoteNode){
		ProjectQuote quote = new ProjectQuote();
		
		NodeList quoteNodes = projectQuoteNode.getChildNodes();
		for (int i=0;i<quoteNodes.getLength();i++){
			Node child = quoteNodes.item(i);
			String value = child.getTextContent();
			if (child.getNodeName().equals("DevisId")){
				quote.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("DevisReference")){
				quote.setReference(value);
			}else if (child.getNodeName().equals("DevisDateEmission")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				quote.setValidateDate(valueLong);
			}else if (child.getNodeName().equals("DevisStatut")){
				quote.setStatus(Integer.parseInt(value));
			}else if (child.getNodeName().equals("CreatorName")){
				quote.setCreatorName(value);
			}else if (child.getNodeName().equals("DeviseSigle")){
				quote.setMoneyUnit(value);
			}else if (child.getNodeName().equals("FactureCategorieName")){
				quote.setCategoryName(value);
			}else if (child.getNodeName().equals("DevisCondition")){
				quote.setCondition(value);
			}else if (child.getNodeName().equals("DevisTotalHT")){
				// Totals are kept as the exact strings sent, so a value such as "1 234,50"
				// survives unchanged and no rounding or locale parsing happens at this point.
				quote.setTotalHT(value);
			}else if (child.getNodeName().equals("DevisTotalTTC")){
				quote.setTotalTTC(value);
			}else if (child.getNodeName().equals("DevisConditionPay")){
				quote.setPayCondition(value);
			}else if (child.getNodeName().equals("DevisDateSend")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				quote.setSendDate(valueLong);
			}else if (child.getNodeName().equals("ProjetId")){
				quote.setProjectId(Long.parseLong(value));
			}else if (child.getNodeName().equals("thecontact")){
				quote.setContactName(value);
			}
		}
		
		return quote;
	}
	
	/**
	 * Builds one quote line. Price, tax, final price and quantity are all stored as text; only the
	 * line id and the owning quote id are parsed, and an empty value in either throws
	 * NumberFormatException.
	 */
	public static ProjectQuoteLine parseProjectQuoteLineFromNode(Context ctx,Node quoteLineNode){
		ProjectQuoteLine line = new ProjectQuoteLine();
		
		NodeList lineNodes = quoteLineNode.getChildNodes();
		for (int j=0;j<lineNodes.getLength();j++){
			Node child = lineNodes.item(j);
			String value = child.getTextContent();
			if (child.getNodeName().equals("DevisLineId")){
				line.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("DevisId")){
				line.setQuoteId(Long.parseLong(value));
			}else if (child.getNodeName().equals("DevisLineName")){
				line.setName(value);
			}else if (child.getNodeName().equals("DevisLinePriceUnit")){
				line.setPriceUnit(value);
			}else if (child.getNodeName().equals("DevisLineTax")){
				line.setTax(value);
			}else if (child.getNodeName().equals("DevisLinePriceFinal")){
				line.setPriceFinal(value);
			}else if (child.getNodeName().equals("DevisLineQuantite")){
				line.setQuantity(value);
			}
		}
		
		return line;
	}
	
	/**
	 * Builds a ProjectBill, with the same money and status handling as the quote parser plus
	 * issuer, receiver, SIRET, external code, title and reminder fields. Ids, status and the
	 * reminder count are numeric; money fields stay text. The emission date is stored through
	 * setValidateDate as in the quote parser.
	 */
	public static ProjectBill parseProjectBillFromNode(Context ctx,Node billNode){
		ProjectBill bill = new ProjectBill();
		
		NodeList billNodes = billNode.getChildNodes();
		for (int i=0;i<billNodes.getLength();i++){
			Node child = billNodes.item(i);
			String value = child.getTextContent();
			if (child.getNodeName().equals("FactureId")){
				bill.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("FactureDateEmission")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				bill.setValidateDate(valueLong);
			}else if (child.getNodeName().equals("FactureStatut")){
				bill.setStatus(Integer.parseInt(value));
			}else if (child.getNodeName().equals("CreatorName")){
				bill.setCreatorName(value);
			}else if (child.getNodeName().equals("DeviseSigle")){
				bill.setMoneyUnit(value);
			}else if (child.getNodeName().equals("FactureCategorieName")){
				bill.setCategoryName(value);
			}else if (child.getNodeName().equals("FactureDatePay")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				bill.setPayDate(valueLong);
			}else if (child.getNodeName().equals("DevisReference")){
				bill.setReference(value);
			}else if (child.getNodeName().equals("FactureEmetteurNom")){
				bill.setTransmitterName(value);
			}else if (child.getNodeName().equals("FactureEmetteurAdress")){
				bill.setTransmitterAddress(value);
			}else if (child.getNodeName().equals("FactureReceveurNom")){
				bill.setReceiverName(value);
			}else if (child.getNodeName().equals("FactureReceveurAdress")){
				bill.setReceiverAddress(value);
			}else if (child.getNodeName().equals("FactureSIRET")){
				bill.setSiret(value);
			}else if (child.getNodeName().equals("FactureCondition")){
				bill.setCondition(value);
			}else if (child.getNodeName().equals("FactureTotalHT")){
				bill.setTotalHT(value);
			}else if (child.getNodeName().equals("FactureTotalTTC")){
				bill.setTotalTTC(value);
			}else if (child.getNodeName().equals("FactureConditionPay")){
				bill.setPayCondition(value);
			}else if (child.getNodeName().equals("FactureExternalCode")){
				bill.setExternalCode(value);
			}else if (child.getNodeName().equals("FactureNbRelance")){
				bill.setRelanceNb(Integer.parseInt(value));
			}else if (child.getNodeName().equals("FactureTitle")){
				bill.setTitle(value);
			}else if(child.getNodeName().equals("DevisDateSend")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				bill.setSendDate(valueLong);
			}else if (child.getNodeName().equals("ProjetId")){
				bill.setProjectId(Long.parseLong(value));
			}else if(child.getNodeName().equals("thecontact")){
				bill.setContactName(value);
			}
		}
		
		return bill;
	}

	/**
	 * Builds one bill line, with the same shape as the quote line parser but Facture-prefixed
	 * names and the bill id in place of the quote id. Prices, tax and quantity stay text.
	 */
	public static ProjectBillLine parseProjectBillLineFromNode(Context ctx,Node billLineNode){
		ProjectBillLine line = new ProjectBillLine();
		
		NodeList lineNodes = billLineNode.getChildNodes();
		for (int j=0;j<lineNodes.getLength();j++){
			Node child = lineNodes.item(j);
			String value = child.getTextContent();
			if (child.getNodeName().equals("FactureLineId")){
				line.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("FactureId")){
				line.setBillId(Long.parseLong(value));
			}else if (child.getNodeName().equals("FactureLineName")){
				line.setName(value);
			}else if (child.getNodeName().equals("FactureLinePriceUnit")){
				line.setPriceUnit(value);
			}else if (child.getNodeName().equals("FactureLineTax")){
				line.setTax(value);
			}else if (child.getNodeName().equals("FactureLinePriceFinal")){
				line.setPriceFinal(value);
			}else if (child.getNodeName().equals("FactureLineQuantite")){
				line.setQuantity(value);
			}
		}
		
		return line;
	}
	

	/**
	 * Builds a ProjectTeam member: AnnuaireId and ProjetId are parsed as longs, and the name,
	 * phone and email are copied as text.
	 */
	public static ProjectTeam parseProjectTeamFromNode(Context ctx,Node teamNode){
		ProjectTeam team = new ProjectTeam();
		NodeList teamNodes = teamNode.getChildNodes();
		for (int k=0;k<teamNodes.getLength();k++){
			Node child = teamNodes.item(k);
			String value = child.getTextContent();
			if (child.getNodeName().equals("AnnuaireId")){
				team.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ProjetId")){
				team.setProjectId(Long.parseLong(value));
			}else if (child.getNodeName().equals("AnnuaireName")){
				team.setName(value);
			}else if(child.getNodeName().equals("AnnuaireTel")){
				team.setTel(value);
			}else if(child.getNodeName().equals("AnnuaireEmail")){
				team.setEmail(value);
			}
		}
		
		return team;
	}

	/**
	 * Builds a TaskTeam entry from only the member id and name; other children a team row may
	 * carry, such as phone or email, are passed over.
	 */
	public static TaskTeam parseTaskTeamFromNode(Context ctx,Node teamNode){
		TaskTeam team = new TaskTeam();
		NodeList teamNodes = teamNode.getChildNodes();
		for (int l=0;l<teamNodes.getLength();l++){
			Node child = teamNodes.item(l);
			String value = child.getTextContent();
			if (child.getNodeName().equals("AnnuaireId")){
				team.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("AnnuaireName")){
				team.setName(value);
			}
		}
		
		return team;
	}
	
	/**
	 * Builds a TaskNextStep. ProjectActionOrder goes through Integer.parseInt, so the order must
	 * fit in an int; "3" gives 3, and the action type stays text.
	 */
	public static TaskNextStep parseTaskNextStepFromNode(Context ctx,Node lineNode){
		TaskNextStep step = new TaskNextStep();
		NodeList lineNodes = lineNode.getChildNodes();
		for (int m=0;m<lineNodes.getLength();m++){
			Node child = lineNodes.item(m);
			String value = child.getTextContent();
			if (child.getNodeName().equals("ProjectActionId")){
				step.setId(Long.parseLong(value));
			}else if(child.getNodeName().equals("ProjectActionName")){
				step.setName(value);
			}else if(child.getNodeName().equals("ProjectActionOrder")){
				step.setOrder(Integer.parseInt(value));
			}else if(child.getNodeName().equals("ProjectActionType")){
				step.setActionType(value);
			}
		}
		
		return step;
	}
	
	/**
	 * Builds a Task from an action element. Compared with the two-argument overload below, this
	 * one does not read "OuvrageName" or "OuvrageId", so a row carrying only OuvrageName leaves
	 * the project name unset.
	 */
	public static Task parseTaskFromNode(Context ctx,Node taskNode,Map<Long,Long>tasks){
		Task task = new Task();
		NodeList taskNodes = taskNode.getChildNodes();
		for (int n=0;n<taskNodes.getLength();n++){
			Node child = taskNodes.item(n);
			String value = child.getTextContent();
			if (child.getNodeName().equals("ProjetId")){
				task.setProjectId(Long.parseLong(value));
			}else if(child.getNodeName().equals("ActionStatut")){
				task.setStatus(Integer.parseInt(value));
			}else if(child.getNodeName().equals("ActionDate")){
				// ActionDate, begindate and enddate each go through getSOAPDateLong on their own.
				// Hour and minute arrive as separate integer children and are not combined into
				// any of these dates here.
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				task.setActionDate(valueLong);
			}else if (child.getNodeName().equals("ActionHour")){
				// ActionHour and ActionMinute are plain integers; leading zeros are accepted, so
				// "09" gives 9, while "9.5" throws.
				task.setHour(Integer.parseInt(value));
			}else if (child.getNodeName().equals("ActionMinute")){
				task.setMinute(Integer.parseInt(value));
			}else if (child.getNodeName().equals("action")){
				task.setAction(value);
			}else if (child.getNodeName().equals("begindate")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				task.setBeginDate(valueLong);
			}else if (child.getNodeName().equals("enddate")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				task.setEndDate(valueLong);
			}else if(child.getNodeName().equals("Actionid")){
				task.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ProjectActionId")){
				task.setProjectActionId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ProjetName")){
				task.setProjectName(value);
			}else if (child.getNodeName().equals("CompanyNom")){
				task.setCompanyName(value);
			}else if (child.getNodeName().equals("AnnuaireId")){
				// AnnuaireId here fills the task's team member id, with AnnuaireName as that
				// member's name.
				task.setTeamId(Long.parseLong(value));
			}else if (child.getNodeName().equals("AnnuaireName")){
				task.setTeamName(value);
			}else if (child.getNodeName().equals("ActionAction")){
				task.setComment(value);
			}else if (child.getNodeName().equals("ActionType")){
				task.setActionType(value);
			}else if (child.getNodeName().equals("ActionPriority")){
				task.setPriority(Integer.parseInt(value));
			}else if (child.getNodeName().equals("ActionEstimatedTime")){
				// Float.parseFloat accepts "1.5" or "2" but throws on a comma decimal such as
				// "1,5", which aborts the whole task.
				task.setEstimationTime(Float.parseFloat(value));
			}
		}
		
		return task;
	}

	/**
	 * Builds a Task like the three-argument overload, with two extras: "OuvrageName" is accepted
	 * as a project name and "OuvrageId" fills the Ouvrage id.
	 */
	public static Task parseTaskFromNode(Context ctx,Node taskNode){
		Task task = new Task();
		NodeList taskNodes = taskNode.getChildNodes();
		for (int n=0;n<taskNodes.getLength();n++){
			Node child = taskNodes.item(n);
			String value = child.getTextContent();
			if (child.getNodeName().equals("ProjetId")){
				task.setProjectId(Long.parseLong(value));
			}else if(child.getNodeName().equals("ActionStatut")){
				task.setStatus(Integer.parseInt(value));
			}else if(child.getNodeName().equals("ActionDate")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				task.setActionDate(valueLong);
			}else if (child.getNodeName().equals("ActionHour")){
				task.setHour(Integer.parseInt(value));
			}else if (child.getNodeName().equals("ActionMinute")){
				task.setMinute(Integer.parseInt(value));
			}else if (child.getNodeName().equals("action")){
				task.setAction(value);
			}else if (child.getNodeName().equals("begindate")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				task.setBeginDate(valueLong);
			}else if (child.getNodeName().equals("enddate")){
				Long valueLong = BaseWSControlImpl.getSOAPDateLong(value);
				task.setEndDate(valueLong);
			}else if(child.getNodeName().equals("Actionid")){
				task.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ProjectActionId")){
				task.setProjectActionId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ProjetName") || child.getNodeName().equals("OuvrageName")){
				task.setProjectName(value);
			}else if (child.getNodeName().equals("CompanyNom")){
				task.setCompanyName(value);
			}else if (child.getNodeName().equals("AnnuaireId")){
				task.setTeamId(Long.parseLong(value));
			}else if (child.getNodeName().equals("AnnuaireName")){
				task.setTeamName(value);
			}else if (child.getNodeName().equals("ActionAction")){
				task.setComment(value);
			}else if (child.getNodeName().equals("ActionType")){
				task.setActionType(value);
			}else if (child.getNodeName().equals("OuvrageId")){
				task.setOvourageId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ActionPriority")){
				task.setPriority(Integer.parseInt(value));
			}else if (child.getNodeName().equals("ActionEstimatedTime")){
				task.setEstimationTime(Float.parseFloat(value));
			}
		}
		
		return task;
	}
	
	/**
	 * Builds an AuditProject from only ProjetId and ProjetName. The id is passed to setId as raw
	 * text without parsing, so an empty or non-numeric id does not throw here.
	 */
	public static AuditProject parseAuditProjectFromNode(Context ctx,Node projNode){
		AuditProject project = new AuditProject();
		NodeList projNodes = projNode.getChildNodes();
		for (int n=0;n<projNodes.getLength();n++){
			Node child = projNodes.item(n);
			String value = child.getTextContent();
			if(child.getNodeName().equals("ProjetId")){
				project.setId(value);
			}else if (child.getNodeName().equals("ProjetName")){
				project.setName(value);
			}
		}
		
		return project;
	}
	
	/**
	 * Builds an audit Form. AppFormId and StructItemId are parsed as longs, ProjetId is stored as
	 * text, and AppFormIntro becomes the form's description.
	 */
	public static Form parseAuditFormFromNode(Context ctx,Node formNode){
		Form form = new Form();
		NodeList formNodes = formNode.getChildNodes();
		for (int i=0;i<formNodes.getLength();i++){
			Node child = formNodes.item(i);
			String value = child.getTextContent();
			if (child.getNodeName().equals("AppFormId")){
				form.setId(Long.parseLong(value));
			}else if (child.getNodeName().equals("AppFormTitle")){
				form.setTitle(value);
			}else if (child.getNodeName().equals("StructItemId")){
				form.setStructId(Long.parseLong(value));
			}else if (child.getNodeName().equals("ProjetId")){
				// The project id stays text here even though the form's own id is numeric, so
				// "P-1" would be accepted while AppFormId "P-1" would throw.
				form.setProjectId(value);
			}else if (child.getNodeName().equals("AppFormType")){
				form.setType(value);
			}else if (child.getNodeName().equals("AppFormLogo")){
				form.setLogo(value);
			}else if (child.getNodeName().equals("AppFormIntro")){
				form.setDescription(value);
			}
		}
		
		return form;
	}

    // ///////////LOADING FOR AUDIT////////////////

    public static Form parseAuditValideFormFromNode(Context context, Node doc) {

        // Builds an audit Form like parseAuditFormFromNode, with one extra child, AppResponseId,
        // stored as text through setResponseId.
        Form currentForm = new Form();
        Node currNode;

        NodeList children = doc.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            currNode = children.item(i);
            String value;
            value = currNode.getTextContent();
            if (currNode.getNodeName().equals("AppFormId")) {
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
     * Builds an audit FormQuestion. Only AppFormQuestChildType and AppFormQuestPhotoSize are
     * converted, both with Integer.parseInt. The type code, parent id, required flag, display type
     * and next link stay text.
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
                // The required flag is stored as raw text, so "true", "1" or "" all pass through
                // unchanged for whatever reads the question later.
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
     * Builds one FormQuestionItem, an answer option of an audit question. Ids stay text, except
     * ProfileQItemId, which is parsed as a long and throws on empty text.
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

    public static Pair<String, String> parseAuditFormQuestionLinkedItemFromNode(
            Context context, Node item) {
        Node currNode;

        // Both ids start as empty strings, so a row lacking either child gives a Pair with "" in
        // that slot rather than null.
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
        // The Pair holds the question id first and the item id second; AppFormQuestId "5" and
        // AppFormQItemId "17" give ("5", "17").
        return new Pair<String, String>(linkedQuestionId, linkedItemId);
    }

    /**
     * Turns one saved answer row into a FormQuestionItem in two passes. The loop only collects
     * question id, type code, text, date and chosen item id into locals. The type code then
     * decides which of those values becomes the title and whether the chosen item id is kept.
     * Codes outside the handled lists, including an empty code, give null.
     */
    public static FormQuestionItem parseAuditFormResponseListQuestionFromNode(
            Context context, Node doc) {
        Node currNode;
        String quesId = "";
        String typeId = "";
        String textResp = "";
        String questionItemIdResponse = "";
        // dateResp stays 0 when no AppFormRespDate child is present, which is what the "DT" branch
        // then reports.
        long dateResp = 0;

        // The child count is read once, while the loop fetches getChildNodes() again on each pass
        // and takes item(i) from it.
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
                dateResp = BaseWSControlImpl
                        .getSOAPDateLong(value);
            } else if (currNode.getNodeName().equals("AppFormQItemId")
                    || currNode.getNodeName().equals("ItemId")) {
                // The chosen option's id may arrive under either "AppFormQItemId" or "ItemId";
                // both land in the same local.
                questionItemIdResponse = value;
            }
        }

        // For type codes "TX", "TM", "VO", "RC", "QC", "BC", "SI", "UD", "SA", "DD" and "UP" the
        // answer is the text itself, with an empty id. Example: type "TX", AppFormRespText "blue"
        // and AppFormQuestId "9" give title "blue", id "" and question id "9".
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

            // For "RB", "TO", "DL", "IQ", "EE", "CR", "EM" and "RI" the chosen option id is kept
            // as the item id next to the text; if neither item-id child was present the id is "".
            FormQuestionItem item = new FormQuestionItem();
            item.setId(questionItemIdResponse);
            item.setTitle(textResp);
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("DT")) {
            // For "DT" the title is the decimal form of dateResp, so a row without a date child
            // gives "0".
            FormQuestionItem item = new FormQuestionItem();
            item.setId("");
            item.setTitle("" + dateResp);
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("HR")) {
            // For "HR" the "HH:mm" text is parsed with the default locale and time zone, and the
            // title becomes the epoch milliseconds of that time on 1 January 1970. Example in UTC:
            // "08:15" gives 8×3600000 + 15×60000 = 29700000; in another zone the number shifts by
            // that zone's offset.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                FormQuestionItem item = new FormQuestionItem();
                item.setTitle(sdf.parse(textResp).getTime() + "");
                item.setId("");
                item.setQuestionId(quesId);

                return item;
            } catch (ParseException e) {
                // An empty or malformed hour, such as "" or "8h15", makes parse throw
                // ParseException, and the answer is returned as null.
                return null;
            }
        } else
            return null;
    }

    /**
     * Builds a bare FormQuestionItem holding only the chosen option id, from AppFormQItemId or
     * ItemId, and the question id; title and value are left unset.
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
     * Builds an AuditFormStructure with its id, name and owning form id; both ids go through
     * Long.parseLong and throw on empty text.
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
     * Builds an InterventionProject. The id is stored as text and the name and category as
     * received.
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
                // The map flag is set true only for the exact text "true"; "True" or "1" set it
                // false, and a missing child leaves it untouched.
                project.setMap("true".equals(value));
            }
        }
        return project;
    }

    /**
     * Builds an intervention Form. InterventionId becomes the project id as text; coordinates are
     * parsed as doubles and ids as longs, each throwing on empty text. Response and validation
     * dates go through getSOAPDateLong, and the scan result, validator, user and theme names stay
     * text.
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
                // Double.parseDouble accepts "48.8566" or "-2.35", and tolerates surrounding
                // spaces, but throws on a comma decimal such as "48,8566" or on empty text.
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
                // AppFormPereId fills the fill-form id only while it still reads 0, so a non-zero
                // FillFormId takes priority in either order. Example: FillFormId 12 then
                // AppFormPereId 7 keeps 12; AppFormPereId 7 then FillFormId 12 ends at 12; with no
                // FillFormId the result is 7, provided the Form starts at 0.
                if (form.getFillFormId() == 0)
                    form.setFillFormId(Long.parseLong(value));
            } else if (currNode.getNodeName().equals("AppResponseIdPere")) {
                form.setFillFormResponseId(value);
            } else if (currNode.getNodeName().equals("AppResponseValideDate")) {
                form.setValidationDate(BaseWSControlImpl.getSOAPDateLong(value));
            } else if (currNode.getNodeName().equals("Validator")) {
                form.setValidator(value);
            } else if (currNode.getNodeName().equals("AppFormIsUnique")) {
                // The unique flag is true only for the exact text "true".
                form.setUnique("true".equals(value));
            }
        }
        return form;
    }

    /**
     * Builds an InterventionTheme: ThemeId and InterventionId are parsed as longs, and ThemeTitle
     * becomes the name.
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
        // Builds an AuditProject for a survey campaign, filling the same two fields as
        // parseAuditProjectFromNode but from the Certi-prefixed names; the id stays text.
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
     * Builds a campaign Form from Certi-prefixed children. CertiProjetId stays text, CertiFormId
     * and StructItemId are parsed as longs, and StructItemLevel as an int.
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
                form.setStructLevel(Integer.parseInt(value));
            } else if (currNode.getNodeName().equals("CertiResponseId")) {
                form.setResponseId(value);
            } else if (currNode.getNodeName().equals("CertiRespondor")) {
                // The respondent's name from CertiRespondor is stored through setUserName, and
                // CertiResponseDate goes through getSOAPDateLong into the response date.
                form.setUserName(value);
            } else if (currNode.getNodeName().equals("CertiResponseDate")) {
                form.setResponseDate(BaseWSControlImpl.getSOAPDateLong(value));
            }
        }
        return form;
    }

    /**
     * Builds a campaign FormQuestion with the same field mapping as the audit question parser,
     * plus CertiFormId parsed into the question's form id.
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
     * Builds a campaign answer option. Compared with the audit item parser it also reads the form
     * id as a long and reads no profile item id.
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
     * Campaign counterpart of the audit linked-item pair: question id first, option id second,
     * each "" when absent.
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
     * Campaign counterpart of parseAuditFormResponseListQuestionFromNode, with the same collection
     * pass and the same type-code dispatch, reading the Certi-prefixed names. Unhandled type codes
     * and unreadable hours give null.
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
            item.setTitle("" + dateResp);
            item.setQuestionId(quesId);

            return item;
        } else if (typeId.equals("HR")) {
            // Same "HH:mm" conversion as the audit version: "14:30" in UTC gives 14×3600000 +
            // 30×60000 = 52200000.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                FormQuestionItem item = new FormQuestionItem();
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
     * Builds a bare campaign answer item with only the chosen option id, from CertiFormQItemId or
     * ItemId, and the question id.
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

    /**
     * Builds an LQQuestionItem for a compliance answer. The function, issue, action and financial
     * texts go to the Legal1 to Legal4 setters, and the three Is flags become booleans by exact
     * comparison with "true".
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
                mResponseItem.setLegal5("true".equals(textContent));
            } else if (node.getNodeName().equals("ResponseIsCriminal")) {
                mResponseItem.setLegal6("true".equals(textContent));
            } else if (node.getNodeName().equals("ResponseIsPenality")) {
                mResponseItem.setLegal7("true".equals(textContent));
            } else if (node.getNodeName().equals("ResponsePenality")) {
                // ResponsePenality's text also goes through setLegal7, the String overload chosen
                // by argument type, next to the boolean overload used for ResponseIsPenality.
                mResponseItem.setLegal7(textContent);
            }

        }
        return mResponseItem;
    }

    /**
     * Builds a CDQuestionItem. The three response dates and the origin go through
     * Integer.parseInt, so they arrive as plain integers rather than SOAP date strings; "3" gives
     * 3 and an empty value throws.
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
     * Builds an Ovourage from a large set of children. Ids and coordinates are parsed, dates go
     * through getSOAPDateLong, each OuvrageIs child becomes a boolean, and picture, type and time
     * fields stay text. OuvrageTypeId is parsed as an int, not a long.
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
                mProject.setBeginDate(BaseWSControlImpl.getSOAPDateLong(textContent));
            } else if (node.getNodeName().equals("CompanyNom")) {
                mProject.setCompanyName(textContent);
            } else if (node.getNodeName().equals("OuvrageDateLivraisonPrevue")) {
                mProject.setEndDate(BaseWSControlImpl.getSOAPDateLong(textContent));
            } else if (node.getNodeName().equals("OuvragePicture")) {
                mProject.setPicture(textContent);
            } else if (node.getNodeName().equals("OuvrageIsZone")) {
                // Each feature flag here is true only for the exact text "true"; "false", "1" or
                // "TRUE" all store false.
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
                // The pointage time is kept as raw text; nothing here checks its format.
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
                mProject.setLatitude(Double.parseDouble(textContent));
            } else if (node.getNodeName().equals("Longitude")) {
                mProject.setLongitude(Double.parseDouble(textContent));
            }
        }
        return mProject;
    }

    /**
     * Reads an Ouvrage type row into a MenuItem: the type id becomes the item id, its name the
     * title, the display text the display type, and the min and max counts are parsed as ints.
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
     * Builds a Form describing an Ouvrage form entry. OuvrageId becomes the project id as text,
     * OuvrageFormSection is stored as the form type, and PlanifyNextDate lands in the response
     * date through getSOAPDateLong.
     */
    public static Form parseOvourageFormFromNode(Context pContext, Node pNode) {
        Form mProject = new Form();

        NodeList xChildList = pNode.getChildNodes();
        for (int cIndex = 0; cIndex < xChildList.getLength(); cIndex++) {

            Node node = xChildList.item(cIndex);
            String textContent = node.getTextContent();
            if (node.getNodeName().equals("OuvrageId")) {
                mProject.setProjectId(textContent);
            } else if (node.getNodeName().equals("OuvrageFormId")) {
                mProject.setId(Long.parseLong(textContent));
            } else if (node.getNodeName().equals("OuvrageFormTitle")) {
                mProject.setTitle(textContent);
            } else if (node.getNodeName().equals("OuvrageFormSection")) {
                mProject.setType(textContent);
            } else if (node.getNodeName().equals("OuvrageFormIsPereId")) {
                // OuvrageFormIsPereId is stored as the unique flag, true only for exact "true".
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
                mProject.setResponseDate(BaseWSControlImpl.getSOAPDateLong(textContent));
            } else if (node.getNodeName().equals("PlanifyName")) {
                mProject.setTitle(textContent);
            } else if (node.getNodeName().equals("OuvrageFormIsScan")) {
                mProject.setScan("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageFormIsChrono")) {
                mProject.setChrono("true".equals(textContent));
            } else if (node.getNodeName().equals("OuvrageFormDuree")) {
                // OuvrageFormDuree is parsed as a long, so a decimal duration such as "1.5"
                // throws.
                mProject.setDuration(Long.parseLong(textContent));
            }
        }
        return mProject;
    }

    /**
     * Reads a dynamic section row into a MenuItem: OuvrageId goes to the project id, SectionId to
     * the item id, and the name, order and logo follow; order is parsed as a long.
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
     * Builds a Form for a saved Ouvrage response: response id and creator, creation date,
     * structure and theme, section type and step settings.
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
     * Builds a Fournisseur from its id, name and owning Ouvrage id; both ids throw on empty text.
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
     * Builds an OvourageTeam member from the lower-case children id, name, company, email, tel,
     * fonction and usertype, plus OuvrageId parsed as a long.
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
     * Reuses the Fournisseur type to carry a theme: ThemeId goes to the id, ThemeTitle to the name
     * and OuvrageFormSection to the type.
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
     * Builds an Ouvrage FormQuestion. Beyond the audit fields it reads colors, order, limit
     * settings, reference and step ids. QuestionId, StepId, RefId and the two Nb values are longs;
     * ChildType, PhotoSize and Civility are ints; limits, colors and order stay text.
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
                // The back picture is stored as the second file, next to OuvrageFormQuestFile as
                // the first.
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
                // The date flag is true only for the exact text "true".
                mResponseItem.setIsDate("true".equals(textContent));
            } else if (node.getNodeName().equals("QuestionFormat")) {
                mResponseItem.setQuestionFormat(textContent);
            } else if (node.getNodeName().equals("QuestionType")) {
                mResponseItem.setQuestionType(textContent);
            } else if (node.getNodeName().equals("QuestionId")) {
                // QuestionId is a separate numeric link stored as the event-linked question id,
                // distinct from OuvrageFormQuestId, which is the question's own text id.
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
                // RefId and RefTitle carry a linked reference; the id is parsed as a long and
                // throws on empty text.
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
     * Builds an Ouvrage answer option. Like the audit item it keeps ids as text except the form id
     * and ProfileQItemId, and it adds a label, an inactive picture and a bubble text.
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

    /**
     * Builds an OvourageStructure item with its own id, parent id, level, name, picture and owning
     * Ouvrage id. The tests are separate ifs rather than an else-if chain, but each child name
     * matches at most one of them, so the outcome is the same.
     */
    public static OvourageStructure parseOvourageStructureFromNode(Context context, Node projectNode) {
        Node structureNode;
        String nodeText;
        OvourageStructure structure = new OvourageStructure();
        NodeList structures = projectNode.getChildNodes();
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
                // StructItemParentId is parsed unguarded, so an item sent with an empty parent id
                // throws.
                structure.setParentId(Long.parseLong(nodeText));
            }
        }
        return structure;
    }

    /**
     * Builds an OvourageRequest. The request date goes through getSOAPDateLong and the four ids
     * through Long.parseLong, while name, company and comment are copied as text.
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
     * Builds an OvourageZone with four status flags, ask, validate, view and close, each set by
     * exact comparison with "true".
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
                // ZoneDateEstimated is stored as the zone's end date through getSOAPDateLong.
                zone.setEndDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("ZoneComment")) {
                zone.setComment(nodeText);
            }
        }
        return zone;
    }

    /**
     * Builds an OvourageDoc: ids are parsed, the begin and expiration dates go through
     * getSOAPDateLong, and the file, supplier, form and structure names stay text.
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
                // Here ResponseId is parsed as a long, whereas the form parsers keep their
                // response ids as text.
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
     * Converts one saved Ouvrage answer row into a FormQuestionItem. The loop only gathers values,
     * then the type code picks which value becomes the title. Each item built carries the question
     * id, response group id, parent question id and trigger flag. Unhandled codes, an unreadable
     * number for "IN", "ST" or "DU" and an unreadable hour give null.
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
        // Built once per call with the default locale and time zone; only the "HR" branch reads
        // it.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // The loop bound is re-evaluated through getChildNodes() on each pass, which gives the
        // same count as long as the node is not changed during parsing.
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
                // The boolean answer text is held in fileName and becomes the title for "BO", "YN"
                // and "IM" answers.
                fileName = nodeText;
            } else if (structureNode.getNodeName().equals("ResponseGroupeId")) {
                // ResponseGroupeId is parsed while collecting, so a non-numeric group id throws
                // NumberFormatException before any type check.
                sectionId = Long.parseLong(nodeText);
            } else if (structureNode.getNodeName().equals("OuvrageFormQuestIdPere")) {
                linkedQuestionId = nodeText;
            } else if (structureNode.getNodeName().equals("ResponseIsTrigger")) {
                // The trigger flag is true only for the exact text "true".
                isTrigger = "true".equals(nodeText);
            }
        }

        // The text codes, the audit list plus "AD", keep the response text as title with an empty
        // id. Example: "SI" with OuvrageFormRespText "ok" gives title "ok".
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
            // For "BO", "YN" and "IM" the title is the raw OuvrageFormRespBoolean text, such as
            // "true"; an absent child leaves it "".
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
                FormQuestionItem item = new FormQuestionItem();
                // For "IN", "ST" and "DU" the number text is parsed as a double and truncated
                // toward zero: "12.7" gives "12", "-3.9" gives "-3". An empty or malformed number
                // throws, and the catch turns that into null.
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
            // For "DC", "CE" and "PC" the number text is kept unchanged, so decimals such as
            // "12.7" survive.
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
            // Option codes keep the chosen option id with the response text; the id is "" if
            // neither OuvrageFormQItemId nor ItemId was present.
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
            // For "DT" the title is the getSOAPDateLong result as decimal text, or "0" when no
            // date child was present.
            item.setTitle(respDate + "");
            item.setQuestionId(optionId);
            item.setSectionId(sectionId);
            item.setLinkedQuestionId(linkedQuestionId);
            item.setTrigger(isTrigger);
            return item;
        } else if (optionName.equals("CO") || optionName.equals("GP")) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId("");
            // For "CO" and "GP" latitude and longitude are joined with a comma: "48.85" and "2.35"
            // give "48.85,2.35", and with both missing the title is just ",".
            item.setTitle(lati + "," + longi);
            item.setQuestionId(optionId);
            item.setSectionId(sectionId);
            item.setLinkedQuestionId(linkedQuestionId);
            item.setTrigger(isTrigger);
            return item;
        } else if (optionName.equals("HR")) {
            try {
                FormQuestionItem item = new FormQuestionItem();
                // For "HR" the response text is parsed as "HH:mm" and stored as epoch milliseconds
                // on 1 January 1970 in the default zone; "00:30" in UTC gives 1800000. A parse
                // failure returns null.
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

        // Any other code, including the empty one left by a missing type child, ends here with
        // null.
        return null;
    }

    /**
     * Builds an AdsCategory with id, name and parent category id. CategoriePereId is parsed
     * unguarded, so an empty parent id throws.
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
     * Builds a MediaField definition with id and order as longs and name and type as text.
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
     * Builds a MediaField that also carries its sequence id and a response text, on the same type
     * that parsMediaFieldFromNode fills.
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
     * Builds a MediaSequence, reading two levels of category.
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
            // The "Pere" category children become the category, while the plain Categorie children
            // below become the subcategory.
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
     * Builds a Media entry. The lower-case categoryid1/category1 and categoryid2/category2 pairs
     * map to the Category1 and Category2 fields, and MediaIsActif needs exact "true".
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
                // MediaCreationDate1 is a second date child stored in its own field, apart from
                // MediaCreationDate.
                model.setCreationDate1(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }




        }
        return model;
    }

    /**
     * Reuses AdsCategory to hold an ad filter: FiltreId becomes the id and FiltreName the name.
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
                // FiltreIsAdd goes through Integer.parseInt, so "1" gives 1 while "true" throws.
                model.setIsAdd(Integer.parseInt(nodeText));
            }
        }
        return model;
    }

    /**
     * Builds an AdsLocation from a structure item: id and level as longs, the name, and latitude
     * and longitude as doubles.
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
     * Builds an Ads entry. Ids, quantity and dates are converted and the rest stay text; the
     * active flag needs exact "true".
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
            if (structureNode.getNodeName().equals("AnnonceDate1")) {
                // AnnonceDate and AnnonceDate1 both call setDate, so they fill one field and the
                // ad keeps the one read second.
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
            if (structureNode.getNodeName().equals("AnnonceQuantity")) {
                // AnnonceQuantity is parsed as a double and stored through setQuality; "2.5" gives
                // 2.5.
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
            if (structureNode.getNodeName().equals("AnnonceIsActif")) {
                model.setActived("true".equals(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnonceAdsEndDate")) {
                model.setEndDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("AnnonceAdsBeginDate")) {
                model.setBeginDate(BaseWSControlImpl.getSOAPDateLong(nodeText));
            }
            if (structureNode.getNodeName().equals("FiltreId") || structureNode.getNodeName().equals("asFiltreId")) {
                // The filter id may come as FiltreId or asFiltreId; both are parsed into the same
                // field.
                model.setFilterId(Long.parseLong(nodeText));
            }
            if (structureNode.getNodeName().equals("FiltreName")) {
                model.setFilterName(nodeText);
            }


        }
        return model;
    }

    /** CRM **/
    public static AdsMessage parsAdsMessageFromNode(Context context,
			Node currentNode) {
		// Builds an AdsMessage for an ad's discussion; ad and message ids are parsed and the date
		// goes through getSOAPDateLong.
		AdsMessage message = new AdsMessage();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("AnnonceId")) {
				message.setAdsId(Long.parseLong(content));
			} else if (node.getNodeName().equals("MessageId")) {
				message.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("MessageDate")) {
				message.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("MessageAuthor")) {
				message.setAuthor(content);
			} else if (node.getNodeName().equals("MessageMessage")) {
				message.setMessage(content);
			} else if (node.getNodeName().equals("AnnuairePhoto")) {
				message.setPhoto(content);
			} else if (node.getNodeName().equals("AnnuaireId")) {
				// AnnuaireId is passed to setAuthorId as text, unparsed, unlike the numeric ad and
				// message ids.
				message.setAuthorId(content);
			}
		}
		return message;
	}
	
	/**
	 * Builds an AdsPhoto with the ad id, the full and mini picture references, and the picture's
	 * number.
	 */
	public static AdsPhoto parsAdsPhotoFromNode(Context context,
			Node currentNode) {
		AdsPhoto photo = new AdsPhoto();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("AnnonceId")) {
				photo.setAdsId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnoncePhotoPhoto")) {
				photo.setPhoto(content);
			} else if (node.getNodeName().equals("miniAnnoncePhotoPhoto")) {
				photo.setMiniPhoto(content);
			} else if (node.getNodeName().equals("AnnoncePhotoNumber")) {
				// AnnoncePhotoNumber goes through Integer.parseInt; "2" gives 2.
				photo.setNumber(Integer.parseInt(content));
			}
		}
		return photo;
	}
	
	/**
	 * Builds a recipient list entry for a service: id, name and the count read from "nb".
	 */
	public static SMSRecipientList parseCRMServicesFromNode(Context context, Node currentNode) {
		SMSRecipientList l = new SMSRecipientList();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("ServiceId")) {
				l.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("ServiceName")) {
				l.setName(content);
			} else if (node.getNodeName().equals("nb")) {
				l.setNumber(Integer.parseInt(content));
			}
		}
		// The type tag "SV" is set after the loop, outside any branch, so each list built here
		// carries it whatever the children held.
		l.setType("SV");
		
		return l;
	}
	
	/**
	 * Same shape as the service parser, reading CompetenceId and CompetenceNom, with the type tag
	 * "CP" set after the loop.
	 */
	public static SMSRecipientList parseCRMCompetenceFromNode(Context context, Node currentNode) {
		SMSRecipientList l = new SMSRecipientList();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("CompetenceId")) {
				l.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("CompetenceNom")) {
				l.setName(content);
			} else if (node.getNodeName().equals("nb")) {
				l.setNumber(Integer.parseInt(content));
			}
		}
		l.setType("CP");
		return l;
	}
	
	/**
	 * Builds an SMSRecipient: message id and recipient user id as longs, plus the recipient's
	 * name, response text and response date.
	 */
	public static SMSRecipient parseCRMSMSRecipientFromNode(Context context, Node currentNode) {
		SMSRecipient r = new SMSRecipient();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("SMSMessageId")) {
				r.setMessageId(Long.parseLong(content));
			} else if (node.getNodeName().equals("SMSDestinataireId")) {
				r.setUserId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireName")) {
				r.setUserName(content);
			} else if (node.getNodeName().equals("SMSResponse")) {
				r.setResponse(content);
			} else if (node.getNodeName().equals("SMSResponseDate")) {
				r.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			}
		}
		return r;
	}
	
	// CRM
	public static SMS parseCRMSMSFromNode(Context context, Node currentNode) {
		// Builds an SMS; ids and the type id are longs and the created date goes through
		// getSOAPDateLong.
		SMS sms = new SMS();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("SMSMessageId")) {
				sms.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireId")) {
				sms.setUserId(Long.parseLong(content));
			} else if (node.getNodeName().equals("SMSMessageType")) {
				sms.setType(content);
			} else if (node.getNodeName().equals("SMSMessageDate")) {
				sms.setCreatedDate(BaseWSControlImpl.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("SMSMessageTitle")) {
				sms.setTitle(content);
			} else if (node.getNodeName().equals("SMSMessageText")) {
				sms.setText(content);
			} else if (node.getNodeName().equals("SMSTypeId")) {
				sms.setTypeId(Long.parseLong(content));
			} else if (node.getNodeName().equals("SMSMessageActif")) {
				// The active flag needs exact "true", and the lower-case "recipient" child is
				// stored as text as sent.
				sms.setActived("true".equals(content));
			} else if (node.getNodeName().equals("recipient")) {
				sms.setRecipient(content);
			}
		}
		return sms;
	}
	
	/**
	 * Builds a Game with colors, icons and pictures. Icon, picture and position children stay
	 * text, and GameIsOne becomes a boolean by exact match.
	 */
	public static Game parseCRMGameFromNode(Context context, Node currentNode) {
		Game g = new Game();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GameId")) {
				g.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GameTitle")) {
				g.setTitle(content);
			} else if (node.getNodeName().equals("GameType")) {
				g.setType(content);
			} else if (node.getNodeName().equals("GameBackgroundColor")) {
				// Color children are hex digits without the leading "#"; the parser adds it and
				// converts with Color.parseColor, so "FF8800" is read as "#FF8800" and eight
				// digits carry alpha first. An unknown color string throws
				// IllegalArgumentException, which is not caught here and aborts the whole Game.
				g.setBackgroundColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GameTextColor")) {
				g.setTextColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GameButtonColor")) {
				g.setButtonColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GameButtonText")) {
				g.setButtonTextColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GameButtonHightlight")) {
				g.setButtonHightlightColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GamePersoPosition")) {
				g.setIconPosition(content);
			} else if (node.getNodeName().equals("GameIsOne")) {
				g.setOne("true".equals(content));
			} else if (node.getNodeName().equals("GamePerso")) {
				g.setIcon(content);
			} else if (node.getNodeName().equals("GamePersoGood")) {
				g.setGoodIcon(content);
			} else if (node.getNodeName().equals("GamePersoWrong")) {
				g.setWrongIcon(content);
			} else if (node.getNodeName().equals("GameBtGood")) {
				g.setIconBtGood(content);
			} else if (node.getNodeName().equals("GameBtWrong")) {
				g.setIconBtWrong(content);
			} else if (node.getNodeName().equals("GamePicture")) {
				g.setPicture(content);
			} else if (node.getNodeName().equals("GameBackGround")) {
				g.setGameBackground(content);
			}
		}
		return g;
	}
	
	/**
	 * Builds a GameQuestion with type, order, text, media references and up to four response
	 * texts.
	 */
	public static GameQuestion parseCRMGameQuestionFromNode(Context context, Node currentNode) {
		GameQuestion g = new GameQuestion();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("QuestionId")) {
				g.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GameId")) {
				g.setGameId(Long.parseLong(content));
			} else if (node.getNodeName().equals("QuestionType")) {
				g.setType(content);
			} else if (node.getNodeName().equals("QuestionOrder")) {
				g.setOrder(Long.parseLong(content));
			} else if (node.getNodeName().equals("QuestionTitle")) {
				g.setTitle(content);
			} else if (node.getNodeName().equals("QuestionText")) {
				g.setText(content);
			} else if (node.getNodeName().equals("QuestionPicture")) {
				g.setPicture(content);
			} else if (node.getNodeName().equals("QuestionVideo")) {
				g.setVideo(content);
			} else if (node.getNodeName().equals("QuestionSound")) {
				g.setSound(content);
			} else if (node.getNodeName().equals("QuestionResponse1")) {
				g.setResponse1(content);
			} else if (node.getNodeName().equals("QuestionResponse2")) {
				g.setResponse2(content);
			} else if (node.getNodeName().equals("QuestionResponse3")) {
				g.setResponse3(content);
			} else if (node.getNodeName().equals("QuestionResponse4")) {
				g.setResponse4(content);
			} else if (node.getNodeName().equals("QuestionGood")) {
				// QuestionGood is parsed as an int and stored as the good response; an empty value
				// throws.
				g.setGoodResponse(Integer.parseInt(content));
			}
		}
		return g;
	}
	
	/**
	 * Builds a GameResponse summary: game id, title, picture, response date, and the good and
	 * total response counts as ints.
	 */
	public static GameResponse parseCRMGameResponseFromNode(Context context, Node currentNode) {
		GameResponse g = new GameResponse();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GameId")) {
				g.setGameId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GameTitle")) {
				g.setTitle(content);
			} else if (node.getNodeName().equals("GamePicture")) {
				g.setPicture(content);
			} else if (node.getNodeName().equals("GameResponseDate")) {
				g.setResponseDate(BaseWSControlImpl
						.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("GameNbGoodResponse")) {
				g.setNbGoodResponse(Integer.parseInt(content));
			} else if (node.getNodeName().equals("GameNbResponse")) {
				g.setNbResponse(Integer.parseInt(content));
			}
		}
		return g;
	}
	
	/** END - CRM**/
	
	
	/** DIGITAL **/
	public static DigitalGroup parsDigitalGroupFromNode(Context context,
			Node currentNode) {
		// Builds a DigitalGroup: id, name, the owner's id and name from the lower-case responsable
		// children, photo and profile.
		DigitalGroup g = new DigitalGroup();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GroupeId")) {
				g.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GroupeName")) {
				g.setName(content);
			} else if (node.getNodeName().equals("responsableid")) {
				g.setOwnerId(Long.parseLong(content));
			} else if (node.getNodeName().equals("responsable")) {
				g.setOwner(content);
			} else if (node.getNodeName().equals("Photogroup")) {
				g.setPhoto(content);
			} else if (node.getNodeName().equals("GroupeProfile")) {
				g.setProfile(content);
			}
		}
		return g;
	}
	
	/**
	 * Builds an OvourageTeam member for a digital group from lower-case contact children plus
	 * photo, QR code and profile.
	 */
	public static OvourageTeam parsDigitalTeamFromNode(Context context,
			Node currentNode) {
		OvourageTeam t = new OvourageTeam();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();

			if (node.getNodeName().equals("id")) {
				t.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("name")) {
				t.setName(content);
			} else if (node.getNodeName().equals("company")) {
				t.setCompany(content);
			} else if (node.getNodeName().equals("email")) {
				t.setEmail(content);
			} else if (node.getNodeName().equals("tel")) {
				t.setTel(content);
			} else if (node.getNodeName().equals("mobile")) {
				t.setMobile(content);
			} else if (node.getNodeName().equals("fonction")) {
				t.setFunction(content);
			} else if (node.getNodeName().equals("GroupeId")) {
				// GroupeId is stored through setOvourageId, so that field holds a group id here.
				t.setOvourageId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuairePhoto")) {
				t.setPicture(content);
			} else if (node.getNodeName().equals("AnnuaireQrcode")) {
				t.setQrcode(content);
			} else if (node.getNodeName().equals("GroupeProfile")) {
				t.setGroupeProfile(content);
			}
		}
		return t;
	}
	
	/**
	 * Builds a lighter team entry from Annuaire-prefixed children, also recording the form id and
	 * the parent response id, both as longs.
	 */
	public static OvourageTeam parsDigitalTeam2FromNode(Context context, Node currentNode) {
		OvourageTeam t = new OvourageTeam();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("AnnuaireId")) {
				t.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireName")) {
				t.setName(content);
			} else if (node.getNodeName().equals("GroupeId")) {
				t.setOvourageId(Long.parseLong(content));
			} else if (node.getNodeName().equals("OuvrageFormId")) {
				t.setFormId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuairePhoto")) {
				t.setPicture(content);
			} else if (node.getNodeName().equals("ResponsePereId")) {
				t.setResponseId(Long.parseLong(content));
			}
		}
		return t;		
	}

	/**
	 * Builds an AdsMessage for a group message with id, author, date, text and photo.
	 */
	public static AdsMessage parsDigitalMessageFromNode(Context context,
			Node currentNode) {
		AdsMessage m = new AdsMessage();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("MessageId")) {
				m.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("MessageAuthor")) {
				m.setAuthor(content);
			} else if (node.getNodeName().equals("MessageDate")) {
				m.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("MessageMessage")) {
				m.setMessage(content);
			} else if (node.getNodeName().equals("AnnuairePhoto")) {
				m.setPhoto(content);
			} else if (node.getNodeName().equals("GroupeId")) {
				// GroupeId is stored through setAdsId, so the ad id field holds the group id here.
				m.setAdsId(Long.parseLong(content));
			}
		}
		return m;
	}
	
	
	/**
	 * Builds a DigitalGraphic definition: ids, name, type, display count and default display, with
	 * the active, graph and tab flags each from exact "true".
	 */
	public static DigitalGraphic parsDigitalGraphicFromNode(Context context,
			Node currentNode) {
		DigitalGraphic g = new DigitalGraphic();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GraphId")) {
				g.setGraphId(Long.parseLong(content));
			} else if (node.getNodeName().equals("OuvrageFormId")) {
				g.setFormId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphName")) {
				g.setName(content);
			} else if (node.getNodeName().equals("GraphIsActif")) {
				g.setActive("true".equals(content));
			} else if (node.getNodeName().equals("GraphType")) {
				g.setType(content);
			} else if (node.getNodeName().equals("GraphNbDisplay")) {
				g.setNbDisplay(Integer.parseInt(content));
			} else if (node.getNodeName().equals("OuvrageFormQuestTitle")) {
				g.setQuestTitle(content);
			} else if (node.getNodeName().equals("GraphActionX")) {
				g.setAction(content);
			} else if (node.getNodeName().equals("GroupeId")) {
				g.setGroupId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GroupeName")) {
				g.setGroupName(content);
			} else if (node.getNodeName().equals("GraphDefaultDisplay")) {
				g.setDefaultDisplay(content);
			} else if (node.getNodeName().equals("GraphIsGraph")) {
				g.setGraph("true".equals(content));
			} else if (node.getNodeName().equals("GraphIsTab")) {
				g.setTab("true".equals(content));
			}
		}
		return g;
	}
	
	/**
	 * Builds a GraphicColumn with its ids, question title, action, title and type.
	 */
	public static GraphicColumn parsDigitalGraphicColumnFromNode(Context context,
			Node currentNode) {
		GraphicColumn c = new GraphicColumn();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GraphId")) {
				c.setGraphId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphColumnId")) {
				c.setColumnId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphYQuestId")) {
				c.setQuestId(Long.parseLong(content));
			} else if (node.getNodeName().equals("OuvrageFormQuestTitle")) {
				c.setQuestTitle(content);
			} else if (node.getNodeName().equals("GraphAction")) {
				c.setAction(content);
			} else if (node.getNodeName().equals("GraphColumnTitle")) {
				c.setTitle(content);
			} else if (node.getNodeName().equals("GraphYRefValue")) {
				// The reference value and column value go through Float.parseFloat, so "12.5"
				// gives 12.5f and an empty value throws.
				c.setRefValue(Float.parseFloat(content));
			} else if (node.getNodeName().equals("GraphColumnType")) {
				c.setType(content);
			} else if (node.getNodeName().equals("GraphColumnValue1")) {
				c.setColumnValue(Float.parseFloat(content));
			}
		}
		return c;
	}
	
	/**
	 * Builds an X-axis data point with graph, question, user and group ids, question type,
	 * response text and date.
	 */
	public static GraphicColumnData parsDigitalGraphicColumnXDataFromNode(Context context,
			Node currentNode) {
		GraphicColumnData d = new GraphicColumnData();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GraphId")) {
				d.setGraphId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphXQuestId")) {
				d.setQuestId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireId")) {
				d.setUserId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GroupeId")) {
				d.setGroupId(Long.parseLong(content));
			} else if (node.getNodeName().equals("questiontype")) {
				d.setQuestionType(content);
			} else if (node.getNodeName().equals("OuvrageFormRespText")) {
				d.setText(content);
			} else if (node.getNodeName().equals("Column1")  || node.getNodeName().equals("number")) {
				// The value comes from "Column1" or "number", both parsed as floats into the same
				// field.
				d.setValue(Float.parseFloat(content));
			} else if (node.getNodeName().equals("OuvrageFormRespDate")) {
				d.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			}
		}
		return d;
	}
	
	/**
	 * Builds a Y-axis data point. It also reads the column id, response id and label, which the X
	 * parser does not.
	 */
	public static GraphicColumnData parsDigitalGraphicColumnYDataFromNode(Context context, Node currentNode) {
		GraphicColumnData dy = new GraphicColumnData();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GraphId")) {
				dy.setGraphId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphXQuestId")) {
				dy.setQuestId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireId")) {
				dy.setUserId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GroupeId")) {
				dy.setGroupId(Long.parseLong(content));
			} else if (node.getNodeName().equals("questiontype")) {
				dy.setQuestionType(content);
			} else if (node.getNodeName().equals("OuvrageFormRespText")) {
				dy.setText(content);
			} else if (node.getNodeName().equals("yvalue")) {
				// "yvalue" fills the value and "number" fills a separate number field, whereas the
				// X parser sends "number" into the value.
				dy.setValue(Float.parseFloat(content));
			} else if (node.getNodeName().equals("number")) {
				dy.setNumber(Float.parseFloat(content));
			} else if (node.getNodeName().equals("OuvrageFormRespDate")) {
				dy.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("GraphColumnId")) {
				dy.setColumnId(Long.parseLong(content));
			} else if (node.getNodeName().equals("ResponseId")) {
				dy.setResponseId(Long.parseLong(content));
			} else if (node.getNodeName().equals("ylabel")) {
				dy.setLabel(content);
			}
		}
		return dy;
	}

	/** END - DIGITAL **/

	public static GraphicColumnData parsDigitalGraphicColumnXDataV2FromNode(
			Context context, Node node) {
		// Another X-axis reading: "xvalue" fills the value and "xlabel" is stored as the text,
		// next to graph, question, user, group and response ids.
		GraphicColumnData data = new GraphicColumnData();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
	 * Builds a Form for a digital group. OuvrageFormPereId and OuvrageFormDureeSeize are parsed as
	 * ints and the other ids as longs, while the size text and step type stay text.
	 */
	public static Form parseDigitalFormFromNode(Context context, Node node) {
		Form form = new Form();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			String text = child.getTextContent();
			// Several fields accept alternative names: GroupeId or GroupeId1 for the project id,
			// StructItemId or ThemeId for the structure id, StructItemName or ThemeTitle for its
			// name, and FormId2 or formid2 for the fill-form id.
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
	 * Builds a FormStep: form id, step id and order as longs, plus the step name.
	 */
	public static FormStep parseDigitalFormStepFromNode(Context context, Node node) {
		FormStep form = new FormStep();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Builds an Event. EventBeginDate and EventEndDate go through getSOAPDateLong, while hours
		// and minutes are separate int children stored beside them. Duration, intensity and the
		// period id are parsed as longs.
		Event event = new Event();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Builds an EventCategory. Its EventCatIs children are boolean switches, each true only
		// for exact "true". EventCatRecipient and EventCatRecipient1 are two different children
		// stored in two fields.
		EventCategory event = new EventCategory();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Builds an event FormQuestion with the same field mapping as the other question parsers;
		// EventCatId becomes the form id, and the category comes from "EventCategoryCategory".
		FormQuestion question = new FormQuestion();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Builds an event answer option; EventCatId becomes the form id as a long, and the other
		// ids stay text.
		FormQuestionItem item = new FormQuestionItem();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Converts one saved event answer into a FormQuestionItem. Unlike the audit and Ouvrage
		// versions it fills id, question id and form id before checking the type, so an unknown or
		// missing type code yields an item with no title instead of null.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		FormQuestionItem item = new FormQuestionItem();
		String questionTypeId = "";
		String questionId = "";
		String questionId2 = "";
		String responseText = "";
		String gpsLatitude = "";
		String gpsLongitude = "";
		// eventCatId receives the EventId child and becomes the item's form id.
		long eventCatId = 0;
		String responseNumber = "";
		// chech holds the EventCatRespBoolean text and is read only for "BO", "YN" and "IM".
		String chech = "";
		long eventDate = 0;
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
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
		// These three are set before the type check, so they stay on the returned item for each
		// code except a successful "HR".
		item.setId("");
		item.setQuestionId(questionId);
		item.setFormId(eventCatId);
		// The text codes include "AD" and keep the response text as the title, e.g. "abc" stays
		// "abc".
		if (questionTypeId.equals("TX") || questionTypeId.equals("TM") || questionTypeId.equals("VO")
				|| questionTypeId.equals("RC") || questionTypeId.equals("QC") || questionTypeId.equals("BC")
				|| questionTypeId.equals("SI") || questionTypeId.equals("AD") || questionTypeId.equals("UD")
				|| questionTypeId.equals("SA") || questionTypeId.equals("DD") || questionTypeId.equals("UP")) {
			item.setTitle(responseText);
		} else if (questionTypeId.equals("RB") || questionTypeId.equals("TO") ||
				questionTypeId.equals("DL") || questionTypeId.equals("IQ") || questionTypeId.equals("EE")
				|| questionTypeId.equals("CR") || questionTypeId.equals("EM") || questionTypeId.equals("RI")) {
			// Option codes replace the empty id with the chosen option id from EventCatQItemId or
			// ItemId.
			item.setId(questionId2);
			item.setTitle(responseText);
		} else if (questionTypeId.equals("DT")) {
			// For "DT" the title is the date number as text, "0" when no EventCatRespDate child
			// was present.
			item.setTitle(String.valueOf(eventDate));
		} else if (questionTypeId.equals("CO") || questionTypeId.equals("GP")) {
			item.setId("");
			// For "CO" and "GP" the title is latitude, comma, longitude, such as "48.85,2.35".
			item.setTitle(gpsLatitude + "," + gpsLongitude);
		} else if (questionTypeId.equals("IN") || questionTypeId.equals("CE") || questionTypeId.equals("PC")) {
			// For "IN", "CE" and "PC" the number is truncated toward zero, "7.9" giving "7". There
			// is no try here, so an empty or malformed number throws NumberFormatException out of
			// the method; parseOvourageFormResponseListQuestionFromNode keeps "CE" and "PC" as
			// text instead.
			item.setTitle((long) Double.parseDouble(responseNumber) + "");
		} else if (questionTypeId.equals("DC") || questionTypeId.equals("DU")) {
			// For "DC" and "DU" the number text is kept unchanged.
			item.setTitle(responseNumber);
		} else if (questionTypeId.equals("BO") || questionTypeId.equals("YN") || questionTypeId.equals("IM")) {
			item.setTitle(chech);
		} else if (questionTypeId.equals("HR")) {
			// the hour answer is stored as the millisecond value of the parsed "HH:mm" text
			try {
				// For "HR" a fresh item replaces the one prepared above, so on success the form id
				// from EventId is not carried over. On ParseException the prepared item is
				// returned with id "", the question id, the form id and no title.
				item = new FormQuestionItem();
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
		// Builds an Alert: report id and date, user and group ids, level as an int, photo, and the
		// user's name from the lower-case "name" child.
		Alert alert = new Alert();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Builds an AlertSignal from only the report id and the column title.
		AlertSignal alert = new AlertSignal();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Builds a ProfileAlert; the level and count are ints, the group id a long, and the all
		// flag needs exact "true".
		ProfileAlert alert = new ProfileAlert();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Builds a ProfileAlertLine linking an alert to a graph column and to a column to check,
		// with an action text and a day count parsed as an int.
		ProfileAlertLine alert = new ProfileAlertLine();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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
		// Builds an AdsFAQ entry with a numeric id, question text and response text.
		AdsFAQ item = new AdsFAQ();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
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

  /**
   * Builds a profile FormQuestion and attaches the user's saved answer to it. The loop fills the
   * question's fields directly and gathers answer values in locals. The type code then decides
   * whether one FormQuestionItem is added to getAnswers(), stamped with the given user id. The
   * question is returned even when no answer is added.
   */
  public static FormQuestion parseProfileFormQuestionFromNode(String currentuserId, Node node) {

    FormQuestion formQuestion = new FormQuestion();
    NodeList nodeChildList = node.getChildNodes();

    // The "HH:mm" formatter uses the default locale and time zone, so the same hour text gives
    // different millisecond values on devices in different zones.
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    String questionId = "";
    String title = "";
    String linkedId = "";
    long respGroupID = 0;
    String respNumber = "";
    String respBoolean = "";
    String respLat = "";
    String respLng = "";
    long timestamp = 0;

    for (int i = 0; i < nodeChildList.getLength(); i++) {
      Node nodeChild = nodeChildList.item(i);
      String nodeChildValue = nodeChild.getTextContent();
      if (nodeChild.getNodeName().equals("ProfileQuestId")) {
        formQuestion.setId(nodeChildValue);
        // The question id is kept both on the question and in a local so the answer built later
        // can carry it.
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
        formQuestion.setEventLinkedQuestionId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("StepId")) {
        formQuestion.setStepId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("AnnuaireRespText")) {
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
        // The response group id is parsed eagerly, set on the question as its section id and
        // reused for the answer; a non-numeric value throws before any answer is built.
        respGroupID = Long.parseLong(nodeChildValue);
        formQuestion.setSectionId(respGroupID);
      }

    }

    // for text...
    if (formQuestion.getType().equals("TX") || formQuestion.getType().equals("TM") ||
        formQuestion.getType().equals("VO") ||
        formQuestion.getType().equals("RC") || formQuestion.getType().equals("QC") ||
        formQuestion.getType().equals("BC") || formQuestion.getType().equals("AD")) {

      // For the text codes an answer is added only when the text is non-empty, so an empty or
      // missing AnnuaireRespText leaves getAnswers() as it was.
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
        // The select-like codes follow the same rule: the answer is added only when the text is
        // non-empty.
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
      // For "BO", "YN" and "IM" an answer is added even when no AnnuaireRespBoolean child was
      // sent, with title "".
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
        // The number is parsed as a double and stored as its whole part: "4.8" gives "4" and
        // "-2.5" gives "-2". A failure is caught and leaves the question without an answer.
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
      // For "DC", "CE" and "PC" the number text is kept as is, so "4.8" stays "4.8".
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
      // timestamp is 0 when no AnnuaireRespDate child was present, giving the title "0".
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
      // With both coordinates missing the title is just ",".
      answer.setTitle(respLat + "," + respLng);
      answer.setQuestionId(questionId);
      answer.setUserId(currentuserId);
      answer.setSectionId(respGroupID);
      answer.setLinkedQuestionId(linkedId);
      formQuestion.getAnswers().add(answer);
    }
    else if (formQuestion.getType().equals("HR")){
      // The hour text is parsed as "HH:mm" into epoch milliseconds; "23:59" in UTC gives
      // 23×3600000 + 59×60000 = 86340000. An empty or malformed hour adds no answer.
      try {
        // an hour
        // we store the hour as a timestamp
        Date d = timeFormat.parse(title);
        FormQuestionItem answer = new FormQuestionItem();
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

    // The answer list is appended to only; nothing here clears getAnswers() first.
    return formQuestion;

  }


  /**
   * Builds a profile answer option, this overload taking the user id as text. Ids stay text and
   * "checked" becomes a boolean by exact match.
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
        itemQuest.setChecked("true".equals(nodeChildValue));
      }
    }
    // The user id is set after the loop, unconditionally, so each option built here carries it.
    itemQuest.setUserId(currentuserId);
    return itemQuest;
  }

  /**
   * Builds a CAB record: ids through Long.parseLong, dates through getSOAPDateLong, the duration
   * through Float.parseFloat, and free-text fields as received.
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
        // The domain color is hex without "#". A bad value makes Color.parseColor throw
        // IllegalArgumentException, which is caught so the rest of the CAB still parses and the
        // color stays unset; this is the only color read in the file guarded this way.
        try {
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
        // The ECAB flag needs exact "true".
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
        // CABDuree is a float, so "1.5" gives 1.5f and "1,5" throws.
        cab.setCABDuree(Float.parseFloat(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABIsArret")) {
        // The arrest flag is stored on its own, apart from the CABIsECAB flag.
        cab.setCABIsArret("true".equals(nodeChildValue));
      }
      else
      if (nodeChild.getNodeName().equals("CABDatePlanification1")) {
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
   * Builds a Form for a CAB type with id, title, section type, type id and size settings.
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
        // Here OuvrageFormIsPereId sets the step flag, whereas the Ouvrage and digital form
        // parsers send the same child to setUnique.
        form.setStep("true".equals(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("TypeId")) {
        form.setTypeId(Long.parseLong(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormSeize")) {
        form.setFormSize(nodeChildValue);
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormDureeSeize")) {
        form.setFormDureeSize(Integer.parseInt(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("OuvrageFormIsSeizeEnd")) {
        form.setSizeEnd("true".equals(nodeChildValue));
      }
    }

    return form;
  }


  /**
   * Builds a Form describing a saved CAB response with response id, creator, user id, date, theme
   * and form id.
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
        // CABId is stored twice, as text, in both the group id and the project id.
        form.setGroupID(nodeChildValue);
        form.setProjectId(nodeChildValue);
      }
    }

    return form;
  }


  /**
   * Builds a TimeSheet entry: ids as longs, the date via getSOAPDateLong, and names as text.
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
        // The duration goes through Float.parseFloat, so "7.5" gives 7.5f.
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
   * Builds a Booking with booking, user and structure ids.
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
        // Begin and end dates go through getSOAPDateLongWithTimeZone rather than getSOAPDateLong,
        // as in the checklist, store and formation parsers further down.
        booking.setDateBegin(BaseWSControlImpl.getSOAPDateLongWithTimeZone(nodeChildValue));
      }
      else if (nodeChild.getNodeName().equals("BookingDateEnd")) {
        booking.setDateEnd(BaseWSControlImpl.getSOAPDateLongWithTimeZone(nodeChildValue));
      }
    }

    return booking;
  }

  /**
   * Reuses OvourageTeam to list who read a group message: user id, name and the read date.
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
   * Builds a DR from only RefId and RefTitle.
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

	/**
	 * Builds a DRConfigObject describing one reference column. Flags use exact "true"; the limit
	 * values stay text while their ids and the column id and order are parsed as longs.
	 */
	public static DRConfigObject parseDRConfigObjectFromNode( Context oContext, Node oNode ){
		DRConfigObject oConfigObject = new DRConfigObject();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			// Value and name are read once per child into sValue and sNode, and each branch
			// compares sNode.
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "RefColumnId" ) ){
				oConfigObject.setColumnId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "RefId" ) ){
				oConfigObject.setRefId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "RefColumnName" ) ){
				oConfigObject.setColumnName( sValue );
			} else if( sNode.equals( "RefColumnOrder" ) ){
				oConfigObject.setColumnOrder( Long.parseLong( sValue ) );
			} else if( sNode.equals( "RefColumnIsTitle" ) ){
				oConfigObject.setTitle( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsFilter" ) ){
				oConfigObject.setFilter( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsList" ) ){
				oConfigObject.setList( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsCard" ) ){
				oConfigObject.setCard( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsField" ) ){
				oConfigObject.setField( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsPercent" ) ){
				oConfigObject.setPercent( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnNameDisplay" ) ){
				oConfigObject.setDisplayName( sValue );
			} else if( sNode.equals( "RefColumnIsAlert" ) ){
				oConfigObject.setAlert( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnIsTrigger" ) ){
				oConfigObject.setTrigger( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnIsLimitInf" ) ){
				oConfigObject.setLimitInf( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnIsLimitSup" ) ){
				oConfigObject.setLimitSup( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnType" ) ){
				oConfigObject.setType( sValue );
			} else if( sNode.equals( "RefColumnLimitInfValue" ) ){
				oConfigObject.setLimitInfValue( sValue );
			} else if( sNode.equals( "RefColumnLimitSupValue" ) ){
				oConfigObject.setLimitSupValue( sValue );
			} else if( sNode.equals( "RefColumnLimitPercentValue" ) ){
				oConfigObject.setLimitPercentValue( sValue );
			} else if( sNode.equals( "RefColumnIsLink" ) ){
				oConfigObject.setLink( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnIsLinkData" ) ){
				oConfigObject.setLinkData( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnValue0" ) ){
				oConfigObject.setValue0(sValue);
			} else if( sNode.equals( "RefColumnValue1" ) ){
				oConfigObject.setValue1(sValue);
			} else if( sNode.equals( "RefColumnLimitInfId" ) ){
				oConfigObject.setLimitInfId(Long.parseLong( sValue ));
			} else if( sNode.equals( "RefColumnLimitSupId" ) ){
				oConfigObject.setLimitSupId(Long.parseLong( sValue ));
			} else if( sNode.equals( "RefColumnLimitPercentId" ) ){
				oConfigObject.setLimitPercentId(Long.parseLong( sValue ));
			}
		}
		return oConfigObject;
	}
    
	/**
	 * Copies each child into getValues() keyed by its node name, with no filtering, so whitespace
	 * text children also appear under the name "#text".
	 */
	public static DRData parseDRDataFromNode( Context oContext, Node oNode ){
		DRData oConfigObject = new DRData();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			oConfigObject.getValues().put(oChildNode.getNodeName(),oChildNode.getTextContent());
		}
		return oConfigObject;
	}
	
	/**
	 * Builds a DRAnswer with its question, saved form and answer ids as longs and the title,
	 * column name, value and default as text.
	 */
	public static DRAnswer parseDRAnswerFromNode( Context oContext, Node oNode ){
		DRAnswer oConfigObject = new DRAnswer();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "ResponseQuestId" ) ){
				oConfigObject.setResponseQuestId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "ResponseId" ) ){
				oConfigObject.setSavedFormId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "OuvrageFormQuestId" ) ){
				oConfigObject.setQuestId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "ResponseTitle" ) ){
				oConfigObject.setColumnDisplayName( sValue );
			} else if( sNode.equals( "RefColumnName" ) ){
				oConfigObject.setColumnName( sValue );
			} else if( sNode.equals( "ResponseResponse" ) ){
				oConfigObject.setValue(sValue );
			} else if( sNode.equals( "ResponseDefault" ) ){
				oConfigObject.setDefaultValue(sValue );
			} else if( sNode.equals( "ResponsePercent" ) ){
				// ResponsePercent and the two limits are parsed as doubles; an empty value throws.
				oConfigObject.setPercent(Double.parseDouble(sValue ));
			} else if( sNode.equals( "ResponseLimitInf" ) ){
				oConfigObject.setMin(Double.parseDouble(sValue ));
			} else if( sNode.equals( "ResponseLimitSup" ) ){
				oConfigObject.setMax(Double.parseDouble(sValue ));
			} else if( sNode.equals( "ResponseColumnIsLimitInf" ) ){
				// ResponseColumnIsLimitInf and Sup also go through setMin and setMax, but as
				// booleans, the overload chosen by argument type.
				oConfigObject.setMin( "true".equals(sValue ) );
			} else if( sNode.equals( "ResponseColumnIsLimitSup" ) ){
				oConfigObject.setMax( "true".equals(sValue ) );
			}else if( sNode.equals( "ResponseIsTrigger" ) ){
				oConfigObject.setTrigger( "true".equals(sValue ) );
			}
		}
		return oConfigObject;
	}
    	
	
	/**
	 * Builds an AccessTask.AccessResult; id, version and status are parsed as ints, so a value
	 * beyond the int range throws.
	 */
	public static AccessTask.AccessResult parseAccessResult( Context oContext , Node oNode ) {
		AccessTask.AccessResult oR = new AccessTask.AccessResult();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "IntelId" ) ){
				oR.setId( Integer.parseInt( sValue ) );
			} else if( sNode.equals( "IntelTitle" ) ){
				oR.setTitle( sValue );
			} else if( sNode.equals( "IntelVersion" ) ){
				oR.setVersion( Integer.parseInt( sValue ) );
			} else if( sNode.equals( "IntelStatut" ) ){
				oR.setStatus( Integer.parseInt( sValue ) );
			} else if( sNode.equals( "IntelStep2Type" ) ){
				oR.setStep2Type( sValue );
			} 
		}
		return oR;
	}
    
	/**
	 * Builds an IntelQuestion with id, order, version and intel id as longs and the unique flag
	 * from exact "true".
	 */
	public static IntelQuestion parseIntelQuestion( Context oContext,  Node oNode ) {
		IntelQuestion oQuestion = new IntelQuestion();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "IntelQuestionId" ) ){
				oQuestion.setId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionTitle" ) ){
				oQuestion.setTitle( sValue );
			} else if( sNode.equals( "IntelQuestionOrder" ) ){
				oQuestion.setOrder( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionVersion" ) ){
				oQuestion.setVersion( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionIsUnique" ) ){
				oQuestion.setUnique( "true".equals( sValue ) );
			} else if( sNode.equals( "IntelId" ) ){
				oQuestion.setIntelId( Long.parseLong( sValue ) );
			} 
		}
		return oQuestion;
	}

	/**
	 * Builds an IntelResponse with device id, date, question id, user id and question version.
	 */
	public static IntelResponse parseIntelResponse( Context oContext,  Node oNode ) {
		IntelResponse oIR = new IntelResponse();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			// Two naming schemes are accepted: IntelResponseId or IntelQuestionStep2Id for the
			// response id, and IntelResponse or IntelQuestionStep2Title for the text.
			if( sNode.equals( "IntelResponseId" ) || sNode.equals("IntelQuestionStep2Id") ){
				oIR.setResponseId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelResponseDevice" ) ){
				oIR.setDeviceId( sValue );
			} else if( sNode.equals( "IntelResponse" ) || sNode.equals("IntelQuestionStep2Title") ){
				oIR.setResponse( sValue );
			} else if( sNode.equals( "IntelResponseDate" ) ){
				oIR.setResponseDate( BaseWSControlImpl.getSOAPDateLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionId" ) ){
				oIR.setQuestionId(Long.parseLong( sValue ) );
			} else if( sNode.equals( "AnnuaireId" ) ){
				oIR.setUserId( Long.parseLong(sValue) );
			} else if( sNode.equals( "IntelQuestionVersion" ) ){
				oIR.setQuestionVersion(Long.parseLong( sValue ));
			}
		}
		return oIR;
	}
    
	/**
	 * Builds an IntelStep2Action: history id, response id, parent id and question version as
	 * longs, plus the action text.
	 */
	public static IntelStep2Action parseIntelStep2Action( Context oContext,  Node oNode ) {
		IntelStep2Action oIS2A = new IntelStep2Action();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "Step2HistoId" ) ){
				oIS2A.setHistoryId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionStep2Id" ) ){
				oIS2A.setResponseId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "Step2Action" ) ){
				oIS2A.setAction( sValue );
			} else if( sNode.equals( "IntelQuestionStep2IdFather" ) ){
				oIS2A.setFatherId(Long.parseLong( sValue ));
			} else if( sNode.equals( "IntelQuestionVersion" ) ){
				oIS2A.setQuestionVersion(Long.parseLong( sValue ));
			}
		}
		return oIS2A;
	}
    
	/**
	 * Builds an IntelResponse from the step-2 names only: response id, text and question id.
	 */
	public static IntelResponse parseIntel2Response( Context oContext,  Node oNode ) {
		IntelResponse oIR = new IntelResponse();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "IntelQuestionStep2Id" ) ){
				oIR.setResponseId( Long.parseLong( sValue ) );
			}  else if( sNode.equals("IntelQuestionStep2Title") ){
				oIR.setResponse( sValue );
			}  else if( sNode.equals( "IntelQuestionId" ) ){
				oIR.setQuestionId(Long.parseLong( sValue ) );
			}
		}
		return oIR;
	}
    
    
    /**
     * Builds an FXConfig. GroupeFX is parsed as an int and the question order as a long.
     */
    public static FXConfig parseFXConfigFromNode( Context oContext, Node oNode ){
		FXConfig oConfigObject = new FXConfig();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "OuvrageFormQuestId" ) ){
				oConfigObject.setQuestionId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "GroupeId" ) ){
				oConfigObject.setGroupId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "GroupeFX" ) ){
				oConfigObject.setFxId( Integer.parseInt( sValue ) );
			} else if( sNode.equals( "FXIsTitle" ) ){
				oConfigObject.setTitle( "true".equals( sValue ) );
			} else if( sNode.equals( "FXIsListe" ) ){
				oConfigObject.setList( "true".equals( sValue ) );
			} else if( sNode.equals( "FXIsFilter" ) ){
				oConfigObject.setFilter( "true".equals( sValue ) );
			} else if( sNode.equals( "FxIsCard" ) ){
				// The card flag is read from "FxIsCard" with a lower-case x, while the other flags
				// use FXIs names; a child spelled "FXIsCard" would be ignored.
				oConfigObject.setCard( "true".equals( sValue ) );
			} else if( sNode.equals( "OuvrageFormQuestTitle" ) ){
				oConfigObject.setQuestionTitle(sValue);
			} else if( sNode.equals( "OuvrageFormQuestTypeId" ) ){
				oConfigObject.setQuestionType(sValue);
			} else if( sNode.equals( "OuvrageFormQuestOrder" ) ){
				oConfigObject.setQuestionOrder(Long.parseLong(sValue));
			} 
		}
		return oConfigObject;
	}
    
    /**
     * Builds an IntelResponse like parseIntel2Response and also reads "theresult".
     */
    public static IntelResponse parseIntelExterneQuestionResponseResult( Context oContext,  Node oNode ) {
		IntelResponse oIR = new IntelResponse();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "IntelQuestionStep2Id" ) ){
				oIR.setResponseId( Long.parseLong( sValue ) );
			}  else if( sNode.equals("IntelQuestionStep2Title") ){
				oIR.setResponse( sValue );
			}  else if( sNode.equals( "IntelQuestionId" ) ){
				oIR.setQuestionId(Long.parseLong( sValue ) );
			} else if( sNode.equals( "theresult" ) ){
				// "theresult" goes through Float.parseFloat into the average, so "3.75" gives
				// 3.75f.
				oIR.setAvg(Float.parseFloat(sValue));
			}
		}
		return oIR;
	}
    
    /**
     * Builds a FormQuestionResponse. Ids are longs and the date goes through getSOAPDateLong.
     */
    public static FormQuestionResponse parseFormQuestionResponseFromNode( Context oContext, Node oNode ){
		FormQuestionResponse oConfigObject = new FormQuestionResponse();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "OuvrageFormQuestId" ) ){
				oConfigObject.setQuestionId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "OuvrageFormRespText" ) ){
				oConfigObject.setRespText( sValue );
			} else if( sNode.equals( "OuvrageFormRespDate" ) ){
				oConfigObject.setRespDate(BaseWSControlImpl.getSOAPDateLong( sValue )) ;
			} else if( sNode.equals( "OuvrageFormQItemId" ) ){
				oConfigObject.setRespItemId(Long.parseLong(sValue));
			} else if( sNode.equals( "OuvrageFormRespNumber" ) ){
				// Number, latitude and longitude are parsed inside their own try blocks, so a bad
				// value leaves that field unset and the rest of the row continues.
				try{
					oConfigObject.setRespNumber(Double.parseDouble(sValue));
				}catch(Exception e){
					// unparsable numbers are skipped
				}
			} else if( sNode.equals( "OuvrageFormRespLatitude" ) ){
				try{
					oConfigObject.setRespLatitude( Double.parseDouble( sValue ) );
				}catch(Exception e){
					// unparsable numbers are skipped
				}
			} else if( sNode.equals( "OuvrageFormRespLongitude" ) ){
				try{
					oConfigObject.setRespLongitude(Double.parseDouble(sValue));
				}catch(Exception e){
					// unparsable numbers are skipped
				}
			}else if( sNode.equals( "OuvrageFormRespBoolean" ) ){
				// OuvrageFormRespBoolean goes through Integer.parseInt without a guard, so "1"
				// gives 1 but "true" throws NumberFormatException out of the method.
				oConfigObject.setRespBoolean(Integer.parseInt(sValue));
			}else if( sNode.equals( "GroupeId" ) ){
				oConfigObject.setGroupId(Long.parseLong(sValue));
			}else if( sNode.equals( "ResponseId" ) ){
				oConfigObject.setResponseId(Long.parseLong(sValue));
			}else if( sNode.equals( "GroupeFX" ) ){
				oConfigObject.setFxId(Integer.parseInt(sValue));
			}else if( sNode.equals( "ResponseTitle" ) ){
				oConfigObject.setResponseTitle(sValue);
			}
		}
		return oConfigObject;
	}
    
       
    /**
     * Builds a SpecificModulePL from Palmares children: ids and rank as longs, the date via
     * getSOAPDateLong, and edition and competition as text.
     */
    public static SpecificModulePL parseSpecificModulePSFromNode( Context oContext, Node oNode ){    	
    	SpecificModulePL oPalmares= new SpecificModulePL();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "PalmaresId" ) ){
				oPalmares.setId(Long.parseLong(sValue));
			} else if( sNode.equals( "AnnuaireId" ) ){
				oPalmares.setUserId(Long.parseLong(sValue));
			} else if( sNode.equals( "PalmaresName" ) ){
				oPalmares.setName(sValue);
			} else if( sNode.equals( "PalmaresRang" ) ){
				oPalmares.setRang(Long.parseLong(sValue));
			} else if( sNode.equals( "PalmaresDate" ) ){
				oPalmares.setDate(BaseWSControlImpl.getSOAPDateLong(sValue));
			} else if( sNode.equals( "PalmaresEdition" ) ){
				oPalmares.setEdition(sValue);
			} else if( sNode.equals( "PalmaresCompetition" ) ){
				oPalmares.setCompetition(sValue);
			}
		}
		return oPalmares;
	}
    
    /**
     * Builds a SpecificModuleSM: ids and state as longs, exam and limit dates via getSOAPDateLong.
     */
    public static SpecificModuleSM parseSpecificModuleSMFromNode( Context oContext, Node oNode ){    	
    	SpecificModuleSM oSM= new SpecificModuleSM();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "SMRId" ) ){
				oSM.setId(Long.parseLong(sValue));
			} else if( sNode.equals( "AnnuaireId" ) ){
				oSM.setUserId(Long.parseLong(sValue));
			} else if( sNode.equals( "SMRLabel" ) ){
				oSM.setLabel(sValue);
			} else if( sNode.equals( "SMREtat" ) ){
				oSM.setEtat(Long.parseLong(sValue));
			} else if( sNode.equals( "SMRDateExam" ) ){
				oSM.setDateExam(BaseWSControlImpl.getSOAPDateLong(sValue));
			} else if( sNode.equals( "SMRDateLimite" ) ){
				oSM.setDateLimit(BaseWSControlImpl.getSOAPDateLong(sValue));
			} 
		}
		return oSM;
	}
    
	/**
	 * Builds a SpecificModuleHS from Histo children: five numeric children as longs, the rights
	 * begin and end dates via getSOAPDateLong, the active flag by exact "true", and the club,
	 * region and name fields as text.
	 */
	public static SpecificModuleHS parseSpecificModuleHSFromNode( Context oContext, Node oNode ){
		SpecificModuleHS oHS = new SpecificModuleHS();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "HistoId" ) ){
				oHS.setId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "AnnuaireId" ) ){
				oHS.setUserId(Long.parseLong(sValue));
			} else if( sNode.equals( "HistoExternalId" ) ){
				oHS.setExternalId(Long.parseLong(sValue));
			} else if( sNode.equals( "HistoNumSHN" ) ){
				oHS.setNumSHN(Long.parseLong(sValue));
			} else if( sNode.equals( "HistoPeriode" ) ){
				oHS.setPeriod(Long.parseLong(sValue));
			} else if( sNode.equals( "HistoActive" ) ){
				oHS.setActivated("true".equals(sValue));
			} else if( sNode.equals( "HistoClubNumero" ) ){
				oHS.setClubNumber(sValue);
			} else if( sNode.equals( "HistoClubName" ) ){
				oHS.setClubName(sValue);
			} else if( sNode.equals( "HistoVilleClubName" ) ){
				oHS.setVilleClubName(sValue);
			} else if( sNode.equals( "HistoFederationName" ) ){
				oHS.setFederationName(sValue);
			} else if( sNode.equals( "HistoDisciplineName" ) ){
				oHS.setDisciplineName(sValue);
			} else if( sNode.equals( "HistoPoleName" ) ){
				oHS.setPoleName(sValue);
			} else if( sNode.equals( "HistoCategorieName" ) ){
				oHS.setCategoryName(sValue);
			} else if( sNode.equals( "HistoDebutDroits" ) ){
				oHS.setDateBegin(BaseWSControlImpl.getSOAPDateLong(sValue));
			} else if( sNode.equals( "HistoFinDroits" ) ){
				oHS.setDateEnd(BaseWSControlImpl.getSOAPDateLong(sValue));
			} else if( sNode.equals( "HistoEtablissementName" ) ){
				oHS.setEstablishmentName(sValue);
			} else if( sNode.equals( "HistoJustificationName" ) ){
				oHS.setJustificationName(sValue);
			} else if( sNode.equals( "HistoRegion" ) ){
				oHS.setRegion(sValue);
			} else if( sNode.equals( "HistoClubAdresse1" ) ){
				oHS.setClubAddress1(sValue);
			}  else if( sNode.equals( "HistoClubAdresse2" ) ){
				oHS.setClubAddress2(sValue);
			} else if( sNode.equals( "HistoClubCP" ) ){
				oHS.setClubCP(sValue);
			} else if( sNode.equals( "HistoClubVille" ) ){
				oHS.setClubVille(sValue);
			} else if( sNode.equals( "HistoRegionClub" ) ){
				oHS.setRegionClub(sValue);
			} 
		}
		return oHS;
	}
	
	/**
	 * Builds a DigitalizrGetConfig with the base URL, the SSO flag by exact "true" and the SSO
	 * URL.
	 */
	public static DigitalizrGetConfig parseDigitalizrGetConfigFromNode( Context oContext, Node oNode ){
		DigitalizrGetConfig oDigitalizrConfig = new DigitalizrGetConfig();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "DigitalizrUrl" ) ){
				oDigitalizrConfig.setUrl(sValue);
			} else if( sNode.equals( "DigitalizrIsSSO" ) ){
				oDigitalizrConfig.setSSO("true".equals(sValue));
			} else if( sNode.equals( "urlsso" ) ){
				oDigitalizrConfig.setSSOUrl(sValue);
			}
		}
		return oDigitalizrConfig;
	}

    /**
     * Builds the login output from a user row and takes no Context. The CRMIs and ProfileIs
     * children become booleans through either value.equals("true") or "true".equals(value), which
     * agree for the non-null text read here.
     */
    public static LoginTask.CRMLoginOutput parseLoginOutputFromNode(Node item) {
        LoginTask.CRMLoginOutput result = new LoginTask.CRMLoginOutput();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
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
                // CRMTemplateVersion is parsed as a long; an empty value throws and the whole
                // login output is lost.
                result.setTemplateVersion(Long.parseLong(value));
            } else if (child.getNodeName().equals("CRMCode")) {
                result.setCrmCode(value);
            } else if (child.getNodeName().equals("AnnuaireIsCommercial")) {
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
                // The two profile levels, AnnuaireAnnonceProfile and AnnuaireMediaProfile, are
                // parsed as ints, so "2" gives 2.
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
                // The default time-sheet duration is a float, so "7.5" gives 7.5f.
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
     * Builds a ChecklistPlage: an Ouvrage id, a place type and name, and begin and end hours and
     * minutes as separate ints.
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
                // Hours and minutes stay apart: 08:00 to 17:30 arrives as 8, 0, 17 and 30.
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
     * Builds a ChecklistAccess: user and structure ids, a section text, and the validate and fill
     * flags by exact "true".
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
     * Builds a ChecklistStatus; the lower-case "statut" child is parsed as an int status.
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
     * Builds a CheckPoint with its ids, name and int status from "statut".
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
     * Builds a CheckList; CheckPointCatName is stored through setCheckPointName, and the checking
     * id and creator come from OuvrageChecking children.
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
     * Builds a ChecklistCheck item: ids and order as longs, text, two reference files and two
     * pictures.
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
                result.setPicture1(value);
            } else if (child.getNodeName().equals("OuvrageCheckingItemPicture2")) {
                result.setPicture2(value);
            }
        }

        return result;
    }

    /**
     * Builds an ActionPlan. AnnuaireId is stored as the checking item creator's id, the item
     * status is an int, and the escalade flag needs exact "true".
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
                // The plan date and the deadline go through getSOAPDateLongWithTimeZone.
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
                result.setEscalade("true".equals(value));
            }
        }

        return result;
    }

    /**
     * Builds a ChecklistSolution from its id and text, the text stored as the title.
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
     * Builds a Doc from any of three naming families, Ouvrage-prefixed, plain and Store-prefixed,
     * so rows using any of them fill the same fields.
     */
    public static Doc parseOvourageDocumentFromNode(Context context, Node item) {
        Doc result = new Doc();
        NodeList childNodes = item.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node child = childNodes.item(j);
            String value = child.getTextContent();

            // OuvrageDocId, DocId and StoreDocId all become the id, and OuvrageId, GroupeId and
            // StoreId all land in the Ouvrage id field below.
            if (child.getNodeName().equals("OuvrageDocId") || child.getNodeName().equals("DocId") || child.getNodeName().equals("StoreDocId")) {
                result.setId(Long.parseLong(value));
            } else if (child.getNodeName().equals("OuvrageId") || child.getNodeName().equals("GroupeId") || child.getNodeName().equals("StoreId")) {
                result.setOvourageId(Long.parseLong(value));
            } else if (child.getNodeName().equals("OuvrageDocTitle") || child.getNodeName().equals("DocTitle") || child.getNodeName().equals("StoreDocTitle")) {
                result.setTitle(value);
            } else if (child.getNodeName().equals("OuvrageDocFile") || child.getNodeName().equals("DocFile") || child.getNodeName().equals("StoreDocFile")) {
                result.setFile(value);
            } else if (child.getNodeName().equals("OuvrageDocIsApp") || child.getNodeName().equals("DocIsApp") || child.getNodeName().equals("StoreDocIsApp")) {
                result.setApp("true".equals(value));
            } else if (child.getNodeName().equals("OuvrageDocDateModify") || child.getNodeName().equals("DocDateModify") || child.getNodeName().equals("StoreDocDateModify")) {
                result.setDateModified(BaseWSControlImpl.getSOAPDateLongWithTimeZone(value));
            } else if (child.getNodeName().equals("OuvrageDocModificator") || child.getNodeName().equals("DocModificator") || child.getNodeName().equals("StoreDocModificator")) {
                result.setModifier(value);
            }
        }

        return result;
    }

	/**
	 * parse a formationGroup from a xml soap Node object
	 */
	public static FormationGroup parseFormationGroupFromNode(final Context context, Node xmlNode) {
		// Builds a FormationGroup: id, name and photo, six feature flags by exact "true", an int
		// status, three dates via getSOAPDateLongWithTimeZone, and the formation title and group
		// profile.
		FormationGroup group = new FormationGroup();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("GroupeId")) {
				group.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("GroupeName")) {
				group.setName(currValue);
			} else if (currNode.getNodeName().equals("GroupePhoto")) {
				group.setPhoto(currValue);
			} else if (currNode.getNodeName().equals("GroupeIsForm")) {
				group.setForm("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsContact")) {
				group.setContact("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsMessage")) {
				group.setMessage("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsDoc")) {
				group.setDoc("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsSignal")) {
				group.setSignal("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsIntel")) {
				group.setIntel("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsEvent")) {
				group.setEvent("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeStatut")) {
				group.setStatus(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("GroupeBeginDate")) {
				group.setBeginDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("GroupeEndDate")) {
				group.setEndDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("GroupeFacturationDate")) {
				group.setFacturationDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("FormationTitle")) {
				group.setFormationTitle(currValue);
			} else if (currNode.getNodeName().equals("GroupeProfile")) {
				group.setGroupProfile(currValue);
			}
		}
		return group;
	}

	/**
	 * parse a Store object from soap response
	 * 
	 * @return Store parsed store object
	 */
	public static Store parseStoreFromNode(final Context context, Node xmlNode) {
		// Builds a Store with its ids, names, address, phone, access profile, currency, pictures
		// and display text.
		Store st = new Store();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("StoreId")) {
				st.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreName")) {
				st.setName(currValue);
			} else if (currNode.getNodeName().equals("ServiceId")) {
				st.setServiceId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ServiceName")) {
				st.setServiceName(currValue);
			} else if (currNode.getNodeName().equals("StoreAdress")) {
				st.setAddress(currValue);
			} else if (currNode.getNodeName().equals("StoreTel")) {
				st.setTel(currValue);
			} else if (currNode.getNodeName().equals("AccessProfile")) {
				st.setAccessProfile(currValue);
			} else if (currNode.getNodeName().equals("StructItemName")) {
				st.setStructureName(currValue);
			} else if (currNode.getNodeName().equals("StructItemId")) {
				st.setStructureId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreHoraire")) {
				st.setHoraire(currValue);
			} else if (currNode.getNodeName().equals("GroupeBudget")) {
				// GroupeBudget is parsed with Long.parseLong, so a whole amount such as "1500"
				// works but "1500.50" throws.
				st.setBudgetAmount(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("DeviseSigle")) {
				st.setDeviseSigle(currValue);
			} else if (currNode.getNodeName().equals("DeviseId")) {
				st.setDeviseId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StorePhoto")) {
				st.setPhoto(currValue);
			} else if (currNode.getNodeName().equals("StoreIcon")) {
				st.setIcon(currValue);
			} else if (currNode.getNodeName().equals("GroupeId")) {
				st.setGroupeId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreDisplay")) {
				st.setStoreDisplay(currValue);
			} else if (currNode.getNodeName().equals("GroupeName")) {
				st.setGroupName(currValue);
			}
		}
		return st;
	}

	/**
	 * parse a store family from soap response
	 * 
	 * @return OvourageStructure được phân tích cú pháp
	 */
	public static OvourageStructure parseStoreFamilyFromNode(final Context context, Node xmlNode) {
		// Reuses OvourageStructure for a product family, filling only its id and title.
		OvourageStructure s = new OvourageStructure();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("ProductFamilyId")) {
				s.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductFamilyTitle")) {
				s.setName(currValue);
			}
		}
		return s;
	}

	/**
	 * parse a sub store family from soap response
	 * 
	 * @return OvourageStructure được phân tích cú pháp
	 */
	public static OvourageStructure parseStoreSubFamilyFromNode(final Context context, Node xmlNode) {
		// Reuses OvourageStructure for a product subfamily; ProductFamilyId is stored as its
		// parent id, the same id parseStoreFamilyFromNode reads as a family's own id.
		OvourageStructure s = new OvourageStructure();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("ProductSubFamilyId")) {
				s.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductSubFamilyTitle")) {
				s.setName(currValue);
			} else if (currNode.getNodeName().equals("ProductFamilyId")) {
				s.setParentId(Long.parseLong(currValue));
			}
		}
		return s;
	}

	/**
	 * parse a fournisseur from soap response
	 * 
	 * @return Fournisseur được phân tích cú pháp
	 */
	public static Fournisseur parseStoreFournisseurFromNode(final Context context, Node xmlNode) {
		// Builds a Fournisseur for a store from only its id and name; no Ouvrage id is read here.
		Fournisseur f = new Fournisseur();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("FournisseurId")) {
				f.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("FournisseurNom")) {
				f.setName(currValue);
			}
		}
		return f;
	}

	/**
	 * parse a store product from soap response
	 * 
	 * @return StoreProduct parsed store product
	 */
	public static StoreProduct parseStoreProductFromNode(final Context context, Node xmlNode) {
		// Builds a StoreProduct: ids as longs, prices and quantities as doubles, and the inventory
		// date via getSOAPDateLongWithTimeZone.
		StoreProduct p = new StoreProduct();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("ProductId")) {
				p.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreId")) {
				p.setStoreId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StockId")) {
				p.setStockId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductFamilyId")) {
				p.setFamilyId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductSubFamilyId")) {
				p.setSubFamilyId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductSubFamilyTitle")) {
				p.setSubFamilyTitle(currValue);
			} else if (currNode.getNodeName().equals("FournisseurId")) {
				p.setFournisseurId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("FournisseurNom")) {
				p.setFournisseurTitle(currValue);
			} else if (currNode.getNodeName().equals("ProductName")) {
				p.setName(currValue);
			} else if (currNode.getNodeName().equals("StockPriceVTHT")) {
				p.setPriceVTHT(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockPriceTVA")) {
				p.setPriceTVA(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockPriceVTTC")) {
				p.setPriceVTTC(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockRef")) {
				p.setRef(currValue);
			} else if (currNode.getNodeName().equals("StockQuantyNb")) {
				// The stock quantity count comes from the child spelled "StockQuantyNb"; a
				// differently spelled child would be ignored.
				p.setStockQuantityNb(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockQuantityMax")) {
				p.setQuantityMax(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("ProductRefExterne")) {
				p.setRefExterne(currValue);
			} else if (currNode.getNodeName().equals("ProductDesc")) {
				p.setDescription(currValue);
			} else if (currNode.getNodeName().equals("ProductPackaging")) {
				p.setPackaging(currValue);
			} else if (currNode.getNodeName().equals("ProductPhoto")) {
				p.setPhoto(currValue);
			} else if (currNode.getNodeName().equals("ProductQrcode")) {
				p.setQrCode(currValue);
			} else if (currNode.getNodeName().equals("StockInventoryUser")) {
				p.setInventoryUser(currValue);
			} else if (currNode.getNodeName().equals("PlaceName")) {
				p.setPlaceName(currValue);
			} else if (currNode.getNodeName().equals("StockInventoryDate")) {
				p.setInventoryDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("StockQuantity")) {
				p.setStockQuantity(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockOrder")) {
				// StockOrder alone is guarded: TextUtils.isEmpty is true for null or "", giving 0,
				// so "" gives 0 and "4" gives 4; text like " " still reaches parseInt and throws.
				p.setStockOrder(TextUtils.isEmpty(currValue) ? 0 : Integer.parseInt(currValue));
			}
		}
		return p;
	}

	/**
	 * parse a store order from soap response
	 * 
	 * @return StoreOrder được phân tích cú pháp
	 */
	public static StoreOrder parseStoreOrderFromNode(final Context context, Node xmlNode) {
		// Builds a StoreOrder: ids as longs, status and evaluation as ints, totals as doubles, and
		// five dates via getSOAPDateLongWithTimeZone.
		StoreOrder o = new StoreOrder();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("StoreId")) {
				o.setStoreId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreName")) {
				o.setStoreName(currValue);
			} else if (currNode.getNodeName().equals("OrderId")) {
				o.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("creatorid")) {
				o.setCreatorId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderDateCreation")) {
				o.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("OrderStatut")) {
				o.setStatus(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("OrderTotalHT")) {
				o.setTotalHT(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderTotalTTC")) {
				o.setTotalTTC(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderType")) {
				o.setType(currValue);
			} else if (currNode.getNodeName().equals("OrderCreator")) {
				o.setCreatorName(currValue);
			} else if (currNode.getNodeName().equals("OrderModificator")) {
				o.setModificator(currValue);
			} else if (currNode.getNodeName().equals("OrderDateModification")) {
				o.setModifiedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("GroupeId")) {
				o.setGroupeId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("GroupeName")) {
				o.setGroupName(currValue);
			} else if (currNode.getNodeName().equals("OrderValidator")) {
				o.setValidator(currValue);
			} else if (currNode.getNodeName().equals("OrderDateValidation")) {
				o.setValidateDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("OrderEval")) {
				o.setEval(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("OrderEvalComment")) {
				o.setEvalComment(currValue);
			} else if (currNode.getNodeName().equals("OrderDateLivraison")) {
				o.setLivraisonDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			}
		}
		return o;
	}

	/**
	 * parse a store orderRequest from soap response
	 * 
	 * @return OrderRequest được phân tích cú pháp
	 */
	public static OrderRequest parseOrderRequestFromNode(final Context context, Node xmlNode) {
		// Builds an OrderRequest: store, request, creator and group ids, the request date, free
		// text for supplier, content and quote, and up to three photos.
		OrderRequest o = new OrderRequest();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("StoreId")) {
				o.setStoreId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreName")) {
				o.setStoreName(currValue);
			} else if (currNode.getNodeName().equals("RequestId")) {
				o.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("creatorid")) {
				o.setCreatorId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("RequestDate")) {
				o.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("creator")) {
				o.setCreatorName(currValue);
			} else if (currNode.getNodeName().equals("GroupeId")) {
				o.setGroupeid(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("RequestFournisseur")) {
				o.setFournisseur(currValue);
			} else if (currNode.getNodeName().equals("RequestContent")) {
				o.setContent(currValue);
			} else if (currNode.getNodeName().equals("RequestDevis")) {
				o.setDevis(currValue);
			} else if (currNode.getNodeName().equals("RequestPhoto1")) {
				o.setPhoto1(currValue);
			} else if (currNode.getNodeName().equals("RequestPhoto2")) {
				o.setPhoto2(currValue);
			} else if (currNode.getNodeName().equals("RequestPhoto3")) {
				o.setPhoto3(currValue);
			}
		}
		return o;
	}

	/**
	 * parse a store orderRequestLine from soap response
	 * 
	 * @return RequestProduct Phân tích cú pháp
	 */
	public static RequestProduct parseOrderRequestLineFromNode(final Context context, Node xmlNode) {
		// Builds a RequestProduct line; RequestLineTax goes to the VAT field and RequestLineName
		// to the content, while prices and quantity are doubles.
		RequestProduct o = new RequestProduct();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("StoreId")) {
				o.setStoreId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreName")) {
				o.setStoreName(currValue);
			} else if (currNode.getNodeName().equals("RequestLineId")) {
				o.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("RequestId")) {
				o.setRequestId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("RequestLineUnitPrice")) {
				o.setPriceUnit(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("RequestLineTax")) {
				o.setVat(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("RequestLineFinalPrice")) {
				o.setFinalPrice(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("RequestLineQuantity")) {
				o.setQuantity(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("RequestLineName")) {
				o.setContent(currValue);
			}
		}
		return o;
	}

	/**
	 * parse a store message from soap response
	 * 
	 * @return StoreMessage được phân tích cú pháp
	 */
	public static StoreMessage parseStoreMessageFromNode(final Context context, Node xmlNode) {
		// Builds a StoreMessage with ids, date, creator, content and file, and the admin and read
		// flags by exact "true".
		StoreMessage m = new StoreMessage();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("MessageId")) {
				m.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderId")) {
				m.setOrderId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("MessageDate")) {
				m.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("MessageCreator")) {
				m.setCreator(currValue);
			} else if (currNode.getNodeName().equals("MessageIsAdmin")) {
				m.setAdmin("true".equals(currValue));
			} else if (currNode.getNodeName().equals("MessageContent")) {
				m.setContent(currValue);
			} else if (currNode.getNodeName().equals("MessageFile")) {
				m.setFile(currValue);
			} else if (currNode.getNodeName().equals("MessageIsRead")) {
				m.setRead("true".equals(currValue));
			}
		}
		return m;
	}

	/**
	 * parse a store history from soap response
	 * 
	 * @return OrderHistory phân tích cú pháp
	 */
	public static OrderHistory parseOrderHistoryFromNode(final Context context, Node xmlNode) {
		// Builds an OrderHistory entry; the show-to-client flag needs exact "true" and the date
		// goes through getSOAPDateLongWithTimeZone.
		OrderHistory h = new OrderHistory();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("HistoId")) {
				h.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderId")) {
				h.setOrderId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("HistoDate")) {
				h.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("HistoCreator")) {
				h.setCreator(currValue);
			} else if (currNode.getNodeName().equals("HistoIsShowClient")) {
				h.setShowClient("true".equals(currValue));
			} else if (currNode.getNodeName().equals("HistoContent")) {
				h.setContent(currValue);
			}
		}
		return h;
	}

	/**
	 * parse a store order line from soap response
	 * 
	 * @return StoreOrderLine phân tích cú pháp
	 */
	public static StoreOrderLine parseStoreOrderLineFromNode(final Context context, Node xmlNode) {
		// Builds a StoreOrderLine: ordered and received quantities are separate doubles, and the
		// received flag needs exact "true".
		StoreOrderLine l = new StoreOrderLine();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("OrderLineId")) {
				l.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderId")) {
				l.setOrderId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductId")) {
				l.setProductId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderLineUnitPrice")) {
				l.setUnitPrice(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineTax")) {
				l.setTax(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineFinalPrice")) {
				l.setFinalPrice(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineQuantity")) {
				l.setQuantity(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineQuantityReceive")) {
				l.setQuantityReceived(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineIsReceive")) {
				l.setReceived("true".equals(currValue));
			} else if (currNode.getNodeName().equals("OrderLineName")) {
				l.setProductName(currValue);
			} else if (currNode.getNodeName().equals("ProductPhoto")) {
				l.setProductPhoto(currValue);
			}
		}
		return l;
	}

	/**
	 * parse an UpdateResponse from soap response
	 * 
	 * @return UpdateResponse phân tích cú pháp
	 */
	public static StoreUpdateInventoryTask.UpdateResponse parseUpdateResponseFromNode(final Context context, Node xmlNode) {
		// Builds a StoreUpdateInventoryTask.UpdateResponse with the new stock quantity and the
		// inventory user and date.
		StoreUpdateInventoryTask.UpdateResponse l = new StoreUpdateInventoryTask.UpdateResponse();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("nb")) {
				// The "nb" child becomes the result code as an int; an empty value throws.
				l.setResultCode(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("StockQuantity")) {
				l.setStockQuantity(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockInventoryUser")) {
				l.setInventoryUser(currValue);
			} else if (currNode.getNodeName().equals("StockInventoryDate")) {
				l.setInventoryDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			}
		}
		return l;
	}

	/**
	 * parse an Intel object from soap node
	 * 
	 * @return Intel được phân tích cú pháp
	 */
	public static Intel parseIntelFromNode(final Context context, Node xmlNode) {
		// Builds an Intel: id and group id as longs, status as an int, and the creation date via
		// getSOAPDateLongWithTimeZone. IntelInternExtern is stored as the type and the password
		// text as received.
		Intel intel = new Intel();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("IntelId")) {
				intel.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("IntelStatut")) {
				intel.setStatus(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("GroupeId")) {
				intel.setGroupId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("IntelDateCreation")) {
				intel.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("IntelTitle")) {
				intel.setTitle(currValue);
			} else if (currNode.getNodeName().equals("IntelInternExtern")) {
				intel.setType(currValue);
			} else if (currNode.getNodeName().equals("IntelPassword")) {
				intel.setPassword(currValue);
			} else if (currNode.getNodeName().equals("IntelStep2Type")) {
				intel.setStep2Type(currValue);
			}
		}
		return intel;
	}
	
}
