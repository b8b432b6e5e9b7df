package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.graphics.Color;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.crm.AdsMessage;
import com.brirelor.objects.crm.AdsPhoto;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;
import com.brirelor.objects.crm.GameResponse;
import com.brirelor.objects.crm.GraphicColumn;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.objects.crm.SMS;
import com.brirelor.objects.crm.SMSRecipient;
import com.brirelor.objects.crm.SMSRecipientList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers that read CRM-related DOM nodes and build the matching model
 * objects from their child elements.
 */
public class XMLParseUtils {

    /** CRM **/
    public static AdsMessage parsAdsMessageFromNode(Context context,
			Node currentNode) {
		// Builds an AdsMessage from the direct children of an ad message node. Children whose
		// names match no branch, such as whitespace text nodes, are skipped. A repeated element
		// overwrites the value read earlier. A missing element leaves that field at whatever
		// AdsMessage starts with.
		AdsMessage message = new AdsMessage();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// getTextContent is read for every child, matched or not. Numeric fields go through
			// Long.parseLong, which throws NumberFormatException on empty or non-numeric text, so
			// one bad id aborts the whole object.
			String content = node.getTextContent();
			if (node.getNodeName().equals("AnnonceId")) {
				message.setAdsId(Long.parseLong(content));
			} else if (node.getNodeName().equals("MessageId")) {
				message.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("MessageDate")) {
				// The SOAP date string is turned into a long through the shared base control
				// helper, the same way in every parser here.
				message.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("MessageAuthor")) {
				message.setAuthor(content);
			} else if (node.getNodeName().equals("MessageMessage")) {
				message.setMessage(content);
			} else if (node.getNodeName().equals("AnnuairePhoto")) {
				message.setPhoto(content);
			} else if (node.getNodeName().equals("AnnuaireId")) {
				message.setAuthorId(content);
			}
		}
		return message;
	}
	
	public static AdsPhoto parsAdsPhotoFromNode(Context context,
			Node currentNode) {
		// Builds an AdsPhoto from the children of a photo node. AnnoncePhotoNumber is parsed with
		// Integer.parseInt and throws on empty text or on values outside the int range.
		AdsPhoto photo = new AdsPhoto();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("AnnonceId")) {
				photo.setAdsId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnoncePhotoPhoto")) {
				photo.setPhoto(content);
			} else if (node.getNodeName().equals("miniAnnoncePhotoPhoto")) {
				photo.setMiniPhoto(content);
			} else if (node.getNodeName().equals("AnnoncePhotoNumber")) {
				photo.setNumber(Integer.parseInt(content));
			}
		}
		return photo;
	}
	
	public static SMSRecipientList parseCRMServicesFromNode(Context context, Node currentNode) {
		// Builds a recipient list entry for a service. The type is fixed to "SV" after the loop,
		// so no child element can override it.
		SMSRecipientList l = new SMSRecipientList();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("ServiceId")) {
				l.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("ServiceName")) {
				l.setName(content);
			} else if (node.getNodeName().equals("nb")) {
				l.setNumber(Integer.parseInt(content));
			}
		}
		// Setting the type after the loop ties this list to the service kind regardless of what
		// the node held.
		l.setType("SV");
		
		return l;
	}
	
	public static SMSRecipientList parseCRMCompetenceFromNode(Context context, Node currentNode) {
		// Same layout as the service parser, but reads competence ids and names and tags the
		// result "CP". Both share the "nb" child for the member count.
		SMSRecipientList l = new SMSRecipientList();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("CompetenceId")) {
				l.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("CompetenceNom")) {
				l.setName(content);
			} else if (node.getNodeName().equals("nb")) {
				l.setNumber(Integer.parseInt(content));
			}
		}
		l.setType("CP");
		return l;
	}
	
	public static SMSRecipient parseCRMSMSRecipientFromNode(Context context, Node currentNode) {
		// Builds one SMS recipient with the reply text and reply date. An absent SMSResponseDate
		// leaves the date unset instead of failing.
		SMSRecipient r = new SMSRecipient();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("SMSMessageId")) {
				r.setMessageId(Long.parseLong(content));
			} else if (node.getNodeName().equals("SMSDestinataireId")) {
				r.setUserId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireName")) {
				r.setUserName(content);
			} else if (node.getNodeName().equals("SMSResponse")) {
				r.setResponse(content);
			} else if (node.getNodeName().equals("SMSResponseDate")) {
				r.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			}
		}
		return r;
	}
	
	// CRM
	public static SMS parseCRMSMSFromNode(Context context, Node currentNode) {
		// Builds an SMS from its node. The recipient element is kept as raw text, not parsed into
		// SMSRecipient objects.
		SMS sms = new SMS();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("SMSMessageId")) {
				sms.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireId")) {
				sms.setUserId(Long.parseLong(content));
			} else if (node.getNodeName().equals("SMSMessageType")) {
				sms.setType(content);
			} else if (node.getNodeName().equals("SMSMessageDate")) {
				sms.setCreatedDate(BaseWSControlImpl.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("SMSMessageTitle")) {
				sms.setTitle(content);
			} else if (node.getNodeName().equals("SMSMessageText")) {
				sms.setText(content);
			} else if (node.getNodeName().equals("SMSTypeId")) {
				sms.setTypeId(Long.parseLong(content));
			} else if (node.getNodeName().equals("SMSMessageActif")) {
				// The active flag is true only for the exact lowercase text "true". "True", "1" or
				// an empty element all give false.
				sms.setActived("true".equals(content));
			} else if (node.getNodeName().equals("recipient")) {
				sms.setRecipient(content);
			}
		}
		return sms;
	}
	
	public static Game parseCRMGameFromNode(Context context, Node currentNode) {
		// Builds a Game with its colours and icon names. Every colour element is hex text without
		// the leading "#".
		Game g = new Game();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GameId")) {
				g.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GameTitle")) {
				g.setTitle(content);
			} else if (node.getNodeName().equals("GameType")) {
				g.setType(content);
			} else if (node.getNodeName().equals("GameBackgroundColor")) {
				// Color.parseColor needs "#RRGGBB" or "#AARRGGBB". For example, "FF0000" becomes
				// "#FF0000", which is opaque red. Any other length or a non-hex character throws
				// IllegalArgumentException and aborts the whole Game parse.
				g.setBackgroundColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GameTextColor")) {
				g.setTextColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GameButtonColor")) {
				g.setButtonColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GameButtonText")) {
				// GameButtonText holds a colour value, so it is parsed like the other colours and
				// stored as the button text colour.
				g.setButtonTextColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GameButtonHightlight")) {
				g.setButtonHightlightColor(Color.parseColor("#" + content));
			} else if (node.getNodeName().equals("GamePersoPosition")) {
				g.setIconPosition(content);
			} else if (node.getNodeName().equals("GameIsOne")) {
				// Parsed by exact match against "true", like the other boolean flags in this file.
				g.setOne("true".equals(content));
			} else if (node.getNodeName().equals("GamePerso")) {
				g.setIcon(content);
			} else if (node.getNodeName().equals("GamePersoGood")) {
				g.setGoodIcon(content);
			} else if (node.getNodeName().equals("GamePersoWrong")) {
				g.setWrongIcon(content);
			} else if (node.getNodeName().equals("GameBtGood")) {
				g.setIconBtGood(content);
			} else if (node.getNodeName().equals("GameBtWrong")) {
				g.setIconBtWrong(content);
			} else if (node.getNodeName().equals("GamePicture")) {
				g.setPicture(content);
			} else if (node.getNodeName().equals("GameBackGround")) {
				g.setGameBackground(content);
			}
		}
		return g;
	}
	
	public static GameQuestion parseCRMGameQuestionFromNode(Context context, Node currentNode) {
		// Builds a question with up to four response texts. QuestionGood is stored as an int and
		// is meant to select one of those responses.
		GameQuestion g = new GameQuestion();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("QuestionId")) {
				g.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GameId")) {
				g.setGameId(Long.parseLong(content));
			} else if (node.getNodeName().equals("QuestionType")) {
				g.setType(content);
			} else if (node.getNodeName().equals("QuestionOrder")) {
				g.setOrder(Long.parseLong(content));
			} else if (node.getNodeName().equals("QuestionTitle")) {
				g.setTitle(content);
			} else if (node.getNodeName().equals("QuestionText")) {
				g.setText(content);
			} else if (node.getNodeName().equals("QuestionPicture")) {
				g.setPicture(content);
			} else if (node.getNodeName().equals("QuestionVideo")) {
				g.setVideo(content);
			} else if (node.getNodeName().equals("QuestionSound")) {
				g.setSound(content);
			} else if (node.getNodeName().equals("QuestionResponse1")) {
				g.setResponse1(content);
			} else if (node.getNodeName().equals("QuestionResponse2")) {
				g.setResponse2(content);
			} else if (node.getNodeName().equals("QuestionResponse3")) {
				g.setResponse3(content);
			} else if (node.getNodeName().equals("QuestionResponse4")) {
				g.setResponse4(content);
			} else if (node.getNodeName().equals("QuestionGood")) {
				g.setGoodResponse(Integer.parseInt(content));
			}
		}
		return g;
	}
	
	public static GameResponse parseCRMGameResponseFromNode(Context context, Node currentNode) {
		// Builds a game result summary. The good-answer count and the total count are stored
		// independently, with no check that the first is not larger than the second.
		GameResponse g = new GameResponse();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GameId")) {
				g.setGameId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GameTitle")) {
				g.setTitle(content);
			} else if (node.getNodeName().equals("GamePicture")) {
				g.setPicture(content);
			} else if (node.getNodeName().equals("GameResponseDate")) {
				g.setResponseDate(BaseWSControlImpl
						.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("GameNbGoodResponse")) {
				g.setNbGoodResponse(Integer.parseInt(content));
			} else if (node.getNodeName().equals("GameNbResponse")) {
				g.setNbResponse(Integer.parseInt(content));
			}
		}
		return g;
	}
	
	/** END - CRM**/
	
	
	/** DIGITAL **/
	public static DigitalGroup parsDigitalGroupFromNode(Context context,
			Node currentNode) {
		// Builds a digital group. The owner id and owner name come from separate elements and are
		// not checked against each other.
		DigitalGroup g = new DigitalGroup();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GroupeId")) {
				g.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GroupeName")) {
				g.setName(content);
			} else if (node.getNodeName().equals("responsableid")) {
				g.setOwnerId(Long.parseLong(content));
			} else if (node.getNodeName().equals("responsable")) {
				g.setOwner(content);
			} else if (node.getNodeName().equals("Photogroup")) {
				g.setPhoto(content);
			} else if (node.getNodeName().equals("GroupeProfile")) {
				g.setProfile(content);
			}
		}
		return g;
	}
	
	public static OvourageTeam parsDigitalTeamFromNode(Context context,
			Node currentNode) {
		// Builds a team member from a node that uses short lowercase element names such as "id"
		// and "name". The GroupeId element fills the Ovourage id.
		OvourageTeam t = new OvourageTeam();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();

			if (node.getNodeName().equals("id")) {
				t.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("name")) {
				t.setName(content);
			} else if (node.getNodeName().equals("company")) {
				t.setCompany(content);
			} else if (node.getNodeName().equals("email")) {
				t.setEmail(content);
			} else if (node.getNodeName().equals("tel")) {
				t.setTel(content);
			} else if (node.getNodeName().equals("mobile")) {
				t.setMobile(content);
			} else if (node.getNodeName().equals("fonction")) {
				t.setFunction(content);
			} else if (node.getNodeName().equals("GroupeId")) {
				t.setOvourageId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuairePhoto")) {
				t.setPicture(content);
			} else if (node.getNodeName().equals("AnnuaireQrcode")) {
				t.setQrcode(content);
			} else if (node.getNodeName().equals("GroupeProfile")) {
				t.setGroupeProfile(content);
			}
		}
		return t;
	}
	
	public static OvourageTeam parsDigitalTeam2FromNode(Context context, Node currentNode) {
		// Fills the same OvourageTeam type from a differently shaped node, where the id comes from
		// AnnuaireId. Fields that only the other team parser reads, such as email, stay unset
		// here.
		OvourageTeam t = new OvourageTeam();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("AnnuaireId")) {
				t.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireName")) {
				t.setName(content);
			} else if (node.getNodeName().equals("GroupeId")) {
				t.setOvourageId(Long.parseLong(content));
			} else if (node.getNodeName().equals("OuvrageFormId")) {
				t.setFormId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuairePhoto")) {
				t.setPicture(content);
			} else if (node.getNodeName().equals("ResponsePereId")) {
				t.setResponseId(Long.parseLong(content));
			}
		}
		return t;		
	}

	public static AdsMessage parsDigitalMessageFromNode(Context context,
			Node currentNode) {
		// Reuses AdsMessage for group messages. GroupeId is stored in the ads id field, so callers
		// read that field as the group id for these messages.
		AdsMessage m = new AdsMessage();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("MessageId")) {
				m.setId(Long.parseLong(content));
			} else if (node.getNodeName().equals("MessageAuthor")) {
				m.setAuthor(content);
			} else if (node.getNodeName().equals("MessageDate")) {
				m.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("MessageMessage")) {
				m.setMessage(content);
			} else if (node.getNodeName().equals("AnnuairePhoto")) {
				m.setPhoto(content);
			} else if (node.getNodeName().equals("GroupeId")) {
				m.setAdsId(Long.parseLong(content));
			}
		}
		return m;
	}
	
	
	public static DigitalGraphic parsDigitalGraphicFromNode(Context context,
			Node currentNode) {
		// Builds a graphic definition. GraphActionX is matched exactly, while the column parser
		// below reads "GraphAction", so the two element names must not be swapped.
		DigitalGraphic g = new DigitalGraphic();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GraphId")) {
				g.setGraphId(Long.parseLong(content));
			} else if (node.getNodeName().equals("OuvrageFormId")) {
				g.setFormId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphName")) {
				g.setName(content);
			} else if (node.getNodeName().equals("GraphIsActif")) {
				// The three boolean flags of a graphic are each true only for the exact text
				// "true".
				g.setActive("true".equals(content));
			} else if (node.getNodeName().equals("GraphType")) {
				g.setType(content);
			} else if (node.getNodeName().equals("GraphNbDisplay")) {
				g.setNbDisplay(Integer.parseInt(content));
			} else if (node.getNodeName().equals("OuvrageFormQuestTitle")) {
				g.setQuestTitle(content);
			} else if (node.getNodeName().equals("GraphActionX")) {
				g.setAction(content);
			} else if (node.getNodeName().equals("GroupeId")) {
				g.setGroupId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GroupeName")) {
				g.setGroupName(content);
			} else if (node.getNodeName().equals("GraphDefaultDisplay")) {
				g.setDefaultDisplay(content);
			} else if (node.getNodeName().equals("GraphIsGraph")) {
				g.setGraph("true".equals(content));
			} else if (node.getNodeName().equals("GraphIsTab")) {
				g.setTab("true".equals(content));
			}
		}
		return g;
	}
	
	public static GraphicColumn parsDigitalGraphicColumnFromNode(Context context,
			Node currentNode) {
		// Builds one graphic column. Both float fields use Float.parseFloat, which accepts forms
		// such as "1.5" or "1e3" and throws on empty text.
		GraphicColumn c = new GraphicColumn();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GraphId")) {
				c.setGraphId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphColumnId")) {
				c.setColumnId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphYQuestId")) {
				c.setQuestId(Long.parseLong(content));
			} else if (node.getNodeName().equals("OuvrageFormQuestTitle")) {
				c.setQuestTitle(content);
			} else if (node.getNodeName().equals("GraphAction")) {
				c.setAction(content);
			} else if (node.getNodeName().equals("GraphColumnTitle")) {
				c.setTitle(content);
			} else if (node.getNodeName().equals("GraphYRefValue")) {
				c.setRefValue(Float.parseFloat(content));
			} else if (node.getNodeName().equals("GraphColumnType")) {
				c.setType(content);
			} else if (node.getNodeName().equals("GraphColumnValue1")) {
				c.setColumnValue(Float.parseFloat(content));
			}
		}
		return c;
	}
	
	public static GraphicColumnData parsDigitalGraphicColumnXDataFromNode(Context context,
			Node currentNode) {
		// Builds an X-axis data point. Both "Column1" and "number" write the same value field, so
		// if both are present, the later child wins.
		GraphicColumnData d = new GraphicColumnData();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GraphId")) {
				d.setGraphId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphXQuestId")) {
				d.setQuestId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireId")) {
				d.setUserId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GroupeId")) {
				d.setGroupId(Long.parseLong(content));
			} else if (node.getNodeName().equals("questiontype")) {
				d.setQuestionType(content);
			} else if (node.getNodeName().equals("OuvrageFormRespText")) {
				d.setText(content);
			} else if (node.getNodeName().equals("Column1")  || node.getNodeName().equals("number")) {
				d.setValue(Float.parseFloat(content));
			} else if (node.getNodeName().equals("OuvrageFormRespDate")) {
				d.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			}
		}
		return d;
	}
	
	public static GraphicColumnData parsDigitalGraphicColumnYDataFromNode(Context context, Node currentNode) {
		// Builds a Y-axis data point. Unlike the X parser, "number" goes to a separate number
		// field and the value comes only from "yvalue".
		GraphicColumnData dy = new GraphicColumnData();
		NodeList nodes = currentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String content = node.getTextContent();
			if (node.getNodeName().equals("GraphId")) {
				dy.setGraphId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GraphXQuestId")) {
				// The Y data node still uses the GraphXQuestId element for its question id. That
				// name must match the node as it stands, even though this is Y data.
				dy.setQuestId(Long.parseLong(content));
			} else if (node.getNodeName().equals("AnnuaireId")) {
				dy.setUserId(Long.parseLong(content));
			} else if (node.getNodeName().equals("GroupeId")) {
				dy.setGroupId(Long.parseLong(content));
			} else if (node.getNodeName().equals("questiontype")) {
				dy.setQuestionType(content);
			} else if (node.getNodeName().equals("OuvrageFormRespText")) {
				dy.setText(content);
			} else if (node.getNodeName().equals("yvalue")) {
				dy.setValue(Float.parseFloat(content));
			} else if (node.getNodeName().equals("number")) {
				dy.setNumber(Float.parseFloat(content));
			} else if (node.getNodeName().equals("OuvrageFormRespDate")) {
				dy.setDate(BaseWSControlImpl.getSOAPDateLong(content));
			} else if (node.getNodeName().equals("GraphColumnId")) {
				dy.setColumnId(Long.parseLong(content));
			} else if (node.getNodeName().equals("ResponseId")) {
				dy.setResponseId(Long.parseLong(content));
			} else if (node.getNodeName().equals("ylabel")) {
				dy.setLabel(content);
			}
		}
		return dy;
	}

	/** END - DIGITAL **/

}
