/*
 * Fetches the home screen's event and news items, then maps the XML reply onto EventNews objects.
 * getEventNews sends a SOAP envelope with the funspot id, language and country to the inherited
 * fetch under GET_EVENT_NEWS_HOME. parseEventNews reads the reply through the inherited
 * getDomElement and builds one EventNews per result element. Dates go through the inherited
 * getSOAPDateLong, and hour and minute are parsed as ints.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.EventNews;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Get Events News Home Web Service Controller
 * 
 */
public class HomeEventNewsWSControl  extends BaseWSControlImpl{

	
	public HomeEventNewsWSControl(Context ctx, WebServiceCommunicatorListener listener) {
		super(ctx, listener);
	}
	
	/**
	 * Get Event News
	 * @param funspotId
	 * @param langue
	 * @param country
	 * @return 
	 */
	public boolean getEventNews(String funspotId, String langue, String country) {
		// The three arguments are written as theFunspotId, lalangue and country, in that order,
		// each appended unchanged.
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:PlaceApplicationGetHomeEventNews>");
		sb.append("<tem:theFunspotId>"); sb.append(funspotId);sb.append("</tem:theFunspotId>");
		sb.append("<tem:lalangue>");sb.append(langue); sb.append("</tem:lalangue>");
		sb.append("<tem:country>"); sb.append(country);sb.append("</tem:country>");
		
		sb.append("</tem:PlaceApplicationGetHomeEventNews>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.GET_EVENT_NEWS_HOME, sb.toString());
		// Always returns true once fetch has been called.
		return true;
	}
	
	/**
	 * Parse mainXml and return list of EventNews objects
	 * @param mainXml
	 * @return
	 */
	public ArrayList<EventNews> parseEventNews(String mainXml) {
		ArrayList<EventNews> list = new ArrayList<EventNews>();
		Document doc = getDomElement(mainXml);
		if (doc == null) return list;

		// result elements are found at any depth, in document order. Whitespace text nodes among
		// their children match no name and are skipped.
		NodeList nlListOfResult = doc.getElementsByTagName("result");

		for (int i = 0; i < nlListOfResult.getLength(); i++) {
			Node result = nlListOfResult.item(i);
			NodeList nlResultFields = result.getChildNodes();
			EventNews e = new EventNews();
			for(int j = 0 ; j < nlResultFields.getLength(); j++) {
				Node node = nlResultFields.item(j);
				String nodeValue = node.getTextContent();
				if (node.getNodeName().equals("id")) {
					// id, Title, Description and picture are stored as raw element text, with no
					// parsing.
					e.setId(nodeValue);
				}else if (node.getNodeName().equals("Title")) {
					e.setTitle(nodeValue);
				}else if (node.getNodeName().equals("Description")) {
					e.setDescription(nodeValue);
				}else if (node.getNodeName().equals("datestart")) {
					// Both dates are turned into longs by the inherited getSOAPDateLong, which
					// decides what happens to text it cannot read.
					e.setDateStart(getSOAPDateLong(nodeValue));
				}else if (node.getNodeName().equals("dateend")) {
					e.setDateEnd(getSOAPDateLong(nodeValue));
				}else if (node.getNodeName().equals("picture")) {
					e.setPhoto(nodeValue);
				}else if (node.getNodeName().equals("thehour")) {
					// Like the numeric fields in the other parsers, this parse is guarded. A
					// non-numeric thehour, or likewise theminute, leaves only that field unset.
					try {
						e.setHour(Integer.parseInt(nodeValue));
					} catch (NumberFormatException ex) {
						// leave hour unset
					}
				}else if (node.getNodeName().equals("theminute")) {
					try {
						e.setMinute(Integer.parseInt(nodeValue));
					} catch (NumberFormatException ex) {
						// leave minute unset
					}
				}else if (node.getNodeName().equals("Video")) {
					// Video, NewsUrl, NewsTextPublish and thetype are stored as raw text, without
					// checks.
					e.setVideoUrl(nodeValue);
				}else if (node.getNodeName().equals("NewsUrl")) {
					e.setNewsUrl(nodeValue);
				}else if (node.getNodeName().equals("NewsTextPublish")) {
					e.setNewsTextPublish(nodeValue);
				}else if (node.getNodeName().equals("thetype")) {
					e.setType(nodeValue);
				} 
			}
			// Each EventNews is added after all of its children have been read, so the list keeps
			// the document order of the result elements, and an item with no known fields is still
			// added.
			list.add(e);
		}
		return list;
	}
}
