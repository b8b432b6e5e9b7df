package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.text.TextUtils;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.FormationGroup;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.objects.crm.intel.Intel;
import com.brirelor.objects.crm.store.OrderHistory;
import com.brirelor.objects.crm.store.OrderRequest;
import com.brirelor.objects.crm.store.RequestProduct;
import com.brirelor.objects.crm.store.Store;
import com.brirelor.objects.crm.store.StoreMessage;
import com.brirelor.objects.crm.store.StoreOrder;
import com.brirelor.objects.crm.store.StoreOrderLine;
import com.brirelor.objects.crm.store.StoreProduct;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * class to gets and parse soap response objects
 */
public class XMLParseUtils {

	/**
	 * parse a formationGroup from a xml soap Node object
	 */
	public static FormationGroup parseFormationGroupFromNode(final Context context, Node xmlNode) {
		// Fields whose element is absent keep whatever default FormationGroup gives them. The
		// result is never null, even for a node with no children.
		FormationGroup group = new FormationGroup();
		NodeList nodeList = xmlNode.getChildNodes();
		// Whitespace text nodes between elements have the node name "#text", so they match no
		// branch and are skipped. An element that appears twice is applied twice, and the later
		// value wins.
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			// getTextContent returns the concatenated text of every descendant. A nested child
			// element would therefore contribute its text to this value rather than be ignored.
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("GroupeId")) {
				// Long.parseLong throws NumberFormatException on empty, blank or non-numeric text.
				// Nothing in this method catches it, so one bad id aborts the whole group parse
				// and no partial object is returned.
				group.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("GroupeName")) {
				group.setName(currValue);
			} else if (currNode.getNodeName().equals("GroupePhoto")) {
				group.setPhoto(currValue);
			} else if (currNode.getNodeName().equals("GroupeIsForm")) {
				// Only the exact lowercase text "true" sets the flag. "True", "1" or text with
				// surrounding whitespace reads as false, and so does a missing element.
				group.setForm("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsContact")) {
				group.setContact("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsMessage")) {
				group.setMessage("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsDoc")) {
				group.setDoc("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsSignal")) {
				group.setSignal("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsIntel")) {
				group.setIntel("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeIsEvent")) {
				group.setEvent("true".equals(currValue));
			} else if (currNode.getNodeName().equals("GroupeStatut")) {
				group.setStatus(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("GroupeBeginDate")) {
				// The SOAP date text is turned into a long by BaseWSControlImpl. Any error
				// handling for bad dates belongs to that helper, not to this loop.
				group.setBeginDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("GroupeEndDate")) {
				group.setEndDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("GroupeFacturationDate")) {
				group.setFacturationDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("FormationTitle")) {
				group.setFormationTitle(currValue);
			} else if (currNode.getNodeName().equals("GroupeProfile")) {
				group.setGroupProfile(currValue);
			}
		}
		return group;
	}

	/**
	 * parse a Store object from soap response
	 * 
	 * @return Store parsed store object
	 */
	public static Store parseStoreFromNode(final Context context, Node xmlNode) {
		Store st = new Store();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("StoreId")) {
				// Ids are parsed as long. A value beyond the long range throws the same
				// NumberFormatException as non-numeric text.
				st.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreName")) {
				st.setName(currValue);
			} else if (currNode.getNodeName().equals("ServiceId")) {
				st.setServiceId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ServiceName")) {
				st.setServiceName(currValue);
			} else if (currNode.getNodeName().equals("StoreAdress")) {
				st.setAddress(currValue);
			} else if (currNode.getNodeName().equals("StoreTel")) {
				st.setTel(currValue);
			} else if (currNode.getNodeName().equals("AccessProfile")) {
				st.setAccessProfile(currValue);
			} else if (currNode.getNodeName().equals("StructItemName")) {
				st.setStructureName(currValue);
			} else if (currNode.getNodeName().equals("StructItemId")) {
				st.setStructureId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreHoraire")) {
				st.setHoraire(currValue);
			} else if (currNode.getNodeName().equals("GroupeBudget")) {
				// GroupeBudget is read as a whole number. Text with a decimal part, such as
				// "12.5", makes Long.parseLong throw.
				st.setBudgetAmount(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("DeviseSigle")) {
				st.setDeviseSigle(currValue);
			} else if (currNode.getNodeName().equals("DeviseId")) {
				st.setDeviseId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StorePhoto")) {
				st.setPhoto(currValue);
			} else if (currNode.getNodeName().equals("StoreIcon")) {
				st.setIcon(currValue);
			} else if (currNode.getNodeName().equals("GroupeId")) {
				// GroupeId and GroupeName are also matched here. Store elements can carry the
				// owning group alongside the store's own fields.
				st.setGroupeId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreDisplay")) {
				st.setStoreDisplay(currValue);
			} else if (currNode.getNodeName().equals("GroupeName")) {
				st.setGroupName(currValue);
			}
		}
		return st;
	}

	/**
	 * parse a store family from soap response
	 * 
	 * @return OvourageStructure được phân tích cú pháp
	 */
	public static OvourageStructure parseStoreFamilyFromNode(final Context context, Node xmlNode) {
		OvourageStructure s = new OvourageStructure();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("ProductFamilyId")) {
				// Family and sub family both return an OvourageStructure. Only the element names
				// differ, so each parser must look for its own id element.
				s.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductFamilyTitle")) {
				s.setName(currValue);
			}
		}
		return s;
	}

	/**
	 * parse a sub store family from soap response
	 * 
	 * @return OvourageStructure được phân tích cú pháp
	 */
	public static OvourageStructure parseStoreSubFamilyFromNode(final Context context, Node xmlNode) {
		OvourageStructure s = new OvourageStructure();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("ProductSubFamilyId")) {
				s.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductSubFamilyTitle")) {
				s.setName(currValue);
			} else if (currNode.getNodeName().equals("ProductFamilyId")) {
				// ProductFamilyId is kept as the parent id. This is what ties a sub family to a
				// family parsed by parseStoreFamilyFromNode, where the same element name is the
				// family's own id.
				s.setParentId(Long.parseLong(currValue));
			}
		}
		return s;
	}

	/**
	 * parse a fournisseur from soap response
	 * 
	 * @return Fournisseur được phân tích cú pháp
	 */
	public static Fournisseur parseStoreFournisseurFromNode(final Context context, Node xmlNode) {
		Fournisseur f = new Fournisseur();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("FournisseurId")) {
				f.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("FournisseurNom")) {
				f.setName(currValue);
			}
		}
		return f;
	}

	/**
	 * parse a store product from soap response
	 * 
	 * @return StoreProduct parsed store product
	 */
	public static StoreProduct parseStoreProductFromNode(final Context context, Node xmlNode) {
		StoreProduct p = new StoreProduct();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("ProductId")) {
				p.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreId")) {
				p.setStoreId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StockId")) {
				p.setStockId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductFamilyId")) {
				p.setFamilyId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductSubFamilyId")) {
				p.setSubFamilyId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductSubFamilyTitle")) {
				// ProductSubFamilyTitle and FournisseurNom both write through setFournisseurTitle.
				// When both are present, whichever element comes later in the node wins.
				p.setFournisseurTitle(currValue);
			} else if (currNode.getNodeName().equals("FournisseurId")) {
				p.setFournisseurId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("FournisseurNom")) {
				p.setFournisseurTitle(currValue);
			} else if (currNode.getNodeName().equals("ProductName")) {
				p.setName(currValue);
			} else if (currNode.getNodeName().equals("StockPriceVTHT")) {
				// Prices go through Double.parseDouble, which accepts a dot decimal separator and
				// exponent forms. Empty text throws, and a comma decimal separator such as "1,5"
				// throws as well.
				p.setPriceVTHT(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockPriceTVA")) {
				p.setPriceTVA(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockPriceVTTC")) {
				p.setPriceVTTC(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockRef")) {
				p.setRef(currValue);
			} else if (currNode.getNodeName().equals("StockQuantyNb")) {
				// StockQuantyNb, StockQuantityMax and StockQuantity are three separate elements
				// mapped to three separate setters. The differing spellings must match the server
				// exactly.
				p.setStockQuantityNb(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockQuantityMax")) {
				p.setQuantityMax(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("ProductRefExterne")) {
				p.setRefExterne(currValue);
			} else if (currNode.getNodeName().equals("ProductDesc")) {
				p.setDescription(currValue);
			} else if (currNode.getNodeName().equals("ProductPackaging")) {
				p.setPackaging(currValue);
			} else if (currNode.getNodeName().equals("ProductPhoto")) {
				p.setPhoto(currValue);
			} else if (currNode.getNodeName().equals("ProductQrcode")) {
				p.setQrCode(currValue);
			} else if (currNode.getNodeName().equals("StockInventoryUser")) {
				p.setInventoryUser(currValue);
			} else if (currNode.getNodeName().equals("PlaceName")) {
				p.setPlaceName(currValue);
			} else if (currNode.getNodeName().equals("StockInventoryDate")) {
				p.setInventoryDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("StockQuantity")) {
				p.setStockQuantity(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockOrder")) {
				// StockOrder is the only numeric field here that tolerates an empty element: empty
				// text or no text at all gives 0 instead of a NumberFormatException. Other numeric
				// fields throw on empty text.
				p.setStockOrder(TextUtils.isEmpty(currValue) ? 0 : Integer.parseInt(currValue));
			}
		}
		return p;
	}

	/**
	 * parse a store order from soap response
	 * 
	 * @return StoreOrder được phân tích cú pháp
	 */
	public static StoreOrder parseStoreOrderFromNode(final Context context, Node xmlNode) {
		StoreOrder o = new StoreOrder();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("StoreId")) {
				o.setStoreId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreName")) {
				o.setStoreName(currValue);
			} else if (currNode.getNodeName().equals("OrderId")) {
				o.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("creatorid")) {
				o.setCreatorId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderDateCreation")) {
				o.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("OrderStatut")) {
				// OrderStatut and OrderEval are parsed with Integer.parseInt. Values outside the
				// int range, or text with a decimal part, throw.
				o.setStatus(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("OrderTotalHT")) {
				o.setTotalHT(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderTotalTTC")) {
				o.setTotalTTC(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderType")) {
				o.setType(currValue);
			} else if (currNode.getNodeName().equals("OrderCreator")) {
				o.setCreatorName(currValue);
			} else if (currNode.getNodeName().equals("OrderModificator")) {
				o.setModificator(currValue);
			} else if (currNode.getNodeName().equals("OrderDateModification")) {
				o.setModifiedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("GroupeId")) {
				o.setGroupeId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("GroupeName")) {
				o.setGroupName(currValue);
			} else if (currNode.getNodeName().equals("OrderValidator")) {
				o.setValidator(currValue);
			} else if (currNode.getNodeName().equals("OrderDateValidation")) {
				o.setValidateDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("OrderEval")) {
				o.setEval(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("OrderEvalComment")) {
				o.setEvalComment(currValue);
			} else if (currNode.getNodeName().equals("OrderDateLivraison")) {
				o.setLivraisonDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			}
		}
		return o;
	}

	/**
	 * parse a store orderRequest from soap response
	 * 
	 * @return OrderRequest được phân tích cú pháp
	 */
	public static OrderRequest parseOrderRequestFromNode(final Context context, Node xmlNode) {
		OrderRequest o = new OrderRequest();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("StoreId")) {
				o.setStoreId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreName")) {
				o.setStoreName(currValue);
			} else if (currNode.getNodeName().equals("RequestId")) {
				o.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("creatorid")) {
				o.setCreatorId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("RequestDate")) {
				o.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("creator")) {
				o.setCreatorName(currValue);
			} else if (currNode.getNodeName().equals("GroupeId")) {
				// GroupeId is stored through setGroupeid. The lowercase "id" is the setter's own
				// name on OrderRequest.
				o.setGroupeid(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("RequestFournisseur")) {
				o.setFournisseur(currValue);
			} else if (currNode.getNodeName().equals("RequestContent")) {
				o.setContent(currValue);
			} else if (currNode.getNodeName().equals("RequestDevis")) {
				o.setDevis(currValue);
			} else if (currNode.getNodeName().equals("RequestPhoto1")) {
				o.setPhoto1(currValue);
			} else if (currNode.getNodeName().equals("RequestPhoto2")) {
				o.setPhoto2(currValue);
			} else if (currNode.getNodeName().equals("RequestPhoto3")) {
				o.setPhoto3(currValue);
			}
		}
		return o;
	}

	/**
	 * parse a store orderRequestLine from soap response
	 * 
	 * @return RequestProduct Phân tích cú pháp
	 */
	public static RequestProduct parseOrderRequestLineFromNode(final Context context, Node xmlNode) {
		RequestProduct o = new RequestProduct();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("StoreId")) {
				o.setStoreId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("StoreName")) {
				o.setStoreName(currValue);
			} else if (currNode.getNodeName().equals("RequestLineId")) {
				o.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("RequestId")) {
				o.setRequestId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("RequestLineUnitPrice")) {
				o.setPriceUnit(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("RequestLineTax")) {
				// RequestLineTax is stored as vat. RequestLineFinalPrice is read as given by the
				// server rather than computed from unit price, tax and quantity.
				o.setVat(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("RequestLineFinalPrice")) {
				o.setFinalPrice(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("RequestLineQuantity")) {
				o.setQuantity(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("RequestLineName")) {
				o.setContent(currValue);
			}
		}
		return o;
	}

	/**
	 * parse a store message from soap response
	 * 
	 * @return StoreMessage được phân tích cú pháp
	 */
	public static StoreMessage parseStoreMessageFromNode(final Context context, Node xmlNode) {
		StoreMessage m = new StoreMessage();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("MessageId")) {
				m.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderId")) {
				// OrderId links the message to the StoreOrder whose OrderId became its id in
				// parseStoreOrderFromNode.
				m.setOrderId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("MessageDate")) {
				m.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("MessageCreator")) {
				m.setCreator(currValue);
			} else if (currNode.getNodeName().equals("MessageIsAdmin")) {
				m.setAdmin("true".equals(currValue));
			} else if (currNode.getNodeName().equals("MessageContent")) {
				m.setContent(currValue);
			} else if (currNode.getNodeName().equals("MessageFile")) {
				m.setFile(currValue);
			} else if (currNode.getNodeName().equals("MessageIsRead")) {
				m.setRead("true".equals(currValue));
			}
		}
		return m;
	}

	/**
	 * parse a store history from soap response
	 * 
	 * @return OrderHistory phân tích cú pháp
	 */
	public static OrderHistory parseOrderHistoryFromNode(final Context context, Node xmlNode) {
		OrderHistory h = new OrderHistory();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("HistoId")) {
				h.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderId")) {
				// OrderId links this history entry to its StoreOrder, in the same way as in
				// parseStoreMessageFromNode.
				h.setOrderId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("HistoDate")) {
				h.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("HistoCreator")) {
				h.setCreator(currValue);
			} else if (currNode.getNodeName().equals("HistoIsShowClient")) {
				h.setShowClient("true".equals(currValue));
			} else if (currNode.getNodeName().equals("HistoContent")) {
				h.setContent(currValue);
			}
		}
		return h;
	}

	/**
	 * parse a store order line from soap response
	 * 
	 * @return StoreOrderLine phân tích cú pháp
	 */
	public static StoreOrderLine parseStoreOrderLineFromNode(final Context context, Node xmlNode) {
		StoreOrderLine l = new StoreOrderLine();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("OrderLineId")) {
				l.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderId")) {
				// OrderId links the line to its order, and ProductId links it to a StoreProduct
				// parsed by parseStoreProductFromNode.
				l.setOrderId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("ProductId")) {
				l.setProductId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("OrderLineUnitPrice")) {
				l.setUnitPrice(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineTax")) {
				l.setTax(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineFinalPrice")) {
				l.setFinalPrice(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineQuantity")) {
				l.setQuantity(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineQuantityReceive")) {
				// The received quantity and the received flag are read independently. Neither
				// value is derived from the other here.
				l.setQuantityReceived(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("OrderLineIsReceive")) {
				l.setReceived("true".equals(currValue));
			} else if (currNode.getNodeName().equals("OrderLineName")) {
				l.setProductName(currValue);
			} else if (currNode.getNodeName().equals("ProductPhoto")) {
				l.setProductPhoto(currValue);
			}
		}
		return l;
	}

	/**
	 * parse an UpdateResponse from soap response
	 * 
	 * @return UpdateResponse phân tích cú pháp
	 */
	public static StoreUpdateInventoryTask.UpdateResponse parseUpdateResponseFromNode(final Context context, Node xmlNode) {
		StoreUpdateInventoryTask.UpdateResponse l = new StoreUpdateInventoryTask.UpdateResponse();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("nb")) {
				// The "nb" element becomes the result code. A missing "nb" leaves the code at
				// whatever default UpdateResponse has.
				l.setResultCode(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("StockQuantity")) {
				// StockQuantity, StockInventoryUser and StockInventoryDate use the same element
				// names as in parseStoreProductFromNode. This lets the caller copy them straight
				// onto the product.
				l.setStockQuantity(Double.parseDouble(currValue));
			} else if (currNode.getNodeName().equals("StockInventoryUser")) {
				l.setInventoryUser(currValue);
			} else if (currNode.getNodeName().equals("StockInventoryDate")) {
				l.setInventoryDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			}
		}
		return l;
	}

	/**
	 * parse an Intel object from soap node
	 * 
	 * @return Intel được phân tích cú pháp
	 */
	public static Intel parseIntelFromNode(final Context context, Node xmlNode) {
		Intel intel = new Intel();
		NodeList nodeList = xmlNode.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			String currValue;
			Node currNode = nodeList.item(j);
			currValue = currNode.getTextContent();
			if (currNode.getNodeName().equals("IntelId")) {
				intel.setId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("IntelStatut")) {
				// IntelStatut is parsed with Integer.parseInt. Empty text throws, just as it does
				// for the long ids.
				intel.setStatus(Integer.parseInt(currValue));
			} else if (currNode.getNodeName().equals("GroupeId")) {
				intel.setGroupId(Long.parseLong(currValue));
			} else if (currNode.getNodeName().equals("IntelDateCreation")) {
				intel.setCreatedDate(BaseWSControlImpl.getSOAPDateLongWithTimeZone(currValue));
			} else if (currNode.getNodeName().equals("IntelTitle")) {
				intel.setTitle(currValue);
			} else if (currNode.getNodeName().equals("IntelInternExtern")) {
				intel.setType(currValue);
			} else if (currNode.getNodeName().equals("IntelPassword")) {
				// The password text is stored as received, with no decoding or checking done here.
				intel.setPassword(currValue);
			} else if (currNode.getNodeName().equals("IntelStep2Type")) {
				intel.setStep2Type(currValue);
			}
		}
		return intel;
	}

}
