/*
 * Sends SOAP requests for an intranet member's contacts (list all, list mine, add, search, remove)
 * and parses contact replies into IntranetContact objects. Each instance method writes an envelope
 * carrying thecode and memberid, plus fields for its operation, and passes it to the inherited
 * fetch with its own flag. Each method always returns true. The static getContacts reads a reply
 * string through getDomElement. It needs no instance, so a caller can parse a reply without
 * holding a controller. Apart from the search term, the arguments are appended exactly as given.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;
import android.text.TextUtils;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.IntranetContact;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Intranet Contact Web Service Controller
 * 
 */
public class IntranetContactWSControl extends BaseWSControlImpl {

	public IntranetContactWSControl(Context ctx, WebServiceCommunicatorListener listener) {
		super(ctx, listener);
	}
	
	/**
	 * Static, so getDomElement must be static in the base class as well. When it yields null, an
	 * empty list is returned rather than null.
	 */
	public static List<IntranetContact> getContacts(String mainXml) {
		List<IntranetContact> list = new ArrayList<IntranetContact>();
		Document doc = getDomElement(mainXml);
		if (doc == null) return list;

		// Every result element, at any depth and in document order, yields one IntranetContact,
		// even if none of its children carries a known name.
		NodeList nlListOfResult = doc.getElementsByTagName("result");

		for (int i = 0; i < nlListOfResult.getLength(); i++) {
			Node result = nlListOfResult.item(i);
			NodeList nlResultFields = result.getChildNodes();
			IntranetContact p = new IntranetContact();
			for(int j = 0 ; j < nlResultFields.getLength(); j++) {
				Node node = nlResultFields.item(j);
				// Every field, the id and both phone numbers included, is stored as raw element
				// text, so no number parsing can fail here. Text nodes between elements match no
				// name and are skipped.
				String nodeValue = node.getTextContent();
				if (node.getNodeName().equals("IntraMemberId")) {
					p.setId(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberFirstName")) {
					p.setFirstName(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberLastName")) {
					p.setLastName(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberCompany")) {
					p.setCompany(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberFunction")) {
					p.setFunction(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberPhoto")) {
					p.setPhoto(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberTel")) {
					p.setTel(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberTypeDevice")) {
					p.setDeviceType(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberEmail")) {
					p.setEmail(nodeValue);
				}else if (node.getNodeName().equals("IntraMembCategoryName")) {
					// The category element is matched by the exact name IntraMembCategoryName,
					// which does not share the IntraMember prefix of the other names.
					p.setCategoryName(nodeValue);
				}else if (node.getNodeName().equals("IntraMemberTel2")) {
					p.setTel2(nodeValue);
				}
			}
			list.add(p);
		}
		return list;
	}
	/**
	 * Get list of all contact
	 * @param theCode
	 * @param theMemberId
	 * @param theBegin
	 * @param theEnd
	 * @return 
	 */
	public boolean getAllContact(String theCode, long theMemberId, int theBegin, int theEnd) {
		// The long and the two ints are appended in decimal: memberid 7, theBegin 0 and theEnd 20
		// give
		// <tem:memberid>7</tem:memberid><tem:thebegin>0</tem:thebegin><tem:theend>20</tem:theend>.
		// No check relates theBegin to theEnd.
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:IntranetGetContact>");
		sb.append("<tem:thecode>"); sb.append(theCode);sb.append("</tem:thecode>");
		sb.append("<tem:memberid>");sb.append(theMemberId); sb.append("</tem:memberid>");
		sb.append("<tem:thebegin>"); sb.append(theBegin);sb.append("</tem:thebegin>");
		sb.append("<tem:theend>");sb.append(theEnd); sb.append("</tem:theend>");
		sb.append("</tem:IntranetGetContact>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GET_ALL_CONTACT, sb.toString());
		// Returns true once fetch has been called, so a failed request is not reported here.
		return true;
	}
	/**
	 * Get list of my contact
	 * @param theCode
	 * @param theMemberId
	 * @return 
	 */
	public boolean getMyContact(String theCode, long theMemberId) {
		// Sends only the code and member id, inside the IntranetUpdateContact operation, under the
		// INTRANET_GET_MY_CONTACT flag.
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:IntranetUpdateContact>");
		sb.append("<tem:thecode>"); sb.append(theCode);sb.append("</tem:thecode>");
		sb.append("<tem:memberid>");sb.append(theMemberId); sb.append("</tem:memberid>");
		
		sb.append("</tem:IntranetUpdateContact>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GET_MY_CONTACT, sb.toString());
		return true;
	}
	
	/**
	 * Add a contact
	 * @param theCode
	 * @param theMemberId
	 * @param theContactId
	 * @return 
	 */
	public boolean addContact(String theCode, long theMemberId, String theContactId) {
		// addContact and removeContact send the same three fields and differ only in the operation
		// element and the flag. The contact id is a String appended as given, while the member id
		// is a long.
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:IntranetAddContact>");
		sb.append("<tem:thecode>"); sb.append(theCode);sb.append("</tem:thecode>");
		sb.append("<tem:memberid>");sb.append(theMemberId); sb.append("</tem:memberid>");
		sb.append("<tem:contactid>"); sb.append(theContactId);sb.append("</tem:contactid>");
		
		sb.append("</tem:IntranetAddContact>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_ADD_CONTACT, sb.toString());
		return true;
	}
	/**
	 * Search a contact
	 * @param theCode
	 * @param theMemberId
	 * @param theSearch
	 * @return 
	 */
	public boolean searchContact(String theCode, long theMemberId, String theSearch) {
		// Sends the code, the member id and the encoded term inside IntranetSearchContact, under
		// INTRANET_SEARCH_CONTACT.
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:IntranetSearchContact>");
		sb.append("<tem:thecode>"); sb.append(theCode);sb.append("</tem:thecode>");
		sb.append("<tem:memberid>");sb.append(theMemberId); sb.append("</tem:memberid>");
		// Only the free-text search term is HTML-encoded, so characters like "<" or "&" cannot
		// break the envelope. For example, "A&B" becomes "A&amp;B". A null term skips encoding and
		// appends the text "null".
		sb.append("<tem:thesearch>"); sb.append(theSearch == null ? null : TextUtils.htmlEncode(theSearch));sb.append("</tem:thesearch>");
		
		sb.append("</tem:IntranetSearchContact>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_SEARCH_CONTACT, sb.toString());
		return true;
	}
	/**
	 * remove a contact
	 * @param theCode
	 * @param theMemberId
	 * @param theContactId
	 * @return 
	 */
	public boolean removeContact(String theCode, long theMemberId, String theContactId) {
		// Same fields as addContact, sent inside IntranetRemoveContact under
		// INTRANET_REMOVE_CONTACT.
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:IntranetRemoveContact>");
		sb.append("<tem:thecode>"); sb.append(theCode);sb.append("</tem:thecode>");
		sb.append("<tem:memberid>");sb.append(theMemberId); sb.append("</tem:memberid>");
		sb.append("<tem:contactid>"); sb.append(theContactId);sb.append("</tem:contactid>");
		sb.append("</tem:IntranetRemoveContact>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_REMOVE_CONTACT, sb.toString());
		return true;
	}
}
