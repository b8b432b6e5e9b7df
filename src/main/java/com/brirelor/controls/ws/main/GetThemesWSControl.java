/*
 * Builds SOAP request envelopes that ask for theme lists, and turns the XML reply into Theme
 * objects. Each getThemes overload writes its envelope by string concatenation and passes it to
 * the inherited fetch, along with a flag that names the request. The reply string is then read by
 * parseTheme through the inherited getDomElement. Calls share no state: each call builds its own
 * StringBuilder or list.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Theme;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Get Themes Web Service Controller
 * 
 */
public class GetThemesWSControl extends BaseWSControlImpl {

	
	public GetThemesWSControl(Context ctx, WebServiceCommunicatorListener listener) {
		super(ctx, listener);
	}
	
	/**
	 * Get list of themes
	 * @param theMainCode 
	 * @param theThemeId
	 * @param laLangue
	 * @return 
	 */
	public boolean getThemes(String theMainCode, long theThemeId, String laLangue) {
		// The long theme id is appended in decimal, so 42 becomes <tem:themeid>42</tem:themeid>;
		// the two strings are appended exactly as given.
		StringBuilder sb  = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Body>");
		sb.append("<tem:PlaceApplicationGetThemeListApplications xmlns=\"http://tempuri.org/\">");
		sb.append("<tem:themaincode>"); sb.append(theMainCode);sb.append("</tem:themaincode>");
		sb.append("<tem:themeid>");sb.append(theThemeId); sb.append("</tem:themeid>");			
		sb.append("<tem:lalangue>"); sb.append(laLangue);sb.append("</tem:lalangue>");
		sb.append("</tem:PlaceApplicationGetThemeListApplications>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.GET_THEME, sb.toString());
		// Returns true once fetch has been called, so the return value says nothing about whether
		// the request succeeded.
		return true;
	}
	
	/**
	 * This overload is told apart from the other by its parameter types, all three strings here.
	 * The argument order is not the element order: themaincode is written first, then
	 * thecurrentcode, then country. This envelope has an empty Header and no XML declaration, and
	 * it is sent under GET_ALL_THEME.
	 */
	public boolean getThemes(String thecurrentcode, String theMainCode, String country) {
		StringBuilder sb  = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
		sb.append("<soapenv:Header/>");
		sb.append("<soapenv:Body>");
		sb.append("<tem:PlaceApplicationGetApplicationsV2>");
		sb.append("<tem:themaincode>"); sb.append(theMainCode);sb.append("</tem:themaincode>");
		sb.append("<tem:thecurrentcode>");sb.append(thecurrentcode); sb.append("</tem:thecurrentcode>");			
		sb.append("<tem:country>"); sb.append(country);sb.append("</tem:country>");
		sb.append("</tem:PlaceApplicationGetApplicationsV2>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.GET_ALL_THEME, sb.toString());
		return true;
	}
	
	/**
	 * Parse mainXml and return list of Theme objects
	 * @param mainXml
	 * @return
	 */
	public ArrayList<Theme> parseTheme(String mainXml) {
		ArrayList<Theme> list = new ArrayList<Theme>();
		Document doc = getDomElement(mainXml);
		if (doc == null) return list;

		// getElementsByTagName finds result elements at any depth, in document order, and each one
		// yields exactly one Theme, even when none of its children carries a known name.
		NodeList nlListOfResult = doc.getElementsByTagName("result");

		for (int i = 0; i < nlListOfResult.getLength(); i++) {
			Node result = nlListOfResult.item(i);
			// The children include whitespace text nodes, whose name #text matches no branch, so
			// they are skipped. Names are compared exactly and with case, and a repeated field
			// overwrites the earlier value.
			NodeList nlResultFields = result.getChildNodes();
			Theme p = new Theme();
			for(int j = 0 ; j < nlResultFields.getLength(); j++) {
				Node node = nlResultFields.item(j);
				String nodeValue = node.getTextContent();
				if (node.getNodeName().equals("latitude")) {
					// A coordinate that will not parse, such as "n/a", is swallowed and its setter
					// is not called, so the Theme is still added; "48.85" becomes 48.85.
					try {
						p.setLatitude(Double.parseDouble(nodeValue));
					} catch (Exception e) {}
				} else if (node.getNodeName().equals("longitude")) {
					try {
						p.setLongitude(Double.parseDouble(nodeValue));
					} catch (Exception e) {}
				} else if (node.getNodeName().equals("PlaceAppName")) {
					p.setTitle(nodeValue);
				} else if (node.getNodeName().equals("PlaceAppCode")) {
					p.setCode(nodeValue);
				}  else if (node.getNodeName().equals("lordre")) {
					// display order is ignored
				} else if (node.getNodeName().equals("Langue")) {
					p.setLanguage(nodeValue);
				} 
			}
			list.add(p);
		}
		return list;
	}
}
