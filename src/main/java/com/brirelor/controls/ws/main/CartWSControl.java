/*
 * Builds SOAP envelopes for the cart steps and sends each through the inherited fetch. Those steps
 * are creating an order, adding an item, and validating with or without PayPal. fetch first
 * cancels any request still running on this instance, so one control carries one request at a
 * time. Replies are not read here: the caller passes the response text to the matching parse
 * method. Each parse method loads it with getDomElement and scans the children of every element
 * named result.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.IPair;
import com.brirelor.utils.WebServiceCommunicator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CartWSControl extends BaseWSControlImpl {

	public CartWSControl(Context context, WebServiceCommunicatorListener wcListener) {
		super(context, wcListener);
	}
	
	/**
	 * Only the address, phone, email, name, city, zip and address-country values go through
	 * escapeXml, so a character such as & becomes an entity. Numbers and booleans use Java's
	 * default string form, e.g. 12.5 and true. The country element is always the literal fr, while
	 * the country argument goes into addresscountry.
	 */
	public boolean createCartCommand(
		String thecode, 
		boolean isPaypal, 
		String deviceId, 
		double price, 
		double shipping, 
		double total, 
		String addressLine, 
		String phoneNumber, 
		String email, 
		String country,
		String firstName,
		String lastName,
		String city,
		String zip){
		
		String soapMessage = 
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">" +
				"<soapenv:Body>" +
					"<tem:PlaceApplicationCreateCommand>" +
						"<tem:thecode>"+thecode+"</tem:thecode>" +
						"<tem:IsPaypal>"+isPaypal+"</tem:IsPaypal>" +
						"<tem:DeviceId>"+deviceId+"</tem:DeviceId>" +
						"<tem:TotalItem>"+price+"</tem:TotalItem>" +
						"<tem:Shipping>"+shipping+"</tem:Shipping>" +
						"<tem:Total>"+total+"</tem:Total>" +
						"<tem:Address>"+escapeXml(addressLine)+"</tem:Address>" +
						"<tem:tel>"+escapeXml(phoneNumber)+"</tem:tel>" +
						"<tem:email>"+escapeXml(email)+"</tem:email>" +
						"<tem:country>fr</tem:country>" +
						"<tem:firstname>"+escapeXml(firstName)+"</tem:firstname>" +
						"<tem:lastname>"+escapeXml(lastName)+"</tem:lastname>" +
						"<tem:city>"+escapeXml(city)+"</tem:city>" +
						"<tem:zip>"+escapeXml(zip)+"</tem:zip>" +
						"<tem:addresscountry>"+escapeXml(country)+"</tem:addresscountry>" +
					"</tem:PlaceApplicationCreateCommand>" +
				"</soapenv:Body>" +
			"</soapenv:Envelope>";
		
		// fetch cancels any earlier request of this instance before starting this one. Calling
		// another request method here before the reply arrives abandons this order creation.
		fetch(WebServiceCommunicator.WebServiceFlag.CREATE_CART_COMMAND, soapMessage);
		
		// True only means the request was handed off; it says nothing about the server's answer.
		return true;
	}
	
	public boolean addCartItem(
		long orderId, 
		long itemId, 
		String item, 
		double price, 
		double shipping,
		double tva, 
		String ref,
		int quantity,
		String country){
		
		// The item text is wrapped in CDATA so markup characters in it reach the service as plain
		// text.
		String soapMessage = 
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
				"<soap:Body>" +
					"<PlaceApplicationCommandAddItem xmlns=\"http://tempuri.org/\">" +
						"<OrderId>"+orderId+"</OrderId>" +
						"<ItemId>"+itemId+"</ItemId>" +
						"<Item><![CDATA["+item+"]]></Item>" +
						"<Price>"+price+"</Price>" +
						"<Shipping>"+shipping+"</Shipping>" +
						"<TVA>"+tva+"</TVA>" +
						"<ref>"+ref+"</ref>" +
						"<quantity>"+quantity+"</quantity>" +
						"<country>"+country+"</country>" +
					"</PlaceApplicationCommandAddItem>" +
				"</soap:Body>" +
			"</soap:Envelope>";
		
		fetch(WebServiceCommunicator.WebServiceFlag.ADD_CART, soapMessage);
		
		return true;
	}
	
	public boolean validateCartCommand(
		long orderId, 
		String paypalReturn, 
		String lalangue, 
		String country){
		
		String soapMessage = 
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
				"<soap:Body>" +
					"<PlaceApplicationValidateCommand xmlns=\"http://tempuri.org/\">" +
						"<OrderId>"+orderId+"</OrderId>" +
						"<paypalreturn>"+paypalReturn+"</paypalreturn>" +
						"<lalangue>"+lalangue+"</lalangue>" +
						"<country>"+country+"</country>" +
					"</PlaceApplicationValidateCommand>" +
			   "</soap:Body>" +
			"</soap:Envelope>";
		
		fetch(WebServiceCommunicator.WebServiceFlag.VALIDATE_CART_COMMAND, soapMessage);
		
		return true;
	}
	
	/**
	 * Like validateCartCommand but without language and country. It has its own flag so the reply
	 * can be told apart from the PayPal variant.
	 */
	public boolean validateCartCommandNoPaypal(
		long orderId,
		String paypalReturn){
		
		String soapMessage =
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
				"<soap:Body>" +
					"<PlaceApplicationValidateCommandNoPaypal xmlns=\"http://tempuri.org/\">" +
						"<OrderId>"+orderId+"</OrderId>" +
						"<paypalreturn>"+paypalReturn+"</paypalreturn>" +
					"</PlaceApplicationValidateCommandNoPaypal>" +
				"</soap:Body>" +
			"</soap:Envelope>";
		
		fetch(WebServiceCommunicator.WebServiceFlag.VALIDATE_CART_COMMAND_NO_PAYPAL, soapMessage);
		
		return true;
	}
	
	/**
	 * Collects OrderId as the first item and AppOrderNumber as the second from the children of
	 * each result element. With several result elements, later values overwrite earlier ones. If
	 * the response does not parse, or a tag is absent, the pair comes back with that item never
	 * set.
	 */
	public IPair parseCreateCartCommand(String soapResult){
		
		IPair pair = new IPair();
		
		Document doc = getDomElement(soapResult);
		
		if (doc == null) {
			return pair;
		}
		
		NodeList nl = doc.getElementsByTagName("result");
		
		for (int i = 0; i < nl.getLength(); i++) {
			
			Node node = nl.item(i);
			NodeList childList = node.getChildNodes();
			
			for (int j = 0; j < childList.getLength(); j++) {
				
				Node childNode = childList.item(j);
				// Whitespace between elements appears as text nodes named #text, which match no
				// branch and are passed over.
				String elementValue = childNode.getTextContent();
				
				if(childNode.getNodeName().equals("OrderId")){
					pair.setFirstItem(elementValue);
				}
				else if(childNode.getNodeName().equals("AppOrderNumber")){
					pair.setSecondItem(elementValue);
				}
			}
		}
		
		return pair;
	}
	
	/**
	 * True when the last ok child found holds a number above zero, e.g. 3 gives true while 0 or -1
	 * give false. A non-numeric ok throws NumberFormatException to the caller, and an unparseable
	 * response gives false.
	 */
	public boolean parseAddCommand(String soapResult){
		
		boolean result = false;
		
		Document doc = getDomElement(soapResult);
		
		if (doc == null) {
			return result;
		}
		
		NodeList nl = doc.getElementsByTagName("result");
		
		for (int i = 0; i < nl.getLength(); i++) {
			
			Node node = nl.item(i);
			NodeList childList = node.getChildNodes();
			
			for (int j = 0; j < childList.getLength(); j++) {
				
				Node childNode = childList.item(j);
				String elementValue = childNode.getTextContent();
				
				if(childNode.getNodeName().equals("ok")){
					result = (Long.parseLong(elementValue) > 0);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the last nbline value found, or -1 when the response does not parse or has no
	 * nbline. A non-numeric nbline throws NumberFormatException to the caller.
	 */
	public long parseValidateCommand(String soapResult){
		
		long nbline = -1;
		
		Document doc = getDomElement(soapResult);
		
		if (doc == null) {
			return nbline;
		}
		
		NodeList nl = doc.getElementsByTagName("result");
		
		for (int i = 0; i < nl.getLength(); i++) {
			
			Node node = nl.item(i);
			NodeList childList = node.getChildNodes();
			
			for (int j = 0; j < childList.getLength(); j++) {
				
				Node childNode = childList.item(j);
				String elementValue = childNode.getTextContent();
				
				if(childNode.getNodeName().equals("nbline")){
					nbline = Long.parseLong(elementValue);
				}
			}
		}
		
		return nbline;
	}
}
