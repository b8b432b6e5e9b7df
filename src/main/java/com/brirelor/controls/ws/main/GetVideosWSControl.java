/*
 * Requests the video list for one funspot and country, and parses the XML reply into Video
 * objects. getVideos builds a SOAP envelope and passes it to the inherited fetch under GET_VIDEO.
 * parseVideos later reads the reply string through the inherited getDomElement and returns an
 * empty list when that yields null.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Video;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Get Videos Web Service Controller
 * 
 */
public class GetVideosWSControl extends BaseWSControlImpl{

	
	public GetVideosWSControl(Context ctx, WebServiceCommunicatorListener listener) {
		super(ctx, listener);
	}
	
	/**
	 * Get list of Videos
	 * @param funspotId
	 * @param country
	 * @return 
	 */
	public boolean getVideos(String funspotId, String country) {
		StringBuilder sb  = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// This envelope uses the soap prefix and declares tempuri as the default namespace on
		// PlaceApplicationGetVideo, so its two child elements carry no prefix.
		sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		sb.append("<soap:Body>");
		sb.append("<PlaceApplicationGetVideo xmlns=\"http://tempuri.org/\">");
		sb.append("<theFunspotId>"); sb.append(funspotId);sb.append("</theFunspotId>");
		sb.append("<country>");sb.append(country); sb.append("</country>");
		sb.append("</PlaceApplicationGetVideo>");
		sb.append("</soap:Body>");
		sb.append("</soap:Envelope>");
		
		// Fetch from web service
		fetch(WebServiceCommunicator.WebServiceFlag.GET_VIDEO, sb.toString());
		// Returns true after fetch is called, whatever the outcome.
		return true;
	}
	
	/**
	 * Parse mainXml and return list of Video objects
	 * @param mainXml
	 * @return
	 */
	public ArrayList<Video> parseVideos(String mainXml) {
		ArrayList<Video> list = new ArrayList<Video>();
		Document doc = getDomElement(mainXml);
		if (doc == null) return list;

		// Each result element at any depth becomes one Video. Child names are matched exactly and
		// with case, so a spelling such as video_nom would be ignored.
		NodeList nlListOfResult = doc.getElementsByTagName("result");

		for (int i = 0; i < nlListOfResult.getLength(); i++) {
			Node result = nlListOfResult.item(i);
			NodeList nlResultFields = result.getChildNodes();
			Video p = new Video();
			for(int j = 0 ; j < nlResultFields.getLength(); j++) {
				Node node = nlResultFields.item(j);
				String nodeValue = node.getTextContent();
				if (node.getNodeName().equals("videoid")) {
					// videoid is parsed as a long and articleid as an int, so "123" becomes 123.
					// Empty or non-numeric text, or an articleid beyond int range, is swallowed
					// and leaves that setter uncalled.
					try {
						p.setID(Long.parseLong(nodeValue));
					} catch (Exception e) {}
				}else if (node.getNodeName().equals("articleid")) {
					try {
						p.setArticleID(Integer.parseInt(nodeValue));
					} catch (Exception e) {}
				}else if (node.getNodeName().equals("videoimage")) {
					p.setVideo(nodeValue);
				}else if (node.getNodeName().equals("Video_nom")) {
					p.setTitle(nodeValue);
				}else if (node.getNodeName().equals("limage")) {
					p.setThumbnail(nodeValue);
				} 
			}
			list.add(p);
		}
		return list;
	}
}
