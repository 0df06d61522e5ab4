/*
 * Decodes an identifier string into flat product fields with the help of native code. parse builds
 * a CpmBase from the uid and handles only images with protocol KE and type WOM1. For those it
 * passes "version.value" to the native getPayloadInfo, which returns JSON. The JSON's upce, gtin14
 * and gs1 strings, plus optional spid and sgtin sections, fill an immutable PayloadInfo. Any other
 * input, a null JSON result or malformed JSON gives null. convertUpce exposes the native UPC-E to
 * GTIN-14 conversion on its own.
 */
package com.talbemex.dms.internal.payload;

import com.talbemex.dms.imported.CpmBase;
import com.talbemex.dms.internal.SdkInitProvider;
import com.talbemex.dms.readers.Manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for flat information back from parsing payloads. This class contains implicit payloads that are decoded
 * into a json payload, that is mapped into this class.
 */
class PayloadInfo {

  static {
    // Load the native library before any native call
    a.a.a.c.a(Manager.mLogger).a(SdkInitProvider.getAppContext(), "ImageWatermark");
  }

  // upce as string (can have leading 0) (can be null)
  private final String upce;

  // gtin14
  private final String gtin14;

  /**
   * These four stay null unless the JSON's has_sgtin flag is 1.
   */
  private final String serialNumber;
  private final String companyPrefix;
  private final String indicatorDigit;
  private final String itemReference;

  //sgtin filter value (-1 if not specified)
  private final int filterValue;

  /**
   * Null unless has_extra_data is 1. gs1 is null when the JSON holds an empty string.
   */
  private final String extraData;
  private final String gs1;


  private PayloadInfo(String upce, String gtin14, String serialNumber, String companyPrefix, String itemReference,
                      String indicatorDigit,int filterValue, String extraData, String extraDataType, String gs1, String expirationDate, String count,
                      String weightInLbRange1, String weightInLbRange2, String weightInKgRange1, String weightInKgRange2, String price) {
    this.upce = upce;
    this.gtin14 = gtin14;
    this.serialNumber = serialNumber;
    this.companyPrefix = companyPrefix;
    this.itemReference = itemReference;
    this.indicatorDigit = indicatorDigit;
    this.filterValue = filterValue;
    this.extraData = extraData;
    this.gs1 = gs1;
  }

  String getCompanyPrefix() {
    return companyPrefix;
  }

  String getExtraData() {
    return extraData;
  }

  /**
   * The -1 sentinel set in parse becomes null. Any other value is turned into text, so 3 becomes
   * "3".
   */
  String getFilterValue() {
    return filterValue == -1 ?  null : String.valueOf(filterValue);
  }

  public String getGs1() {
    return gs1;
  }

  String getGtin14() {
    return gtin14;
  }

  String getIndicatorDigit() { return indicatorDigit; }

  String getItemReference() {
    return itemReference;
  }

  String getSerialNumber() {
    return serialNumber;
  }

    /**
     * Null unless the prefix, indicator digit and serial number are all set. For example, prefix
     * 0614141, indicator 1, item reference 12345 and serial 400 give "0614141.112345.400".
     */
    String getSgtinString() {
      return (companyPrefix != null && indicatorDigit != null && serialNumber != null) ?
        String.format("%s.%s%s.%s", companyPrefix, indicatorDigit, itemReference, serialNumber) :
        null;
    }

    public String getUpce() {
      return upce;
    }


  static String convertUpce(String upce) {
    return upceToGtin14(upce);
  }

  static PayloadInfo parse(String uid) {
    CpmBase cpmBase = new CpmBase(uid);
    // All three checks must pass before native decoding is tried. Anything else falls through to
    // the final return null.
    if (cpmBase.isImage() && cpmBase.getProtocol().equals("KE") &&
      cpmBase.getTypeString().equals("WOM1")) {
      // For example, version 3 and value 1F2 are passed to the native method as "3.1F2".
      String payloadVersionValue = String.format("%s.%s", cpmBase.getVersion(), cpmBase.getValue());
      String payloadInfoJson = getPayloadInfo(payloadVersionValue);
      if (payloadInfoJson != null) {
        try {
          JSONObject jObject = new JSONObject(payloadInfoJson);

          // getString throws if a key is missing, so upce, gtin14 and gs1 must all be present even
          // when they are empty. Empty strings become null.
          String upce = jObject.getString("upce");
          if (upce.isEmpty())
            upce = null;

          String gtin14 = jObject.getString("gtin14");
          if (gtin14.isEmpty())
            gtin14 = null;

          String gs1 = jObject.getString("gs1");
          if ( gs1.isEmpty() )
            gs1 = null;

          String extraData = null;
          String extraDataType = null;

          // Each has_ flag must be present because getInt throws otherwise. Any value other than 1
          // leaves that section's fields null.
          int hasExtraData = jObject.getInt("has_extra_data");
          if (hasExtraData == 1) {
            JSONObject jSpidObject = jObject.getJSONObject("spid");
            extraData = jSpidObject.getString("extra_data");
            extraDataType = jSpidObject.getString("extra_data_type");
          }

          String serialNumber = null;
          String companyPrefix = null;
          String indicatorDigit = null;
          String itemReference = null;
          // -1 marks "not specified" for getFilterValue when there is no sgtin section.
          int filterValue = -1;

          int hasSgtin = jObject.getInt("has_sgtin");
          if (hasSgtin == 1) {
            JSONObject jSgtinObject = jObject.getJSONObject("sgtin");
            serialNumber = jSgtinObject.getString("serial_number");
            companyPrefix = jSgtinObject.getString("company_prefix");
            itemReference = jSgtinObject.getString("item_reference");
            indicatorDigit = jSgtinObject.getString("indicator_digit");
            filterValue = jSgtinObject.getInt("filter_value");
          }

          String expirationDate = null;
          String count = null;
          String weightInLbRange1 = null;
          String weightInLbRange2 = null;
          String weightInKgRange1 = null;
          String weightInKgRange2 = null;
          String price = null;

          // Even though no stored field is set from this section, a missing has_expanded_fresh
          // key, or missing keys under expanded_fresh when the flag is 1, still throws and makes
          // parse return null.
          int hasExpandedFresh = jObject.getInt("has_expanded_fresh");
          if (hasExpandedFresh == 1) {
            JSONObject jExpandedFreshObject = jObject.getJSONObject("expanded_fresh");
            expirationDate = jExpandedFreshObject.getString("sell_by");
            count = jExpandedFreshObject.getString("count");
            weightInLbRange1 = jExpandedFreshObject.getString("weight_in_lb_range_1");
            weightInLbRange2 = jExpandedFreshObject.getString("weight_in_lb_range_2");
            weightInKgRange1 = jExpandedFreshObject.getString("weight_in_kg_range_1");
            weightInKgRange2 = jExpandedFreshObject.getString("weight_in_kg_range_2");
            price = jExpandedFreshObject.getString("price");
          }
          return new PayloadInfo(upce, gtin14, serialNumber, companyPrefix, itemReference, indicatorDigit, filterValue, extraData, extraDataType, gs1,
                                 expirationDate, count, weightInLbRange1, weightInLbRange2, weightInKgRange1, weightInKgRange2, price);
        } catch (JSONException e) {
          // The exception is swallowed and control falls through to return null.
          String message = "Invalid json format: " + payloadInfoJson;
        }
      }
    }
    return null;
  }

  private static native String getPayloadInfo(String payloadVersionValue);

  private static native String upceToGtin14(String upce);

}
