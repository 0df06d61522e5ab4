package com.miroro.corevoice.azure;

import com.miroro.corelib.config.AzureHeaderConstants;
import com.miroro.corelib.config.ConfigUrlProvider;

import java.io.ObjectStreamException;
import java.security.KeyRep;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import timber.log.Timber;

public class SignatureGenerator {

    private static SignatureGenerator signatureGenerator;

    private String generatedSignature = null;
    private long lastSignatureGenerationTime = 0;

    private static final String RSA_ALG ="RSA";
    private static final String RSA_SHA256 ="SHA256WithRSA";
    private static final String KEY_FORMAT ="PKCS#8";

    /**
     * 15 minutes: 15 * 60 * 1000 = 900000 ms.
     */
    private static final long SIGNATURE_EXPIRATION_TIME = 15*60*1000; // in milli seconds

    private SignatureGenerator(){}

    public  static SignatureGenerator getSignatureGenerator(){
        if(signatureGenerator == null){
            signatureGenerator = new SignatureGenerator();
        }
        return signatureGenerator;
    }

    /**
     * Returns a signature for the input timestamp.<pre>
     *  The previously generated signature is returned if one was generated and has not expired
     *           ({@link #SIGNATURE_EXPIRATION_TIME}); otherwise a new one is generated</pre>
     * @param timestamp The timestamp for which the signature has to be generated
     * @return Returns a signature for the given time-stamp
     */
    public  String getSignature(long timestamp) {
        // A signature is built only on the first call or after expiry; otherwise the cached value
        // is returned even if the timestamp argument differs from the one it was signed with.
        if(lastSignatureGenerationTime <= 0 || signatureExpired()){
            Map<String, String> signHeaders = new HashMap<>();
            signHeaders.put(AzureHeaderConstants.CONSUMER_ID, ConfigUrlProvider.getClientConsumerId());
            signHeaders.put(AzureHeaderConstants.TIME_STAMP, Long.toString(timestamp));
            signHeaders.put(AzureHeaderConstants.KEY_VERSION, ConfigUrlProvider.getKeyVersion());
            String[] strings = canonicalize(signHeaders);
            String signature = null;
            try {
                // Only the canonical values string is signed; the header-name list in strings[0]
                // is not used here.
                signature = generateSignature(ConfigUrlProvider.getAzurePrivateKey(), strings[1]);
            } catch (Exception e) {
                Timber.e(e, "Error while generating signature");
            }
            // On failure null is cached and returned, so callers must cope with a null signature
            // header value.
            generatedSignature = signature;
        }
        return generatedSignature;
    }

    /**
     * @param passKey     the private key to be used for generating signature
     * @param messageBody the text for which the signature has to be generated
     * @return the generated signature
     * @throws Exception will be thrown if any issue happened while generating the signature
     */
    public  String generateSignature(String passKey, String messageBody)
            throws Exception {
        Signature sig = Signature.getInstance(RSA_SHA256);

        // The key string is Base64-decoded into encoded PKCS#8 bytes, and readResolve turns them
        // into a private RSA key.
        ServiceKeyRep  serviceKey = new ServiceKeyRep(KeyRep.Type.PRIVATE, RSA_ALG, KEY_FORMAT, Base64.decode(passKey));
        PrivateKey privateKey = (PrivateKey) serviceKey.readResolve();
        sig.initSign(privateKey);
        // The bytes must be UTF-8 so they match what the verifier signs over.
        sig.update(messageBody.getBytes("UTF-8"));

        return Base64.encode(sig.sign());
    }

    /**
     * Measured against lastSignatureGenerationTime; a negative clock jump gives a negative
     * difference, which never counts as expired.
     */
    private boolean signatureExpired(){
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastSignatureGenerationTime) > SIGNATURE_EXPIRATION_TIME;
    }


    class ServiceKeyRep extends KeyRep {

        /**
         * <p>
         * serial version uid generated
         */
        private static final long serialVersionUID = -7213340660431987616L;

        public ServiceKeyRep(Type type, String algorithm, String format, byte[] encoded) {
            super(type, algorithm, format, encoded);
        }

        @Override
        protected Object readResolve() throws ObjectStreamException {
            return super.readResolve();
        }
    }


    /**
     * Sorts header names so the output is independent of map order. For CONSUMER_ID, INTIMESTAMP
     * and KEY_VERSION, out[0] is the names joined with ";" and out[1] is each trimmed value
     * followed by a newline.
     */
    protected static String[] canonicalize(Map<String, String> signHeaders) {
        StringBuffer canonicalHeaders = new StringBuffer();
        StringBuffer signedHeaders = new StringBuffer();

        // The newline is appended in the loop update, so every value, including the last one, ends
        // with a newline.
        for (Iterator<String> iterator = (new TreeSet<>(signHeaders.keySet())).iterator(); iterator.hasNext(); canonicalHeaders.append("\n")) {
            String header = iterator.next();
            Object value = signHeaders.get(header);
            signedHeaders.append(header.trim());
            signedHeaders.append(";");
            // A null header value throws NullPointerException here.
            canonicalHeaders.append(value.toString().trim());
        }

        String out[] = new String[2];
        out[0] = signedHeaders.toString();
        out[1] = canonicalHeaders.toString();
        return out;
    }
}
