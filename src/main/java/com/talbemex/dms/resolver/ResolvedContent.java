/*
 * Holds the result of resolving a scanned payload: the payload, a list of content items, optional
 * product details, a correlation key and the raw JSON. The JSON constructors run parseJson. It
 * rebuilds the payload path, converting the hex-coded code path of numeric 1D barcodes, checks
 * that Result, PayloadPath and a non-empty Payoffs array are present, and builds one ContentItem
 * per payoff. The other constructors skip parsing and wrap a single item built from the given
 * fields. A null JSON string leaves the object empty instead of throwing.
 */
package com.talbemex.dms.resolver;

import com.talbemex.dis.b.b.c;
import com.talbemex.dms.imported.CpmBase;
import com.talbemex.dms.payload.Payload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolvedContent {

    /**
     * SmartLabel items are kept at the front of this list.
     */
    private final List<ContentItem> mContentItems = new ArrayList<>();
    private Payload mPayload;
    private String mRawJson;
    private ProductDetail mProductDetail;
    private String mCorrelationKey;

    /**
     * Parsing runs first, and then the payload parsed from the JSON is replaced with the one
     * given, even when the given one is null.
     */
    public ResolvedContent(Payload payload, String json) throws ResolvedContentException {

        parseJson(json);
        mPayload = payload;
    }

    /**
     * The string is parsed as the resolver JSON, so the payload comes only from its PayloadPath.
     */
    public ResolvedContent(String payload) throws ResolvedContentException {

        parseJson(payload);
    }

    public ResolvedContent(Payload payload, String title, String text, String imageUrl, String url, String correlationKey, boolean isUnityImage) {

        mPayload = payload;
        mCorrelationKey = correlationKey;
        mContentItems.add(new ContentItem(title, text, imageUrl, url, isUnityImage, payload));
    }

    /**
     * The correlation key stays null here, whereas the JSON path gives an empty string when
     * ServiceId is missing.
     */
    public ResolvedContent(Payload payload, String title, String text, String imageUrl, String url) {

        mPayload = payload;
        mContentItems.add(new ContentItem(title, text, imageUrl, url, payload));
    }

    private void parseJson(String json) throws ResolvedContentException {

        JSONObject parsedJson = null;
        if (json != null) {
            try {
                parsedJson = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ResolvedContentException("Error parsing JSON");
            }

            // A missing PayloadPath gives an empty string here, and the check further down rejects
            // it.
            String payloadPath = parsedJson.optString("PayloadPath", "");
            CpmBase payloadObject = new CpmBase(payloadPath);

            // For a 1D barcode CPM with numeric data the code path holds ASCII digits as hex pairs;
            // convert it to the numeric CPM path.
            if (payloadObject.is1DBarCode() && !payloadObject.isCode39() && !payloadObject.isCode128() && !payloadObject.isGS1_128() && !payloadObject.isDataBar() && !payloadObject.isCodeITF()) {
                // The last dot-separated token is the code path; the earlier tokens are copied
                // back with their dots.
                String[] tokens = payloadPath.split("[.]");
                String newPayload;
                StringBuilder sbPayload = new StringBuilder();
                for (int i = 0; i < tokens.length; i++) {
                    if (i == tokens.length - 1) {
                        // Code path is in tokens[tokens.length - 1] position
                        String payloadCodePath = tokens[tokens.length - 1];
                        StringBuilder sbPayloadPathStringHexDigitsConverted = new StringBuilder();
                        // Each hex pair is an ASCII digit code, so subtracting '0' gives the
                        // digit: 3132 gives 49-48=1 and then 2, which makes 12.
                        for (int j = 0; j < payloadCodePath.length(); j += 2) {
                            // Convert each two hex digits to the digit they encode.
                            sbPayloadPathStringHexDigitsConverted.append(Integer.toString(Integer.parseInt(payloadCodePath.substring(j, j + 2), 16) - '0'));
                        }
                        sbPayload.append(sbPayloadPathStringHexDigitsConverted.toString());
                    } else {
                        sbPayload.append(tokens[i]);
                        sbPayload.append(".");
                    }
                }

                String message = "Resolving CPM Path: " + sbPayload.toString();
                newPayload = sbPayload.toString();
                payloadPath = newPayload;
            }

            // The payload uses the converted path, but the emptiness check below reads the
            // original PayloadPath.
            mPayload = new Payload(payloadPath);
            String result = parsedJson.optString("Result", "");
            String payloadPathCheck = parsedJson.optString("PayloadPath", "");
            mCorrelationKey = parsedJson.optString("ServiceId", "");
            if (c.c(mCorrelationKey)) {
                mCorrelationKey = "";
            }

            mRawJson = json;
            JSONArray payoffs = parsedJson.optJSONArray("Payoffs");

            // If any of these is missing or empty, the whole response is rejected.
            if (result.isEmpty() || payoffs == null || payloadPathCheck.isEmpty() || payoffs.length() == 0) {
                throw new ResolvedContentException("No json or payoffs");
            }

            for (int i = 0; i < payoffs.length(); i++) {

                JSONObject payand;

                try {
                    payand = (JSONObject) payoffs.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ResolvedContentException("Error getting payoff");
                }
                ContentItem item = new ContentItem(payand, mPayload);
                // Each SmartLabel item is inserted at index 0, so several of them end up in
                // reverse order: payoffs A (other), B and C (both SmartLabel) give C, B, A.
                if (item.getCategory() == ContentItem.Category.SmartLabel) {
                    mContentItems.add(0, item);
                } else {
                    mContentItems.add(item);
                }
            }
            try {
                // ProductDetails is optional: getJSONObject throws when it is absent or not an
                // object, the empty catch leaves mProductDetail null, and
                // getIsProductDetailAvailable then returns false.
                JSONObject productDetails = parsedJson.getJSONObject("ProductDetails");
                mProductDetail = new ProductDetail(productDetails);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this object.
     */
    public List<ContentItem> getContentItems() {
        return mContentItems;
    }

    public List<ContentItem> getContentItemsForCategory(ContentItem.Category category) {
        // Returns null instead of an empty list when no item has the category.
        List<ContentItem> contentItemsForCategory = null;
        for (ContentItem c : mContentItems) {
            if (c.getCategory() == category) {
                if (contentItemsForCategory == null) {
                    contentItemsForCategory = new ArrayList<>();
                }
                contentItemsForCategory.add(c);
            }
        }
        return contentItemsForCategory;
    }

    public String getCorrelationKey() {
        return mCorrelationKey;
    }

    public boolean getIsProductDetailAvailable() {

        return mProductDetail != null;
    }

    public Payload getPayload() {

        return mPayload;
    }

    public ProductDetail getProductDetail() {

        return mProductDetail;
    }

    public String getRawJson() {

        return mRawJson;
    }
}
