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

//Static helpers that read XML DOM nodes and build CRM and audit objects
//(contacts, companies, projects, quotes, bills, teams, tasks and forms)
//from their child element values.
public class XMLParseUtils {
	
	/**
	 * Builds a Contact from the direct children of nodeXML, matching each child by its exact,
	 * case-sensitive element name. Children with other names, including whitespace text nodes, are
	 * skipped. The order of the children does not matter, but if a name repeats, the last value
	 * wins. ctx and resultsMap are not read here.
	 */
	public static Contact parseContactFromNode(Context ctx,Node nodeXML,Map<Long,Long> resultsMap){
		
		NodeList contactNodes = nodeXML.getChildNodes();
		Contact contact = new Contact();
			
		for (int j=0;j<contactNodes.getLength();j++){
			Node child = contactNodes.item(j);
			String valueNode = child.getTextContent();
			if (child.getNodeName().equals("ContactId")){
				// ContactId has no empty check, so an empty or missing-digit value throws
				// NumberFormatException instead of leaving the id unset.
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
				// An empty CompanyId leaves the company id unset. Any other non-numeric text,
				// including whitespace around the digits, throws NumberFormatException and stops
				// the whole parse.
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
		
		return contact;
	}
	
	/**
	 * Builds a Company from the direct children of companyNodeXML by exact element name. Unknown
	 * children are ignored and ctx is not read. Each id field is parsed without an empty check, so
	 * an empty CompanyId or CompCategorieId throws NumberFormatException.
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
	 * Builds a Project from the direct children of nodeXML. Only CompanyId and ContactId tolerate
	 * empty text; the other numeric fields (ProjetId, ProjetStatut, ProjetStepId,
	 * ProjetPriorityLevel) throw NumberFormatException on empty or non-numeric text. The contacts
	 * and companies maps are not read here.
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
				// Dates arrive as SOAP date text and are stored as the Long returned by
				// BaseWSControlImpl.getSOAPDateLong.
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
	 * Builds a ProjectQuote from the direct children of projectQuoteNode. Money fields (totals,
	 * conditions) are kept as the raw text, so no number format is imposed on them. Ids and status
	 * are parsed and throw NumberFormatException on empty text.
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
				// The emission date is stored through setValidateDate, and the same pairing is
				// used for bills.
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
	 * Builds one ProjectQuoteLine; DevisId links the line to its quote. Price, tax, final price
	 * and quantity stay as text, exactly as received.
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
	 * Builds a ProjectBill from the direct children of billNode. It shares the quote element names
	 * DevisReference and DevisDateSend, while its own fields use the Facture prefix. Ids,
	 * FactureStatut and FactureNbRelance are parsed as numbers and throw NumberFormatException on
	 * empty text.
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
	 * Builds one ProjectBillLine; FactureId links the line to its bill. Amounts and quantity are
	 * kept as text.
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
	 * Builds a ProjectTeam member; AnnuaireId becomes the member id and ProjetId the owning
	 * project. Both must be numeric.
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
	 * Builds a TaskTeam member. Only AnnuaireId and AnnuaireName are read, and other children are
	 * ignored.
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
	 * Builds a TaskNextStep. ProjectActionOrder is parsed with Integer.parseInt, so its value must
	 * fit in an int.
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
	 * Builds a Task from the direct children of taskNode; the tasks map is not read. This overload
	 * takes the project name only from ProjetName and ignores OuvrageId. Every numeric field
	 * throws NumberFormatException on empty text, and ActionEstimatedTime accepts any text that
	 * Float.parseFloat accepts, such as "1.5".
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
			}else if (child.getNodeName().equals("ProjetName")){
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
			}else if (child.getNodeName().equals("ActionPriority")){
				task.setPriority(Integer.parseInt(value));
			}else if (child.getNodeName().equals("ActionEstimatedTime")){
				task.setEstimationTime(Float.parseFloat(value));
			}
		}
		
		return task;
	}

	/**
	 * This overload has the same rules as the one that takes a map, but it also reads OuvrageId
	 * and accepts OuvrageName as the project name. If both ProjetName and OuvrageName are present,
	 * whichever comes later among the children sets the name.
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
	 * Builds an AuditProject; the id is stored as the raw ProjetId text, so an empty value does
	 * not throw here.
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
	 * Builds a Form from the direct children of formNode. AppFormId and StructItemId are parsed as
	 * long and throw NumberFormatException on empty text, while ProjetId is kept as text, as in
	 * parseAuditProjectFromNode.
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
	
}
