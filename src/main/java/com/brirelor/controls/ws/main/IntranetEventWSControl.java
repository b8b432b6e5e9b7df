/*
 * Sends SOAP requests for a member's intranet events, for today's events and for a single event's
 * detail, and parses event replies into IntranetEvent objects. The three instance methods build
 * envelopes and pass them to the inherited fetch, each with its own flag, and always return true.
 * The two static parsers, getEvent and getTodayEvent, read a reply through getDomElement and map
 * the same element names onto the same setters. Either parser can therefore read either reply.
 * Hour and minute are kept as strings here, while HomeEventNewsWSControl parses them as ints.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.IntranetEvent;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Intranet Event Web Service Controller
 * 
 */
public class IntranetEventWSControl extends BaseWSControlImpl {

	public IntranetEventWSControl(Context ctx, WebServiceCommunicatorListener listener) {
		super(ctx, listener);
	}
	
	/**
	 * Static, so it runs without an instance. A null document skips the if-block and yields an
	 * empty list, the same result the other parsers reach by returning early.
	 */
	public static List<IntranetEvent> getEvent(String mainxml){
		List<IntranetEvent> list = new ArrayList<IntranetEvent>();
		Document doc = getDomElement(mainxml);
		if(doc != null) {
			NodeList nlListOfResult = doc.getElementsByTagName("result");
			for (int i = 0; i < nlListOfResult.getLength(); i++) {
				Node result = nlListOfResult.item(i);
				NodeList nlResultFields = result.getChildNodes();
				IntranetEvent e = new IntranetEvent();
				for(int j = 0 ; j < nlResultFields.getLength(); j++) {
					Node node = nlResultFields.item(j);
					// Each field keeps the raw element text, except the two dates, which the
					// inherited getSOAPDateLong turns into longs. Text nodes between elements
					// match no name and are skipped.
					String nodeValue = node.getTextContent();
					if (node.getNodeName().equals("IntraEventId")) {
						e.setEventId(nodeValue);
					}else if (node.getNodeName().equals("IntraCatEventId")) {
						e.setEventCatId(nodeValue);
					}else if (node.getNodeName().equals("IntraEventTitle")) {
						e.setTitle(nodeValue);
					}else if (node.getNodeName().equals("IntraEventPhoto")) {
						e.setPhoto(nodeValue);
					}else if (node.getNodeName().equals("IntraEventFile")) {
						e.setFile(nodeValue);
					}else if (node.getNodeName().equals("IntraEventDateBegin")) {
						e.setDateBegin(getSOAPDateLong(nodeValue));
					}else if (node.getNodeName().equals("IntraEventDateEnd")) {
						e.setDateEnd(getSOAPDateLong(nodeValue));
					} else if (node.getNodeName().equals("IntraEventHour")) {
						e.setEventHour(nodeValue);
					}else if (node.getNodeName().equals("IntraEventMinute")) {
						e.setEventMin(nodeValue);
					}else if (node.getNodeName().equals("IntraEventDesc")) {
						e.setEventDesc(nodeValue);
					}else if (node.getNodeName().equals("IntraCatEventName")) {
						e.setEventCategoryName(nodeValue);
					}
				}
				// One IntranetEvent is added for every result element, in document order, even if
				// none of its children matched.
				list.add(e);
			}
		}
		return list;
		}
	
	/**
	 * This static version takes only the reply string, which sets it apart from the instance
	 * getTodayEvent(String, long) that sends the request. Its mapping is the same as getEvent's,
	 * so a change to one mapping has to be made in both.
	 */
	public static List<IntranetEvent> getTodayEvent(String mainxml){
		List<IntranetEvent> list = new ArrayList<IntranetEvent>();
		Document doc = getDomElement(mainxml);
		if(doc != null) {
			NodeList nlListOfResult = doc.getElementsByTagName("result");
			for (int i = 0; i < nlListOfResult.getLength(); i++) {
				Node result = nlListOfResult.item(i);
				NodeList nlResultFields = result.getChildNodes();
				IntranetEvent e = new IntranetEvent();
				for(int j = 0 ; j < nlResultFields.getLength(); j++) {
					Node node = nlResultFields.item(j);
					String nodeValue = node.getTextContent();
					if (node.getNodeName().equals("IntraEventId")) {
						e.setEventId(nodeValue);
					}else if (node.getNodeName().equals("IntraCatEventId")) {
						e.setEventCatId(nodeValue);
					}else if (node.getNodeName().equals("IntraEventTitle")) {
						e.setTitle(nodeValue);
					}else if (node.getNodeName().equals("IntraEventPhoto")) {
						e.setPhoto(nodeValue);
					}else if (node.getNodeName().equals("IntraEventFile")) {
						e.setFile(nodeValue);
					}else if (node.getNodeName().equals("IntraEventDateBegin")) {
						e.setDateBegin(getSOAPDateLong(nodeValue));
					}else if (node.getNodeName().equals("IntraEventDateEnd")) {
						e.setDateEnd(getSOAPDateLong(nodeValue));
					} else if (node.getNodeName().equals("IntraEventHour")) {
						e.setEventHour(nodeValue);
					}else if (node.getNodeName().equals("IntraEventMinute")) {
						e.setEventMin(nodeValue);
					}else if (node.getNodeName().equals("IntraEventDesc")) {
						e.setEventDesc(nodeValue);
					}else if (node.getNodeName().equals("IntraCatEventName")) {
						e.setEventCategoryName(nodeValue);
					}
				}
				list.add(e);
			}
		}
		return list;
		}
	
	/**
	 * Sends the code and member id inside IntranetGetEvent under INTRANET_GET_EVENT. The member id
	 * is appended in decimal.
	 */
	public boolean getIntranetEvent(String theCode, long theMemberId) {
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:IntranetGetEvent>");
		sb.append("<tem:thecode>"); sb.append(theCode);sb.append("</tem:thecode>");
		sb.append("<tem:memberid>");sb.append(theMemberId); sb.append("</tem:memberid>");
		
		sb.append("</tem:IntranetGetEvent>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GET_EVENT, sb.toString());
		return true;
	}
	
	/**
	 * Sends the same two fields as getIntranetEvent, but inside IntranetTodayEvent and under
	 * INTRANET_GET_TODAY_EVENT.
	 */
	public boolean getTodayEvent(String theCode, long theMemberId) {
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:IntranetTodayEvent>");
		sb.append("<tem:thecode>"); sb.append(theCode);sb.append("</tem:thecode>");
		sb.append("<tem:memberid>");sb.append(theMemberId); sb.append("</tem:memberid>");
		
		sb.append("</tem:IntranetTodayEvent>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GET_TODAY_EVENT, sb.toString());
		return true;
	}
	
	/**
	 * Carries no member id. The event id is a String appended as given inside eventId, in the
	 * IntranetGroupeGetEventAlone operation.
	 */
	public boolean getEventDetail(String theCode, String theEventId) {
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:IntranetGroupeGetEventAlone>");
		sb.append("<tem:thecode>"); sb.append(theCode);sb.append("</tem:thecode>");
		sb.append("<tem:eventId>");sb.append(theEventId); sb.append("</tem:eventId>");
		
		sb.append("</tem:IntranetGroupeGetEventAlone>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GET_EVENT_DETAIL, sb.toString());
		// Returns true once fetch has been called, whatever the outcome.
		return true;
	}
}
