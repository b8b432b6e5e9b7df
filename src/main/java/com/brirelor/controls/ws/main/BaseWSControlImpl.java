package com.brirelor.controls.ws.main;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Class <code>BaseWSControlImpl</code> 
 *	contains:
 *		utility functions parsing return SOAP
 */
public class BaseWSControlImpl implements BaseWSControl {
	
	/**
	 * Stays null unless an executor is given to the three-argument constructor or setExecutor; it
	 * is passed to each new communicator as it is.
	 */
	protected Context mContext;
	private Executor mExecutor;	
	private WebServiceCommunicatorListener mWCListener;
	private WebServiceCommunicator mWComunicator;
	
	
	public BaseWSControlImpl(Context context, WebServiceCommunicatorListener wcListener) {
		mContext = context;
		mWCListener = wcListener;
		
	}
	
	public BaseWSControlImpl(Context context, WebServiceCommunicatorListener wcListener, Executor executor) {
		this(context, wcListener);
		mExecutor = executor;
	}
	
	/**
	 * Escape a value for insertion as text inside a SOAP request
	 * @param value - raw value, may be null
	 * @return escaped value, or null
	 */
	protected static String escapeXml(String value) {
		// Null comes back as null, which string concatenation writes as the text "null". Otherwise
		// markup characters such as < and & become entities, so the value stays plain text inside
		// its element.
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	/**
	 * Parse response string from web service, load into xml document and return it
	 * @param soapResponse -  response from web service
	 * @return xml document 
	 */	
	public static Document getDomElement(String soapResponse){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// reject DOCTYPE declarations so external entities cannot be resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		// Any parse failure is logged and gives null; every parser in these controls checks for
		// null and returns its empty default.
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(soapResponse));
			return builder.parse(is); 
		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		}
	}
	
	/**
	 * Parse date returned from web service
	 * @param dateToParse -  dateToParse returned from web service
	 * @return time in milliseconds 
	 */	
	public static long getSOAPDateLong(String dateToParse) {
		
		// Null or empty input gives 0, while text that no pattern can parse gives the current
		// time.
		if(TextUtils.isEmpty(dateToParse))
			return 0;
		// Drops the last six characters, meant for an offset like "+01:00". Text shorter than six
		// characters gives 0.
		try{
		// remove the trailing timezone offset
		dateToParse = dateToParse.substring(0, dateToParse.length() - 6);
		}
		catch (StringIndexOutOfBoundsException sioobe) {
			return 0;
		}
		
		// Patterns are tried in order and the first success wins. Since the offset is already
		// removed, the time is read in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			return df.parse(dateToParse).getTime();
		} catch(Exception e) {
			df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			try {
				return df.parse(dateToParse).getTime();
			} catch(Exception e2) {
				df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
				try {
					return df.parse(dateToParse).getTime();
				} catch(Exception e3) {
					df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
					try {
						return df.parse(dateToParse).getTime();
					} catch(Exception e4) {
						return Calendar.getInstance().getTimeInMillis();
					}
				}
			}
		}
	}
	
	/**
	 * Parse date with timezone returned from web service
	 * @param dateToParse -  dateToParse returned from web service
	 * @return time in milliseconds 
	 */	
	public static long getSOAPDateLongWithTimeZone(String dateToParse) {
		// Cuts at the last '+'. With no '+', such as a negative offset, the substring throws and
		// the 'z' pattern is tried on the full text. Null input also ends in the current time.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		try {
			return df.parse(dateToParse.substring(0, dateToParse.lastIndexOf('+'))).getTime();
		} catch(Exception e) {
			df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
			try {
				return df.parse(dateToParse).getTime();
			} catch(Exception e2) {
				return Calendar.getInstance().getTimeInMillis();
			}
		}
	}

	/**
	 * Get execution status
	 * @return status of the running request, FINISHED if none
	 */
	public AsyncTask.Status getStatus(){
		
		// Before the first request there is no communicator, so it reports FINISHED.
		if (mWComunicator != null) {
			return mWComunicator.getStatus();
		}
		
		return AsyncTask.Status.FINISHED;
	}
	
	/**
	 * Set executor processing the task
	 * @param executor - executor used for the next requests
	 */
	public void setExecutor(Executor executor){
		mExecutor = executor;
	}
	
	/**
	 * Cancel execution immediately
	 */
	public void cancel(){
		
		if (mWComunicator != null) {
			
			mWComunicator.cancel(true);
			// Detaching the listener keeps the cancelled communicator from holding it.
			mWComunicator.setWebServiceCommuncatorListener(null);
		}
	}
	
	protected void fetch(WebServiceCommunicator.WebServiceFlag flag, String soapReq){
		
		// Only one request per control is live: starting a new one cancels the previous one first.
		cancel();
		
		mWComunicator = new WebServiceCommunicator(mContext, this);
		mWComunicator.setWebServiceCommuncatorListener(mWCListener);
		// The executor is read at fetch time, so setExecutor affects only later requests.
		mWComunicator.setExecutor(mExecutor);
		mWComunicator.fetch(flag, soapReq);
	}
}
