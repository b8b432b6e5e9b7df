/*
 * Serializable record for one product: its name, reference number, status, state, a saved comment
 * and saved id, and two PDF strings. It can be built empty or from a JSON object.
 */
package com.brirelor.objects;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Valeo implements Serializable {
    private static final long serialVersionUID = 2370891365629763368L;
    /**
     * These defaults apply under both constructors: currentStatus starts as "Sent" and
     * currentState as "Good". The JSON constructor then replaces currentStatus but leaves
     * currentState, id, savedComment and savedId at their defaults.
     */
    private String productName, currentStatus = "Sent", id, currentState = "Good", referenceNumber, savedComment;
    private long savedId;
    private String setUpPdf;
    private String keyPdf;

    public Valeo() {
    }

    /**
     * Reads five keys with getString, which throws JSONException when a key is absent. The object
     * is therefore built only when product_name, reference_number, current_status, setup_pdf and
     * key_pdf are all present, and a partial failure leaves no usable instance.
     */
    public Valeo(JSONObject object) throws JSONException {
        this();
        productName = object.getString("product_name");
        referenceNumber = object.getString("reference_number");
        currentStatus = object.getString("current_status");
        setUpPdf = object.getString("setup_pdf");
        keyPdf = object.getString("key_pdf");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getSavedComment() {
        return savedComment;
    }

    public void setSavedComment(String savedComment) {
        this.savedComment = savedComment;
    }

    public long getSavedId() {
        return savedId;
    }

    public void setSavedId(long savedId) {
        this.savedId = savedId;
    }

	public String getSetUpPdf() {
		return setUpPdf;
	}

	public void setSetUpPdf(String setUpPdf) {
		this.setUpPdf = setUpPdf;
	}

	public String getKeyPdf() {
		return keyPdf;
	}

	public void setKeyPdf(String keyPdf) {
		this.keyPdf = keyPdf;
	}
}
