/*
 * Builds SOAP envelopes for a group's document categories, document lists, single-document detail,
 * document posts and comment posts, and passes each to fetch with a flag naming the call. The
 * static parsers take a raw response string and share one pattern: each element named result
 * becomes one model object, filled from child elements matched by exact tag name, with
 * unrecognised children ignored. Senders and parsers share no state, so the caller pairs a sent
 * request with the matching parser. Only title, description and message go through escapeXml;
 * every other value is concatenated into the XML as given.
 */
package com.brirelor.controls.ws.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.GroupDocument;
import com.brirelor.objects.GroupDocumentCategory;
import com.brirelor.objects.GroupDocumentComment;
import com.brirelor.utils.WebServiceCommunicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IntranetGroupDocWSControl extends BaseWSControlImpl {
	public IntranetGroupDocWSControl(Context context,
			WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	// Escapes user text before it is embedded in the SOAP body
	protected static String escapeXml(String value) {
		// A null value stays null, and string concatenation then writes the literal text null into
		// the envelope; otherwise TextUtils.htmlEncode replaces markup characters with entities,
		// so a<b becomes a&lt;b and the element structure survives.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Returns an empty list, never null, when getDomElement yields null or no result element
	 * exists; a result lacking the id or name child still adds a category with that setter never
	 * called.
	 */
	public static List<GroupDocumentCategory> getCategory(String response) {
		List<GroupDocumentCategory> mData = new ArrayList<GroupDocumentCategory>();
		Document doc = getDomElement(response);

		if (doc != null) {
			// getElementsByTagName matches result elements at any depth, in document order, so the
			// output list keeps the server's order.
			NodeList result = doc.getElementsByTagName("result");
			int length = result.getLength();
			for (int i = 0; i < length; i++) {

				// get children of item
				Node item = result.item(i);
				NodeList children = item.getChildNodes();
				GroupDocumentCategory category = new GroupDocumentCategory();
				// Child nodes include whitespace text nodes named #text, which match no branch and
				// are skipped; if a tag repeats, the last occurrence wins.
				for (int j = 0; j < children.getLength(); j++) {

					// Read child content
					Node child = children.item(j);
					if (child.getNodeName().equals("IntraCatDocId"))
						category.setId(child.getTextContent());
					else if (child.getNodeName().equals("IntraCatDocName"))
						category.setTitle(child.getTextContent());
				}
				mData.add(category);
			}
		}
		return mData;
	}

	@SuppressLint("SimpleDateFormat")
	public static List<GroupDocument> getDocument(String response) {
		List<GroupDocument> mData = new ArrayList<GroupDocument>();
		Document doc = getDomElement(response);
		// A new formatter per call keeps concurrent parses apart, since SimpleDateFormat holds
		// mutable parse state.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZZZZZ");
		if (doc != null) {
			NodeList result = doc.getElementsByTagName("result");
			int length = result.getLength();
			for (int i = 0; i < length; i++) {

				// get children of item
				Node item = result.item(i);
				NodeList children = item.getChildNodes();
				GroupDocument doCcat = new GroupDocument();
				for (int j = 0; j < children.getLength(); j++) {

					// Read child content
					Node child = children.item(j);
					// Names are compared exactly, so IntraDocDoc (file name) and IntraDocDoc1
					// (file URL) never match each other.
					if (child.getNodeName().equals("IntraDocId"))
						doCcat.setId(child.getTextContent());
					else if (child.getNodeName().equals("IntraMemberId"))
						doCcat.setCreatorID(child.getTextContent());
					else if (child.getNodeName().equals("IntraDocName"))
						doCcat.setName(child.getTextContent());
					else if (child.getNodeName().equals("IntraDocDoc"))
						doCcat.setFileName(child.getTextContent());
					else if (child.getNodeName().equals("IntraDocDoc1"))
						doCcat.setFileUrl(child.getTextContent());
					else if (child.getNodeName().equals("IntraDocDate")) {
						try {
							// Parse gives a Date whose getTime is milliseconds since the epoch; a
							// timestamp the pattern rejects, such as one with no zone offset,
							// throws ParseException and is handled below.
							doCcat.setCreatedDate(formatter.parse(
									child.getTextContent()).getTime());
						} catch (ParseException e) {
							// The fallback still stores a value, so a document is kept even when
							// its date is not in the formatter's pattern.
							doCcat.setCreatedDate(getSOAPDateLong(child
									.getTextContent()));
							e.printStackTrace();
						}
					} else if (child.getNodeName().equals("IntraDocDesc"))
						doCcat.setDescription(child.getTextContent());
					else if (child.getNodeName().equals("creator"))
						doCcat.setCreatorName(child.getTextContent());
				}
				mData.add(doCcat);
			}
		}
		return mData;
	}

	/**
	 * Comment dates go straight to getSOAPDateLong, with no formatter attempt as in getDocument.
	 */
	public static List<GroupDocumentComment> getComment(String response) {
		List<GroupDocumentComment> mData = new ArrayList<GroupDocumentComment>();
		Document doc = getDomElement(response);

		if (doc != null) {
			NodeList result = doc.getElementsByTagName("result");
			int length = result.getLength();
			for (int i = 0; i < length; i++) {

				// get children of item
				Node item = result.item(i);
				NodeList children = item.getChildNodes();
				GroupDocumentComment comment = new GroupDocumentComment();
				for (int j = 0; j < children.getLength(); j++) {

					// Read child content
					Node child = children.item(j);
					if (child.getNodeName().equals("IntraDocCommentId"))
						comment.setId(child.getTextContent());
					else if (child.getNodeName().equals("IntraDocComment"))
						comment.setContent(child.getTextContent());
					else if (child.getNodeName()
							.equals("IntraDocCommentDate"))
						comment.setCreatedDate(getSOAPDateLong(child
								.getTextContent()));
					else if (child.getNodeName().equals("creator"))
						comment.setCreatorName(child.getTextContent());
					else if (child.getNodeName().equals("IntraDocFile"))
						comment.setFileName(child.getTextContent());
					else if (child.getNodeName().equals("IntraDocFile1"))
						comment.setFileUrl(child.getTextContent());
				}
				mData.add(comment);
			}
		}
		return mData;
	}

	/**
	 * Returns true whenever fetch returns normally, so the result says only that a request was
	 * issued, not that it succeeded.
	 */
	public boolean getGroupDocCategory(String code, String groupId) {
		// The code and group id are inserted without escaping, so they must already be valid XML
		// text.
		String xmlData = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body><tem:IntranetGroupeGetDocCategory><tem:thecode>"
				+ code
				+ "</tem:thecode><tem:groupeid>"
				+ groupId
				+ "</tem:groupeid></tem:IntranetGroupeGetDocCategory></soapenv:Body></soapenv:Envelope>";
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_DOC_CAT, xmlData);
		return true;
	}

	/**
	 * Same name as the static parser, but this overload takes identifiers and sends the request
	 * instead of parsing one.
	 */
	public boolean getDocument(String code, String groupId, String catId) {
		String xmlData = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body><tem:IntranetGroupeGetDoc><tem:thecode>"
				+ code
				+ "</tem:thecode><tem:groupeid>"
				+ groupId
				+ "</tem:groupeid><tem:category>"
				+ catId
				+ "</tem:category></tem:IntranetGroupeGetDoc></soapenv:Body></soapenv:Envelope>";
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_DOC, xmlData);
		return true;
	}

	/**
	 * Sends only the code and document id; no group id is part of this envelope.
	 */
	public boolean getDocumentDetail(String code, String docId) {
		String xmlData = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body><tem:IntranetGroupeGetDocAlone><tem:thecode>"
				+ code
				+ "</tem:thecode><tem:docid>"
				+ docId
				+ "</tem:docid></tem:IntranetGroupeGetDocAlone></soapenv:Body></soapenv:Envelope>";
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GET_DOC_DETAIL, xmlData);
		return true;
	}

	/**
	 * creatorId is a long here and is written in decimal, while postComment takes it as a String.
	 */
	public boolean postDocument(String code, String groupId, String catId,
			long creatorId, String title, String description, String langue,
			String file, String filecode) {
		// A null title or description passes through escapeXml unchanged and is sent as the text
		// null.
		String xmlData = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body><tem:IntranetGroupeDocAdd><tem:thecode>"
				+ code
				+ "</tem:thecode><tem:groupeid>"
				+ groupId
				+ "</tem:groupeid><tem:categoryid>"
				+ catId
				+ "</tem:categoryid><tem:creatorid>"
				+ creatorId
				+ "</tem:creatorid><tem:title>"
				+ escapeXml(title)
				+ "</tem:title><tem:description>"
				+ escapeXml(description)
				+ "</tem:description><tem:lalangue>"
				+ langue
				+ "</tem:lalangue><tem:file>"
				+ file
				+ "</tem:file><tem:filecode>"
				+ filecode
				+ "</tem:filecode></tem:IntranetGroupeDocAdd></soapenv:Body></soapenv:Envelope>";
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_ADD_DOC, xmlData);
		return true;
	}

	/**
	 * Fetches comments for one document; the document id goes in a documentid element, whereas the
	 * detail and post-comment envelopes use docid.
	 */
	public boolean getComment(String code, String groupId, String docId) {
		String xmlData = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body><tem:IntranetGroupeGetDocComment><tem:thecode>"
				+ code
				+ "</tem:thecode><tem:groupeid>"
				+ groupId
				+ "</tem:groupeid><tem:documentid>"
				+ docId
				+ "</tem:documentid></tem:IntranetGroupeGetDocComment></soapenv:Body></soapenv:Envelope>";
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_DOC_COMMENT, xmlData);
		return true;
	}

	/**
	 * The signature takes langue before creatorId, but the envelope writes creatorid before
	 * lalangue, so callers must follow the parameter order, not the XML order.
	 */
	public boolean postComment(String code, String groupId, String docId,
			String langue, String creatorId, String message, String file,
			String filecode) {
		// Only the message is escaped; file and filecode are concatenated raw.
		String xmlData = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body><tem:IntranetGroupeDocPostComment><tem:thecode>"
				+ code
				+ "</tem:thecode><tem:groupeid>"
				+ groupId
				+ "</tem:groupeid><tem:docid>"
				+ docId
				+ "</tem:docid><tem:creatorid>"
				+ creatorId
				+ "</tem:creatorid><tem:lalangue>"
				+ langue
				+ "</tem:lalangue><tem:message>"
				+ escapeXml(message)
				+ "</tem:message><tem:file>"
				+ file
				+ "</tem:file><tem:filecode>"
				+ filecode
				+ "</tem:filecode></tem:IntranetGroupeDocPostComment></soapenv:Body></soapenv:Envelope>";
		fetch(WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_POST_DOC_COMMENT, xmlData);
		return true;
	}
}
