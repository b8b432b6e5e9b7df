package com.brirelor.controls.ws.crm;

import android.content.Context;

import com.brirelor.controls.ws.intel.AccessTask;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.objects.crm.DigitalizrGetConfig;
import com.brirelor.objects.crm.FXConfig;
import com.brirelor.objects.crm.FormQuestionResponse;
import com.brirelor.objects.crm.SpecificModuleHS;
import com.brirelor.objects.crm.SpecificModulePL;
import com.brirelor.objects.crm.SpecificModuleSM;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.objects.crm.intel.IntelResponse;
import com.brirelor.objects.crm.intel.IntelStep2Action;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each parser here walks only the direct children of the given node. Node names are matched
 * exactly and case-sensitively, and unknown names are ignored. Whitespace and other non-element
 * children have names such as "#text", which match no branch and are skipped. If an element
 * repeats, the value read last in document order wins.
 */
public class XMLParseUtils {
	/**
	 * Builds one DRConfigObject from a single column-definition node. The limit values are kept as
	 * raw strings, while the limit ids, column id, ref id and order must be integers.
	 */
	public static DRConfigObject parseDRConfigObjectFromNode( Context oContext, Node oNode ){
		DRConfigObject oConfigObject = new DRConfigObject();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		// Any Long.parseLong below throws NumberFormatException on an empty or non-numeric value.
		// That ends the whole parse, so no partly filled object is returned.
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "RefColumnId" ) ){
				oConfigObject.setColumnId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "RefId" ) ){
				oConfigObject.setRefId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "RefColumnName" ) ){
				oConfigObject.setColumnName( sValue );
			} else if( sNode.equals( "RefColumnOrder" ) ){
				oConfigObject.setColumnOrder( Long.parseLong( sValue ) );
			} else if( sNode.equals( "RefColumnIsTitle" ) ){
				// Only the exact text "true" sets the flag. "True", "1", an empty element or a
				// missing element all leave it false or at the object's default.
				oConfigObject.setTitle( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsFilter" ) ){
				oConfigObject.setFilter( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsList" ) ){
				oConfigObject.setList( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsCard" ) ){
				oConfigObject.setCard( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsField" ) ){
				oConfigObject.setField( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnIsPercent" ) ){
				oConfigObject.setPercent( "true".equals( sValue ) );
			} else if( sNode.equals( "RefColumnNameDisplay" ) ){
				oConfigObject.setDisplayName( sValue );
			} else if( sNode.equals( "RefColumnIsAlert" ) ){
				oConfigObject.setAlert( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnIsTrigger" ) ){
				oConfigObject.setTrigger( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnIsLimitInf" ) ){
				oConfigObject.setLimitInf( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnIsLimitSup" ) ){
				oConfigObject.setLimitSup( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnType" ) ){
				oConfigObject.setType( sValue );
			} else if( sNode.equals( "RefColumnLimitInfValue" ) ){
				oConfigObject.setLimitInfValue( sValue );
			} else if( sNode.equals( "RefColumnLimitSupValue" ) ){
				oConfigObject.setLimitSupValue( sValue );
			} else if( sNode.equals( "RefColumnLimitPercentValue" ) ){
				oConfigObject.setLimitPercentValue( sValue );
			} else if( sNode.equals( "RefColumnIsLink" ) ){
				oConfigObject.setLink( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnIsLinkData" ) ){
				oConfigObject.setLinkData( "true".equals(sValue ) );
			} else if( sNode.equals( "RefColumnValue0" ) ){
				oConfigObject.setValue0(sValue);
			} else if( sNode.equals( "RefColumnValue1" ) ){
				oConfigObject.setValue1(sValue);
			} else if( sNode.equals( "RefColumnLimitInfId" ) ){
				oConfigObject.setLimitInfId(Long.parseLong( sValue ));
			} else if( sNode.equals( "RefColumnLimitSupId" ) ){
				oConfigObject.setLimitSupId(Long.parseLong( sValue ));
			} else if( sNode.equals( "RefColumnLimitPercentId" ) ){
				oConfigObject.setLimitPercentId(Long.parseLong( sValue ));
			}
		}
		return oConfigObject;
	}
    
	/**
	 * Copies every direct child into the values map, keyed by node name with the text content as
	 * the value. Unlike the other parsers, this one does not filter, so whitespace text nodes also
	 * land in the map under the key "#text". Repeated names overwrite earlier ones.
	 */
	public static DRData parseDRDataFromNode( Context oContext, Node oNode ){
		DRData oConfigObject = new DRData();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			oConfigObject.getValues().put(oChildNode.getNodeName(),oChildNode.getTextContent());
		}
		return oConfigObject;
	}
	
	/**
	 * Builds one DRAnswer from a response node. The numeric limits and percent go through
	 * Double.parseDouble, so an empty element throws here too.
	 */
	public static DRAnswer parseDRAnswerFromNode( Context oContext, Node oNode ){
		DRAnswer oConfigObject = new DRAnswer();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "ResponseQuestId" ) ){
				oConfigObject.setResponseQuestId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "ResponseId" ) ){
				oConfigObject.setSavedFormId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "OuvrageFormQuestId" ) ){
				oConfigObject.setQuestId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "ResponseTitle" ) ){
				oConfigObject.setColumnDisplayName( sValue );
			} else if( sNode.equals( "RefColumnName" ) ){
				oConfigObject.setColumnName( sValue );
			} else if( sNode.equals( "ResponseResponse" ) ){
				oConfigObject.setValue(sValue );
			} else if( sNode.equals( "ResponseDefault" ) ){
				oConfigObject.setDefaultValue(sValue );
			} else if( sNode.equals( "ResponsePercent" ) ){
				oConfigObject.setPercent(Double.parseDouble(sValue ));
			} else if( sNode.equals( "ResponseLimitInf" ) ){
				oConfigObject.setMin(Double.parseDouble(sValue ));
			} else if( sNode.equals( "ResponseLimitSup" ) ){
				oConfigObject.setMax(Double.parseDouble(sValue ));
			} else if( sNode.equals( "ResponseColumnIsLimitInf" ) ){
				oConfigObject.setMin( "true".equals(sValue ) );
			} else if( sNode.equals( "ResponseColumnIsLimitSup" ) ){
				oConfigObject.setMax( "true".equals(sValue ) );
			}else if( sNode.equals( "ResponseIsTrigger" ) ){
				oConfigObject.setTrigger( "true".equals(sValue ) );
			}
		}
		return oConfigObject;
	}
    	
	
	/**
	 * Reads an AccessTask.AccessResult. Id, version and status use Integer.parseInt, so values
	 * beyond the int range throw.
	 */
	public static AccessTask.AccessResult parseAccessResult( Context oContext , Node oNode ) {
		AccessTask.AccessResult oR = new AccessTask.AccessResult();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "IntelId" ) ){
				oR.setId( Integer.parseInt( sValue ) );
			} else if( sNode.equals( "IntelTitle" ) ){
				oR.setTitle( sValue );
			} else if( sNode.equals( "IntelVersion" ) ){
				oR.setVersion( Integer.parseInt( sValue ) );
			} else if( sNode.equals( "IntelStatut" ) ){
				oR.setStatus( Integer.parseInt( sValue ) );
			} else if( sNode.equals( "IntelStep2Type" ) ){
				oR.setStep2Type( sValue );
			} 
		}
		return oR;
	}
    
	/**
	 * Builds an IntelQuestion. IntelQuestionIsUnique follows the same rule as every flag: only
	 * "true" counts.
	 */
	public static IntelQuestion parseIntelQuestion( Context oContext,  Node oNode ) {
		IntelQuestion oQuestion = new IntelQuestion();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "IntelQuestionId" ) ){
				oQuestion.setId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionTitle" ) ){
				oQuestion.setTitle( sValue );
			} else if( sNode.equals( "IntelQuestionOrder" ) ){
				oQuestion.setOrder( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionVersion" ) ){
				oQuestion.setVersion( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionIsUnique" ) ){
				oQuestion.setUnique( "true".equals( sValue ) );
			} else if( sNode.equals( "IntelId" ) ){
				oQuestion.setIntelId( Long.parseLong( sValue ) );
			} 
		}
		return oQuestion;
	}

	/**
	 * This parser accepts both the plain response tags and the step-2 tags. IntelQuestionStep2Id
	 * feeds the response id and IntelQuestionStep2Title feeds the response text. If a node carries
	 * both forms, whichever comes later in the document wins.
	 */
	public static IntelResponse parseIntelResponse( Context oContext,  Node oNode ) {
		IntelResponse oIR = new IntelResponse();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			// Two tag names fill the same field, so the same parser can read either payload shape.
			if( sNode.equals( "IntelResponseId" ) || sNode.equals("IntelQuestionStep2Id") ){
				oIR.setResponseId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelResponseDevice" ) ){
				oIR.setDeviceId( sValue );
			} else if( sNode.equals( "IntelResponse" ) || sNode.equals("IntelQuestionStep2Title") ){
				oIR.setResponse( sValue );
			} else if( sNode.equals( "IntelResponseDate" ) ){
				// Dates are converted by BaseWSControlImpl.getSOAPDateLong and stored as a long.
				oIR.setResponseDate( BaseWSControlImpl.getSOAPDateLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionId" ) ){
				oIR.setQuestionId(Long.parseLong( sValue ) );
			} else if( sNode.equals( "AnnuaireId" ) ){
				oIR.setUserId( Long.parseLong(sValue) );
			} else if( sNode.equals( "IntelQuestionVersion" ) ){
				oIR.setQuestionVersion(Long.parseLong( sValue ));
			}
		}
		return oIR;
	}
    
	/**
	 * Builds an IntelStep2Action. IntelQuestionStep2Id goes to the response id, and the father id
	 * links it to another step-2 entry.
	 */
	public static IntelStep2Action parseIntelStep2Action( Context oContext,  Node oNode ) {
		IntelStep2Action oIS2A = new IntelStep2Action();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "Step2HistoId" ) ){
				oIS2A.setHistoryId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "IntelQuestionStep2Id" ) ){
				oIS2A.setResponseId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "Step2Action" ) ){
				oIS2A.setAction( sValue );
			} else if( sNode.equals( "IntelQuestionStep2IdFather" ) ){
				oIS2A.setFatherId(Long.parseLong( sValue ));
			} else if( sNode.equals( "IntelQuestionVersion" ) ){
				oIS2A.setQuestionVersion(Long.parseLong( sValue ));
			}
		}
		return oIS2A;
	}
    
	/**
	 * Builds an IntelResponse from step-2 nodes only. Here the step-2 id and title are the sole
	 * sources of the response id and text. Other response fields keep their defaults.
	 */
	public static IntelResponse parseIntel2Response( Context oContext,  Node oNode ) {
		IntelResponse oIR = new IntelResponse();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "IntelQuestionStep2Id" ) ){
				oIR.setResponseId( Long.parseLong( sValue ) );
			}  else if( sNode.equals("IntelQuestionStep2Title") ){
				oIR.setResponse( sValue );
			}  else if( sNode.equals( "IntelQuestionId" ) ){
				oIR.setQuestionId(Long.parseLong( sValue ) );
			}
		}
		return oIR;
	}
    
    
    /**
     * Builds an FXConfig. GroupeFX is read as an int, while the question and group ids are longs.
     * OuvrageFormQuestTypeId is kept as a string, not parsed.
     */
    public static FXConfig parseFXConfigFromNode( Context oContext, Node oNode ){
		FXConfig oConfigObject = new FXConfig();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "OuvrageFormQuestId" ) ){
				oConfigObject.setQuestionId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "GroupeId" ) ){
				oConfigObject.setGroupId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "GroupeFX" ) ){
				oConfigObject.setFxId( Integer.parseInt( sValue ) );
			} else if( sNode.equals( "FXIsTitle" ) ){
				oConfigObject.setTitle( "true".equals( sValue ) );
			} else if( sNode.equals( "FXIsListe" ) ){
				oConfigObject.setList( "true".equals( sValue ) );
			} else if( sNode.equals( "FXIsFilter" ) ){
				oConfigObject.setFilter( "true".equals( sValue ) );
			} else if( sNode.equals( "FxIsCard" ) ){
				oConfigObject.setCard( "true".equals( sValue ) );
			} else if( sNode.equals( "OuvrageFormQuestTitle" ) ){
				oConfigObject.setQuestionTitle(sValue);
			} else if( sNode.equals( "OuvrageFormQuestTypeId" ) ){
				oConfigObject.setQuestionType(sValue);
			} else if( sNode.equals( "OuvrageFormQuestOrder" ) ){
				oConfigObject.setQuestionOrder(Long.parseLong(sValue));
			} 
		}
		return oConfigObject;
	}
    
    /**
     * Like parseIntel2Response, but it also reads "theresult" as a float average. An empty or
     * non-numeric "theresult" throws.
     */
    public static IntelResponse parseIntelExterneQuestionResponseResult( Context oContext,  Node oNode ) {
		IntelResponse oIR = new IntelResponse();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "IntelQuestionStep2Id" ) ){
				oIR.setResponseId( Long.parseLong( sValue ) );
			}  else if( sNode.equals("IntelQuestionStep2Title") ){
				oIR.setResponse( sValue );
			}  else if( sNode.equals( "IntelQuestionId" ) ){
				oIR.setQuestionId(Long.parseLong( sValue ) );
			} else if( sNode.equals( "theresult" ) ){
				oIR.setAvg(Float.parseFloat(sValue));
			}
		}
		return oIR;
	}
    
    /**
     * Builds a FormQuestionResponse. Only number, latitude and longitude tolerate bad input. All
     * other numeric tags, including RespBoolean, which is read as an int, still throw on bad text.
     */
    public static FormQuestionResponse parseFormQuestionResponseFromNode( Context oContext, Node oNode ){
		FormQuestionResponse oConfigObject = new FormQuestionResponse();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "OuvrageFormQuestId" ) ){
				oConfigObject.setQuestionId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "OuvrageFormRespText" ) ){
				oConfigObject.setRespText( sValue );
			} else if( sNode.equals( "OuvrageFormRespDate" ) ){
				oConfigObject.setRespDate(BaseWSControlImpl.getSOAPDateLong( sValue )) ;
			} else if( sNode.equals( "OuvrageFormQItemId" ) ){
				oConfigObject.setRespItemId(Long.parseLong(sValue));
			} else if( sNode.equals( "OuvrageFormRespNumber" ) ){
				// On a parse failure the setter is not called, so the field keeps whatever value
				// the object started with.
				try{
					oConfigObject.setRespNumber(Double.parseDouble(sValue));
				}catch(Exception e){
					// unparsable numbers are skipped
				}
			} else if( sNode.equals( "OuvrageFormRespLatitude" ) ){
				try{
					oConfigObject.setRespLatitude( Double.parseDouble( sValue ) );
				}catch(Exception e){
					// unparsable numbers are skipped
				}
			} else if( sNode.equals( "OuvrageFormRespLongitude" ) ){
				try{
					oConfigObject.setRespLongitude(Double.parseDouble(sValue));
				}catch(Exception e){
					// unparsable numbers are skipped
				}
			}else if( sNode.equals( "OuvrageFormRespBoolean" ) ){
				oConfigObject.setRespBoolean(Integer.parseInt(sValue));
			}else if( sNode.equals( "GroupeId" ) ){
				oConfigObject.setGroupId(Long.parseLong(sValue));
			}else if( sNode.equals( "ResponseId" ) ){
				oConfigObject.setResponseId(Long.parseLong(sValue));
			}else if( sNode.equals( "GroupeFX" ) ){
				oConfigObject.setFxId(Integer.parseInt(sValue));
			}else if( sNode.equals( "ResponseTitle" ) ){
				oConfigObject.setResponseTitle(sValue);
			}
		}
		return oConfigObject;
	}
    
       
    /**
     * Reads a ranking entry into a SpecificModulePL. PalmaresRang must be an integer, while
     * edition and competition are kept as text.
     */
    public static SpecificModulePL parseSpecificModulePSFromNode( Context oContext, Node oNode ){    	
    	SpecificModulePL oPalmares= new SpecificModulePL();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "PalmaresId" ) ){
				oPalmares.setId(Long.parseLong(sValue));
			} else if( sNode.equals( "AnnuaireId" ) ){
				oPalmares.setUserId(Long.parseLong(sValue));
			} else if( sNode.equals( "PalmaresName" ) ){
				oPalmares.setName(sValue);
			} else if( sNode.equals( "PalmaresRang" ) ){
				oPalmares.setRang(Long.parseLong(sValue));
			} else if( sNode.equals( "PalmaresDate" ) ){
				oPalmares.setDate(BaseWSControlImpl.getSOAPDateLong(sValue));
			} else if( sNode.equals( "PalmaresEdition" ) ){
				oPalmares.setEdition(sValue);
			} else if( sNode.equals( "PalmaresCompetition" ) ){
				oPalmares.setCompetition(sValue);
			}
		}
		return oPalmares;
	}
    
    /**
     * Builds a SpecificModuleSM. SMREtat is parsed as a long, and both dates go through
     * getSOAPDateLong.
     */
    public static SpecificModuleSM parseSpecificModuleSMFromNode( Context oContext, Node oNode ){    	
    	SpecificModuleSM oSM= new SpecificModuleSM();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "SMRId" ) ){
				oSM.setId(Long.parseLong(sValue));
			} else if( sNode.equals( "AnnuaireId" ) ){
				oSM.setUserId(Long.parseLong(sValue));
			} else if( sNode.equals( "SMRLabel" ) ){
				oSM.setLabel(sValue);
			} else if( sNode.equals( "SMREtat" ) ){
				oSM.setEtat(Long.parseLong(sValue));
			} else if( sNode.equals( "SMRDateExam" ) ){
				oSM.setDateExam(BaseWSControlImpl.getSOAPDateLong(sValue));
			} else if( sNode.equals( "SMRDateLimite" ) ){
				oSM.setDateLimit(BaseWSControlImpl.getSOAPDateLong(sValue));
			} 
		}
		return oSM;
	}
    
	/**
	 * Builds a SpecificModuleHS. The ids, NumSHN and Periode must be integers. HistoActive is true
	 * only for the exact text "true". Club number and postal code stay strings, so leading zeros
	 * are kept.
	 */
	public static SpecificModuleHS parseSpecificModuleHSFromNode( Context oContext, Node oNode ){
		SpecificModuleHS oHS = new SpecificModuleHS();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "HistoId" ) ){
				oHS.setId( Long.parseLong( sValue ) );
			} else if( sNode.equals( "AnnuaireId" ) ){
				oHS.setUserId(Long.parseLong(sValue));
			} else if( sNode.equals( "HistoExternalId" ) ){
				oHS.setExternalId(Long.parseLong(sValue));
			} else if( sNode.equals( "HistoNumSHN" ) ){
				oHS.setNumSHN(Long.parseLong(sValue));
			} else if( sNode.equals( "HistoPeriode" ) ){
				oHS.setPeriod(Long.parseLong(sValue));
			} else if( sNode.equals( "HistoActive" ) ){
				oHS.setActivated("true".equals(sValue));
			} else if( sNode.equals( "HistoClubNumero" ) ){
				oHS.setClubNumber(sValue);
			} else if( sNode.equals( "HistoClubName" ) ){
				oHS.setClubName(sValue);
			} else if( sNode.equals( "HistoVilleClubName" ) ){
				oHS.setVilleClubName(sValue);
			} else if( sNode.equals( "HistoFederationName" ) ){
				oHS.setFederationName(sValue);
			} else if( sNode.equals( "HistoDisciplineName" ) ){
				oHS.setDisciplineName(sValue);
			} else if( sNode.equals( "HistoPoleName" ) ){
				oHS.setPoleName(sValue);
			} else if( sNode.equals( "HistoCategorieName" ) ){
				oHS.setCategoryName(sValue);
			} else if( sNode.equals( "HistoDebutDroits" ) ){
				oHS.setDateBegin(BaseWSControlImpl.getSOAPDateLong(sValue));
			} else if( sNode.equals( "HistoFinDroits" ) ){
				oHS.setDateEnd(BaseWSControlImpl.getSOAPDateLong(sValue));
			} else if( sNode.equals( "HistoEtablissementName" ) ){
				oHS.setEstablishmentName(sValue);
			} else if( sNode.equals( "HistoJustificationName" ) ){
				oHS.setJustificationName(sValue);
			} else if( sNode.equals( "HistoRegion" ) ){
				oHS.setRegion(sValue);
			} else if( sNode.equals( "HistoClubAdresse1" ) ){
				oHS.setClubAddress1(sValue);
			}  else if( sNode.equals( "HistoClubAdresse2" ) ){
				oHS.setClubAddress2(sValue);
			} else if( sNode.equals( "HistoClubCP" ) ){
				oHS.setClubCP(sValue);
			} else if( sNode.equals( "HistoClubVille" ) ){
				oHS.setClubVille(sValue);
			} else if( sNode.equals( "HistoRegionClub" ) ){
				oHS.setRegionClub(sValue);
			} 
		}
		return oHS;
	}
	
	/**
	 * Builds a DigitalizrGetConfig. The lowercase tag "urlsso" is matched exactly as written. The
	 * SSO flag follows the "true"-only rule.
	 */
	public static DigitalizrGetConfig parseDigitalizrGetConfigFromNode( Context oContext, Node oNode ){
		DigitalizrGetConfig oDigitalizrConfig = new DigitalizrGetConfig();
		NodeList oNL = oNode.getChildNodes();
		Node oChildNode;
		String sValue;
		String sNode;
		for( int i = 0 ; i < oNL.getLength() ; i++ ){
			oChildNode = oNL.item( i );
			sValue = oChildNode.getTextContent();
			sNode = oChildNode.getNodeName();
			if( sNode.equals( "DigitalizrUrl" ) ){
				oDigitalizrConfig.setUrl(sValue);
			} else if( sNode.equals( "DigitalizrIsSSO" ) ){
				oDigitalizrConfig.setSSO("true".equals(sValue));
			} else if( sNode.equals( "urlsso" ) ){
				oDigitalizrConfig.setSSOUrl(sValue);
			}
		}
		return oDigitalizrConfig;
	}
}
