/*
 * Requests app configuration and home-tab data from the SOAP service and turns the replies into
 * Java objects. Each request method builds an envelope and passes it to the inherited fetch, which
 * cancels any request still running on this instance. The reply is later given to parseConfigs or
 * parseHomeTab, which read it through getDomElement. parseHomeTab is static and needs no instance,
 * and it orders tab items by their declared position rather than by document order.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;
import android.graphics.Color;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.HomeTabItem;
import com.brirelor.objects.IPair;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigsWSControl extends BaseWSControlImpl {

	public ConfigsWSControl(Context context, WebServiceCommunicatorListener wcListener) {
		super(context, wcListener);
	}
	
	/**
	 * Parse the home tab response, placing each item at its position
	 * @param soapResult - response from web service
	 * @return home tab items ordered by position
	 */
	public static ArrayList<HomeTabItem> parseHomeTab(String soapResult) {
		
		ArrayList<HomeTabItem> items = new ArrayList<HomeTabItem>();

		Document doc = getDomElement(soapResult);
		
		if (doc == null) {
			return items;
		}
		
		NodeList nl = doc.getElementsByTagName("result");
		
		for (int i = 0; i < nl.getLength(); i++) {
			
			// A fresh item for each result element, filled from whichever child tags are present;
			// unknown tags are skipped.
			HomeTabItem homeTabItem = new HomeTabItem();
			
			Node node = nl.item(i);
			NodeList childList = node.getChildNodes();
			
			for (int j = 0; j < childList.getLength(); j++) {
				
				Node childNode = childList.item(j);
				String elementValue = childNode.getTextContent();
				
				if(childNode.getNodeName().equals("PlaceSectionId")){
					
					homeTabItem.setId(elementValue);// PlaceSectionId
				}
				else if(childNode.getNodeName().equals("PlaceSectionPosition")){
					
					// Integer.parseInt throws NumberFormatException on a non-numeric position; it
					// is not caught here and ends the whole parse.
					homeTabItem.setPosition(Integer.parseInt(elementValue));// PlaceSectionPosition
				}
				else if(childNode.getNodeName().equals("PlaceSectionIsGhost1")){

					// Boolean.parseBoolean gives true only for the text true in any letter case;
					// anything else, including 1, gives false.
					homeTabItem.setIsGhost1(Boolean.parseBoolean(elementValue));// PlaceSectionIsGhost1
				}
				else if(childNode.getNodeName().equals("PlaceSectionIsGhost2")){

					homeTabItem.setIsGhost2(Boolean.parseBoolean(elementValue));// PlaceSectionIsGhost2
				}
				else if(childNode.getNodeName().equals("PlaceSectionIsColor")){

					homeTabItem.setIsColor(Boolean.parseBoolean(elementValue));// PlaceSectionIsColor
				}
				else if(childNode.getNodeName().equals("PlaceSectionIsLogo")){

					homeTabItem.setIsLogo(Boolean.parseBoolean(elementValue));// PlaceSectionIsLogo
				}
				else if(childNode.getNodeName().equals("PlaceSectionIsText")){

					homeTabItem.setIsText(Boolean.parseBoolean(elementValue));// PlaceSectionIsText
				}
				else if(childNode.getNodeName().equals("PlaceSectionColor1")){
					
					// The value is expected without the #, as hex such as FF0000 or 80FF0000. An
					// empty or malformed value makes parseColor throw, and the catch stores 0, a
					// fully transparent color.
					try {
						homeTabItem.setColor1(Color.parseColor("#"+elementValue));// PlaceSectionColor1;
					}
					catch (Exception e){
						homeTabItem.setColor1(0);
					}
				}
				else if(childNode.getNodeName().equals("PlaceSectionColor2")){
					
					try {
						homeTabItem.setColor2(Color.parseColor("#"+elementValue));// PlaceSectionColor2;
					}
					catch (Exception e){
						// The fallback is black with alpha 136 of 255, roughly half opacity.
						homeTabItem.setColor2(Color.argb(136,0,0,0));
					}
				}
				else if(childNode.getNodeName().equals("PlaceSectionColor3")){
					
					try {
						homeTabItem.setColor3(Color.parseColor("#"+elementValue));// PlaceSectionColor3;
					}
					catch (Exception e){
						// The fallback is opaque white.
						homeTabItem.setColor3(Color.WHITE);
					}
				}
				else if(childNode.getNodeName().equals("PlaceSectionLogo")){

					homeTabItem.setLogo(elementValue);// PlaceSectionLogo
				}
				else if(childNode.getNodeName().equals("PlaceSectionLabel")){
					
					homeTabItem.setLabel(elementValue);// PlaceSectionLabel
				}
				else if(childNode.getNodeName().equals("PlaceSectionUrl")){
					
					homeTabItem.setUrl(elementValue);// PlaceSectionUrl
					
				}
				else if(childNode.getNodeName().equals("PlaceSectionOpacity")){
					
					// As with the position, a non-numeric opacity throws NumberFormatException out
					// of this method.
					homeTabItem.setOpacity(Integer.parseInt(elementValue));// PlaceSectionOpacity
				}
			}
			
			// Items with a position below 1 have no slot and are dropped.
			if (homeTabItem.getPosition() < 1) {
				continue;
			}
			
			// Position p goes to index p - 1, and a short list is padded with blank items. E.g. an
			// empty list and position 3 get two blanks at 0 and 1 and the item at 2; a later item
			// with position 2 then replaces the blank at 1. A repeated position overwrites the
			// earlier item, so any gaps left are blank HomeTabItem objects.
			if (items.size() <= homeTabItem.getPosition() - 1) {

				int startIndex = items.size();

				for (int j = startIndex; j < homeTabItem.getPosition() - 1; j++) {
					items.add(new HomeTabItem());
				}
				items.add(homeTabItem);

			} else {
				items.set(homeTabItem.getPosition() - 1, homeTabItem);
			}
		}
		
		return items;
	}
	
	/**
	 * Requests the main configuration without a language. The three-argument overload adds
	 * thelangue and uses a different operation and flag.
	 */
	public boolean getConfigs(String demoId, String country){
		
		String soapMessage = 
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
		 	  "  <soap:Body>" + 
		 	    "<PlaceApplicationGetMainDatas xmlns=\"http://tempuri.org/\">" +
		 	     	"<thecode>"+demoId+"</thecode>" +
		 	     	"<country>"+country+"</country>" +
		 	   "</PlaceApplicationGetMainDatas>" +
		 	  "</soap:Body>" +
		 	 "</soap:Envelope>";
		
		fetch(WebServiceCommunicator.WebServiceFlag.GET_CONFIG, soapMessage);
		
		return true;
	}
	
	public boolean getConfigs(String demoId, String lang, String country){
		
		String soapMessage = 
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
				"<soap:Body>" +
					"<PlaceApplicationGetMainDatasLangue xmlns=\"http://tempuri.org/\">" +
						"<thecode>"+demoId+"</thecode>" +
						"<thelangue>"+lang+"</thelangue>" +
						"<country>"+country+"</country>" +
					"</PlaceApplicationGetMainDatasLangue>" +
				"</soap:Body>" +
			"</soap:Envelope>";
		
		fetch(WebServiceCommunicator.WebServiceFlag.GET_CONFIG_LANGUAGE, soapMessage);
		
		return true;
	}
	
	/**
	 * Flattens every child of every result element into name/value pairs, in document order and
	 * with duplicates kept. Whitespace between tags also becomes pairs named #text, so callers
	 * matching on names must ignore those.
	 */
	public ArrayList<IPair> parseConfigs(String soapResult){
		
		ArrayList<IPair> items = new ArrayList<IPair>();
		
		Document doc = getDomElement(soapResult);
		
		if (doc == null) {
			return items;
		}
		
		NodeList nl = doc.getElementsByTagName("result");
		
		for (int i = 0; i < nl.getLength(); i++) {
			
			Node node = nl.item(i);
			NodeList childList = node.getChildNodes();
			
			for (int j = 0; j < childList.getLength(); j++) {
				
				IPair pair = new IPair();
				
				Node childNode = childList.item(j);
				String elementValue = childNode.getTextContent();
				
				pair.setFirstItem(childNode.getNodeName());
				pair.setSecondItem(elementValue);
				
				items.add(pair);
			}
		}
		
		return items;
	}
	
	public boolean getHomeTab(String demoId, String rssLang){
		
		String soapMessage = 
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
				"<soap:Body>" +
		   			"<PlaceApplicationGetHomeTab xmlns=\"http://tempuri.org/\">" +
				     	"<thecode>"+demoId+"</thecode>" +
				     	"<lalangue>"+rssLang+"</lalangue>" +
				    "</PlaceApplicationGetHomeTab>" +
				"</soap:Body>" +
			"</soap:Envelope>";
		
		fetch(WebServiceCommunicator.WebServiceFlag.GET_HOME_TAB, soapMessage);
		
		return true;
	}
	
	/**
	 * The position is sent as Homenb, and the GET_HOME_INTERNAL_TAB flag marks the reply.
	 */
	public boolean getHomeInternalTab(String demoId, String rssLang, int position){
		
		String soapMessage = 
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
				"<soap:Body>" +
		   			"<PlaceApplicationGetHomeInternalTab xmlns=\"http://tempuri.org/\">" +
				     	"<thecode>"+demoId+"</thecode>" +
				     	"<lalangue>"+rssLang+"</lalangue>" +
				     	"<Homenb>"+position+"</Homenb>" +
				    "</PlaceApplicationGetHomeInternalTab>" +
				"</soap:Body>" +
			"</soap:Envelope>";
		
		fetch(WebServiceCommunicator.WebServiceFlag.GET_HOME_INTERNAL_TAB, soapMessage);
		
		return true;
	}
}
