/*
 * Requests the events of a group over SOAP and parses the reply into IntranetEvent objects.
 * Sending and parsing are separate: the instance method builds the envelope and calls fetch with
 * the group-event flag, and the static method with the same name turns a response string into a
 * list, one event per result element, ignoring unknown child tags.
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

public class IntranetGroupEventWSControl extends BaseWSControlImpl {
	public IntranetGroupEventWSControl(Context context,
			WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	/**
	 * Returns an empty list rather than null when the response cannot be parsed or holds no result
	 * element.
	 */
	public static List<IntranetEvent> getGroupEvent(String response) {
		List<IntranetEvent> mData = new ArrayList<IntranetEvent>();
		Document doc = getDomElement(response);

		if (doc != null) {
			NodeList result = doc.getElementsByTagName("result");
			int length = result.getLength();
			for (int i = 0; i < length; i++) {

				// get children of item
				Node item = result.item(i);
				NodeList children = item.getChildNodes();
				IntranetEvent event = new IntranetEvent();
				// Whitespace text nodes among the children match no tag and are skipped; a
				// repeated tag overwrites the earlier value.
				for (int j = 0; j < children.getLength(); j++) {

					// Read child content
					Node child = children.item(j);
					// Begin and end dates become longs through getSOAPDateLong, while hour and
					// minute stay as the raw strings the server sent.
					if (child.getNodeName().equals("IntraEventId"))
						event.setEventId(child.getTextContent());
					else if (child.getNodeName().equals("IntraCatEventId"))
						event.setEventCatId(child.getTextContent());
					else if (child.getNodeName().equals("IntraEventTitle"))
						event.setTitle(child.getTextContent());
					else if (child.getNodeName().equals("IntraEventPhoto"))
						event.setPhoto(child.getTextContent());
					else if (child.getNodeName().equals("IntraEventFile"))
						event.setFile(child.getTextContent());
					else if (child.getNodeName().equals("IntraEventDateBegin"))
						event.setDateBegin(getSOAPDateLong(child
								.getTextContent()));
					else if (child.getNodeName().equals("IntraEventDateEnd"))
						event.setDateEnd(getSOAPDateLong(child.getTextContent()));
					else if (child.getNodeName().equals("IntraEventHour"))
						event.setEventHour(child.getTextContent());
					else if (child.getNodeName().equals("IntraEventMinute"))
						event.setEventMin(child.getTextContent());
					else if (child.getNodeName().equals("IntraEventDesc"))
						event.setEventDesc(child.getTextContent());
					else if (child.getNodeName().equals("IntraCatEventName"))
						event.setEventCategoryName(child.getTextContent());
				}
				mData.add(event);
			}
		}
		return mData;
	}

	/**
	 * Returns true whenever fetch returns normally; the code and group id are concatenated
	 * unescaped, so they must already be valid XML text.
	 */
	public boolean getGroupEvent(String code, String groupId) {
		String xmlData = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body><tem:IntranetGroupeGetEvent><tem:thecode>"
				+ code
				+ "</tem:thecode><tem:groupeid>"
				+ groupId
				+ "</tem:groupeid></tem:IntranetGroupeGetEvent></soapenv:Body></soapenv:Envelope>";
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GET_GROUP_EVENT, xmlData);
		return true;
	}
}
