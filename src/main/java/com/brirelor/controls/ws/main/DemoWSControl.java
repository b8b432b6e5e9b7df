/*
 * Checks a demo code with the service through the inherited fetch, and reads the language id and
 * app code from the reply.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;
import android.util.Pair;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DemoWSControl extends BaseWSControlImpl {

	public DemoWSControl(Context context, WebServiceCommunicatorListener wcListener) {
		super(context, wcListener);
	}
	
	/**
	 * Reads only the first result element. When there is none, item(0) gives null, the
	 * NullPointerException that follows is caught and null is returned. An unparseable response
	 * also gives null, while a missing LangueId or PlaceAppCode leaves that half of the pair null.
	 */
	public static Pair<String, String> getCode(String soapResult){
		
		Document doc = getDomElement(soapResult);
		
		if (doc == null) {
			return null;
		}
			
		try {
			
			NodeList nl = doc.getElementsByTagName("result");
			
			Node node = nl.item(0);
			NodeList childList = node.getChildNodes();
			
			String langueId = null;
			String placeAppCode = null;
			
			for (int j = 0; j < childList.getLength(); j++) {
				
				Node childNode = childList.item(j);
				String elementValue = childNode.getTextContent();
				
				if(childNode.getNodeName().equals("LangueId")){
					
					langueId = elementValue;
				}
				else if(childNode.getNodeName().equals("PlaceAppCode")){
					
					placeAppCode = elementValue;
				}
			}
			return new Pair<String, String>(langueId, placeAppCode);
		
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Any request still running on this instance is cancelled before this one is sent.
	 */
	public boolean checkCode(String demoId){
		
		String soapMessage =
			"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">" +
				"<soapenv:Body>" +
					"<tem:PlaceApplicationGetDemo>" +
						"<tem:thecode>"+demoId+"</tem:thecode>" +
					"</tem:PlaceApplicationGetDemo>" +
				"</soapenv:Body>" +
			"</soapenv:Envelope>";
		
		fetch(WebServiceCommunicator.WebServiceFlag.CHECK_CODE, soapMessage);
		
		return true;
	}
}
