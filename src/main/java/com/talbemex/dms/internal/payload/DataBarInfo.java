/*
 * Converts between GS1 element strings and lists of entries that each hold an application
 * identifier, its description and its value. The parsing and assembly are done by native methods.
 * To parse, a barcode carrier string goes through RawPayload to parseGs1String, whose JSON
 * parseJson turns into entries. To assemble, a list is handed to assembleGs1String, in formatted
 * or unformatted form. Both native paths hold one shared lock, and the static initializer calls
 * nativeInit after the library load.
 */
package com.talbemex.dms.internal.payload;

import com.talbemex.dms.internal.SdkInitProvider;
import com.talbemex.dms.payload.RawPayload;
import com.talbemex.dms.readers.Manager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a data bar data element.
 */
public class DataBarInfo {
  private static final String TAG = DataBarInfo.class.getName();

  static{
    // Load the native library before any native call
    a.a.a.c.a(Manager.mLogger).a(SdkInitProvider.getAppContext(), "ImageWatermark");
    // This runs once, when the class is initialized, before any of the native methods below can be
    // reached.
    nativeInit();
  }

  // Serializes access to the native GS1 calls
  private static final Object lock = new Object();

  //Application Identifier, who's data is being represented.
  public String AI;
  /**
   * These fields are public and mutable, so callers can change an entry after it has been parsed.
   */
  public String Description;
  public String Value;

  /**
   * DataBarInfo is a structure of an application identifier, associated description, and application data.
   * For example - ( 01, "GTIN", "14203582000447" )
   */
  private DataBarInfo( String ai,String description,
                                  String value ) {
    this.AI = ai;
    this.Description = description;
    this.Value = value;
  }

  /**
   * An empty list gives an empty string. For example, the single entry (01, GTIN, 14203582000447)
   * gives "DataBarInfo ( (AI: 01 Value: 14203582000447 Description: GTIN)  )", with two spaces
   * before the final parenthesis.
   */
  private static String describe( List<DataBarInfo> dbstring ){
    StringBuilder builder = new StringBuilder();
    if ( dbstring.size() > 0 ) {
      builder.append( "DataBarInfo ( " );
      for ( DataBarInfo d : dbstring ) {
        builder.append( String.format("(AI: %s Value: %s Description: %s) ", d.AI, d.Value, d.Description) );
      }
      builder.append( " )" );
    }
    return builder.toString();
  }

  /**
   * A protocol containing DATABAR has its base value parsed as it is. A protocol containing
   * CODE128 is parsed only when its base value starts with the ASCII group separator, character
   * 29, which is stripped first. All other input returns null.
   */
  static List<DataBarInfo> getDataBarInfoForBarcode(String carrierString) {
    RawPayload testPayload = new RawPayload(carrierString);
    if (testPayload.getProtocol().contains("DATABAR")) {
      return getDataBarInfoForGs1String(testPayload.getBaseValue());
    } else if (testPayload.getProtocol().contains("CODE128")) {
      if (testPayload.getBaseValue().startsWith(String.valueOf((char) 29)))
        return getDataBarInfoForGs1String(testPayload.getBaseValue().substring(1));
    }

    return null;
  }

  /**
   * Returns null when the native parser returns null, when the JSON is malformed, or when its
   * AI_List is empty.
   */
  static List<DataBarInfo> getDataBarInfoForGs1String( String gs1String ) {
    synchronized( lock ) {
      List<DataBarInfo> dataBarInfoList = null;
      String s1 = parseGs1String(gs1String);
      if (s1 != null) {
        dataBarInfoList = parseJson(s1);
      }
      return dataBarInfoList;
    }
  }

  static String getDescriptions(List<DataBarInfo> gs1String ){
    return describe(gs1String);
  }

  /**
   * A null result from native assembly becomes an empty string, as it does in getUnformattedList.
   */
  static String getFormatted(List<DataBarInfo> ls1){
    String FormattedGS1 = getGs1StringForDataBarInfo(ls1, true);
    if (FormattedGS1 == null ) FormattedGS1 = "";
    return FormattedGS1;
  }

  static String getGs1StringForDataBarInfo( List<DataBarInfo> dbs, boolean formatted ) {
    synchronized( lock ) {
      String message;

      // A list that is not an ArrayList is copied into one, so the native side is always handed an
      // ArrayList. A null list throws here.
      if (!(dbs instanceof ArrayList))
        dbs = new ArrayList<>(dbs);

      message = assembleGs1String(dbs, formatted);

      return message;
    }
  }

  static String getUnformattedList(List<DataBarInfo> ls1){
    String UnformattedGS1 = getGs1StringForDataBarInfo(ls1, false);
    if (UnformattedGS1 == null ) UnformattedGS1 = "";
    return UnformattedGS1;
  }

  private static List<DataBarInfo> parseJson(String json){
    List<DataBarInfo> listOfDataBarInfo = null;
    try {
      JSONObject jObject = new JSONObject(json);
      JSONArray arrayOfDataBarInfo = null;
      // A missing AI_List key throws a JSONException, which is caught below and makes the method
      // return null.
      arrayOfDataBarInfo = jObject.getJSONArray("AI_List");

      if ( arrayOfDataBarInfo.length() > 0 ) {
        listOfDataBarInfo = new ArrayList<>();

        for ( int i = 0 ; i < arrayOfDataBarInfo.length() ; i++ ){
          DataBarInfo dbsAI;
          JSONObject jDbaObject = arrayOfDataBarInfo.getJSONObject( i );
          // Each element must have all three string keys. If any one is missing, the whole result
          // is discarded.
          String aiNative         = jDbaObject.getString("AI");
          String aiDescription    = jDbaObject.getString("Description");
          String aiValue          = jDbaObject.getString("Value");
          dbsAI = new DataBarInfo( aiNative, aiDescription, aiValue);
          listOfDataBarInfo.add( dbsAI );
        }
      }
    } catch (JSONException e) {
      String message = "Invalid json format: "+json;
      return null;
    }

    return listOfDataBarInfo;
  }

  //Exposed Getters
  public String getAI() { return AI; }
  String getAIDescription() { return Description; }
  public String getValue() { return Value; }

  private static native String assembleGs1String(List<DataBarInfo> list, boolean formatted);
  private static native void nativeInit();
  /**
   * Its output is read by parseJson, which expects an object whose AI_List array holds objects
   * with AI, Description and Value.
   */
  private static native String parseGs1String(String carrierString);
}
