package com.dalvario.livelockapi.cert;

import static com.dalvario.livelockapi.cert.ResourceConstants.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.openssl.PEMParser;

/**
 * Validates and stores signed JSON certificates and keys, each passed around as a Base64 string,
 * and walks issuer chains up to a self-signed root. Certificates are stored by owner name in
 * encrypted preferences, or in plain preferences when encryption cannot be set up.
 */
public class ResourceManager {

    private static final String TAG = "ResourceManager";
    private static final String CERTIFICATE_MASTER_KEY_ALIAS = "cert_master_key";
    private static final String KEY_STORE_TYPE = "AndroidKeyStore";
    private static final String TEST_KEY = "test_key";
    private static final String TEST_VALUE = "test_value";
    private static final String FALLBACK_SHARED_PREFERENCES_NAME = "fallback_cert_storage";

    private Context context;
    private ResourceCompanion resourceCompanion;

    public static Charset CharsetUTF_8;

    private SharedPreferences encryptedSharedPreferences;
    private SharedPreferences fallbackSharedPreferences;

    private PublicKey publicKey;


    /**
     * Creates a new ResourceManager instance.
     *
     * @param context the context for accessing Android components
     */
    public ResourceManager(Context context) {
        this.context = context;
        // This sets a static field, so every instance shares it, and construction sets it before
        // any verification runs.
        CharsetUTF_8 = StandardCharsets.UTF_8;
        this.resourceCompanion = new ResourceCompanion();
        // Runs on every construction and overwrites the stored DALVARIO root with the bundled one.
        // Failures are only logged.
        initializeRC();
    }


    /**
     * Initializes the root certificate provided by ResourceCompanion.
     * Stores it in shared preferences under the DALVARIO key.
     */
    public void initializeRC() {
        Log.d(TAG, "Starting RC (Root Certificate) initialization");
        try {
            Log.d(TAG, "Retrieving RC resource from ResourceCompanion");
            String certificate = resourceCompanion.getResource();

            // An empty or null resource leaves any previously stored root in place.
            if (certificate != null && !certificate.isEmpty()) {
                Log.d(TAG, "RC resource retrieved successfully, storing in SharedPreferences");
                setCertificate(context, DALVARIO, certificate);
                Log.i(TAG, "RC initialization completed successfully");
            } else {
                Log.w(TAG, "RC resource is null or empty");
            }

        } catch (Exception e) {
            Log.e(TAG, ERROR_INIT_RC, e);
        }
    }


    /**
     * Initializes a customer certificate.
     * Validates and stores the certificate if valid.
     *
     * @param certificateBase64 the certificate to initialize as Base64 encoded JSON
     * @return a map containing success status, certificate status, and error messages
     */
    public Map initializeCustCertificate(String certificateBase64) {
        // Every result map uses the SUCCESS key. Exceptions are turned into a result map and never
        // reach the caller.
        try {
            JSONObject certJson = base64ToJson(certificateBase64);

            // check validity of certificate
            if (certJson == null || !certJson.has(TYPE) || !certJson.getString(TYPE).equals(CERT) || !certJson.has(ISSUER) || !certJson.has(OWNER)) {
                return createResult(SUCCESS, false, INVALID_CERTIFICATE, CERT_INVALID);
            }

            String certIssuer = certJson.getString(ISSUER);
            // The issuer must already be stored, e.g. DALVARIO for a certificate issued by the root.
            String issuerCert = getCertificate(context, certIssuer);

            if (issuerCert == null) {
                return createResult(SUCCESS, false, ISSUER_CERT_NOT_FOUND, "Certificate issuer not found.");
            }

            String certOwner = certJson.getString(OWNER);
            String ownerCert = getCertificate(context, certOwner);
            JSONObject ownerCertJson = ownerCert != null ? base64ToJson(ownerCert) : null;
            // A certificate may not name its issuer or the root as owner, and may replace a stored
            // certificate only when it has the same issuer as that certificate or is issued by the
            // root.
            if (certOwner.equals(certIssuer) || certOwner.equals(DALVARIO)
                    || (ownerCert != null && !certIssuer.equals(DALVARIO)
                    && (ownerCertJson == null || !certIssuer.equals(ownerCertJson.optString(ISSUER))))) {
                return createResult(SUCCESS, false, INVALID_CERTIFICATE, CERT_INVALID);
            }

            JSONObject issuerCertJson = base64ToJson(issuerCert);
            long timeStamp = System.currentTimeMillis() / 1000L;

            // check if expired
            if (certJson.getLong(EXPIRES) < timeStamp) {
                return createResult(SUCCESS, false, EXPIRED_CUST_CERTIFICATE,
                        "The entered Customer certificate is expired. Please enter a new certificate");
            }

            // check that the certificate is already valid
            if (certJson.getLong(VALID) < timeStamp) {
                // check validity of signature
                boolean valid = verifySignature(certJson.getString(SIGNATURE), getPartsToSign(certJson), issuerCertJson.getString(PUBLIC_KEY));
                if (valid) {
                    // Stored under the OWNER name, so a later certificate with the same owner and
                    // issuer, or one issued by the root, replaces this one. Other certificates can
                    // then name this owner as their ISSUER.
                    setCertificate(context, certJson.getString(OWNER), certificateBase64);
                    return createResult(SUCCESS, true, "", "");
                }
            }

            return createResult(SUCCESS, false, INVALID_CERTIFICATE, CERT_INVALID);

        } catch (Exception e) {
            Log.e(TAG, "Something went wrong while initializing customer certificate", e);
            String errorMessage = e.getLocalizedMessage();
            return createResult(SUCCESS, false, ERROR_SOMETHING_WENT_WRONG, errorMessage);
        }
    }


    /**
     * Verifies the signature of a message using the provided public key.
     *
     * @param signature the signature to verify
     * @param dataToVerify the data that was signed
     * @param publicKey the public key to use for verification
     * @return true if the signature is valid, false otherwise
     */
    private boolean verifySignature(String signature, String dataToVerify, String publicKey) {
        try {
            // The parsed key goes into the shared publicKey field, which both verify overloads
            // read. It must be set before verify is called, and each call replaces the key used by
            // the previous one.
            this.publicKey = pkcs1ToPublicKey(publicKey);
            boolean verified = verify(signature, dataToVerify, SHA_RSA_ALGORITHM);
            return verified;

        } catch (Exception e) {
            Log.e(TAG, ERROR_VERIFY_SIGN, e);
            return false;
        }
    }


    /**
     * Converts a PEM public key string to a PublicKey object.
     *
     * @param key the PEM public key string
     * @return the PublicKey object
     */
    @SneakyThrows
    private PublicKey pkcs1ToPublicKey(String key) throws java.io.IOException, GeneralSecurityException {
        StringReader keyReader = null;
        try {
            keyReader = new StringReader(key);
            PEMParser pemParser = new PEMParser(keyReader);
            // This expects a PEM public key block that parses to SubjectPublicKeyInfo. Any other
            // PEM type fails the cast, and empty input gives null. In both cases an exception is
            // thrown to verifySignature.
            SubjectPublicKeyInfo subjectPublicKeyInfo = (SubjectPublicKeyInfo) pemParser.readObject();
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(subjectPublicKeyInfo.getEncoded());
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            keyReader.close();
            return publicKey;
        } catch (Throwable th) {
            if (keyReader != null) {
                keyReader.close();
            }
            throw th;
        }
    }


    /**
     * Verifies a signature for the given text.
     *
     * @param signature the signature to verify
     * @param text the text that was signed
     * @param signatureAlgorithm the algorithm used for signing
     * @return true if the signature is valid, false otherwise
     */
    @SneakyThrows
    public boolean verify(String signature, String text, String signatureAlgorithm) throws GeneralSecurityException {
        // Uses whatever key verifySignature stored last. The signature is decoded with standard
        // Base64, and the text is encoded as UTF-8.
        Signature verifier = Signature.getInstance(signatureAlgorithm);
        verifier.initVerify(this.publicKey);
        byte[] bytes = text.getBytes(CharsetUTF_8);
        boolean verified = verify(Base64.getDecoder().decode(signature), bytes, signatureAlgorithm);
        return verified;
    }


    /**
     * Internal method to verify a signature with byte arrays.
     *
     * @param signature the signature bytes to verify
     * @param data the data bytes that were signed
     * @param algorithm the algorithm used for signing
     * @return true if the signature is valid, false otherwise
     */
    @SneakyThrows
    private boolean verify(byte[] signature, byte[] data, String algorithm) throws GeneralSecurityException {
        Signature sig = Signature.getInstance(algorithm);
        sig.initVerify(this.publicKey);
        sig.update(data);
        boolean result = sig.verify(signature);
        return result;
    }


    /**
     * Authorizes a client key certificate by validating its chain of trust.
     *
     * @param inputKeyCert the key certificate to authorize
     * @return a map containing authorization status, error messages, and details
     */
    public Map authorizeCertificate(String inputKeyCert) {
        try {
            JSONObject inputKeyCertJson;
            JSONObject issuerCertJson;
            String issuer;
            String issuerCertificate;
            String signature;
            String partsToSign;
            String publicKey;

            // check if there is a key
            inputKeyCertJson = base64ToJson(inputKeyCert);
            // The key's own signature and its VALID and EXPIRES times are checked first, then each
            // certificate up the chain.
            if (inputKeyCertJson != null && inputKeyCertJson.has(TYPE) && inputKeyCertJson.getString(TYPE).equals(KEY) && inputKeyCertJson.has(ISSUER)) {
                issuer = inputKeyCertJson.getString(ISSUER);
                issuerCertificate = getCertificate(context, issuer);

                // check if the certificate that signed this key is there
                if (issuerCertificate == null) {
                    return createResult(VERIFIED, false, CUST_CERT_NOT_FOUND,
                            "Customer certificate is not found. Initialize Customer certificate first");
                }

                issuerCertJson = base64ToJson(issuerCertificate);

                // check validity of the Key
                signature = inputKeyCertJson.getString(SIGNATURE);
                partsToSign = getPartsToSign(inputKeyCertJson);
                publicKey = issuerCertJson.getString(PUBLIC_KEY);

                long now = System.currentTimeMillis() / 1000L;
                if (!verifySignature(signature, partsToSign, publicKey)
                        || inputKeyCertJson.getLong(VALID) >= now || inputKeyCertJson.getLong(EXPIRES) < now) {
                    return createResult(VERIFIED, false, INVALID_KEY, "Enter a valid Key Certificate");
                }

                // Walks up the chain one certificate at a time. issuerCertJson is the certificate
                // being checked, and nextCertJson is its issuer, whose public key must verify it.
                // The loop ends only at a certificate whose ISSUER equals its OWNER, or on a
                // failure or exception.
                while (true) {
                    // reached a self-signed root certificate
                    if (issuerCertJson.getString(ISSUER).equals(issuerCertJson.getString(OWNER))) {
                        return createResult(VERIFIED, true, "", "");
                    }

                    String nextIssuer = issuerCertJson.getString(ISSUER);
                    issuerCertificate = getCertificate(context, nextIssuer);

                    if (issuerCertificate == null) {
                        return createResult(VERIFIED, false, CUST_CERT_NOT_FOUND,
                                "Customer certificate is not found. Initialize Customer certificate first");
                    }

                    JSONObject nextCertJson = base64ToJson(issuerCertificate);
                    long timestamp = System.currentTimeMillis() / 1000L;

                    // check if expired
                    if (issuerCertJson.getLong(EXPIRES) < timestamp) {
                        return createResult(VERIFIED, false, EXPIRED_CUST_CERTIFICATE,
                                "The entered Customer certificate is expired. Please enter a new certificate");
                    }

                    // check that it is already valid and signed by its issuer
                    if (issuerCertJson.getLong(VALID) < timestamp &&
                            verifySignature(
                                    issuerCertJson.getString(SIGNATURE),
                                    getPartsToSign(issuerCertJson),
                                    nextCertJson.getString(PUBLIC_KEY)
                            )) {
                        issuerCertJson = nextCertJson;
                    } else {
                        return createResult(VERIFIED, false, INVALID_CUST_CERTIFICATE,
                                "The entered Customer certificate is invalid. Please enter a valid certificate");
                    }
                }
            }
        } catch (Exception e) {
            System.err.println(ERROR_AUTH + e);
            String errorMsg = e.getLocalizedMessage();
            return createResult(VERIFIED, false, ERROR_SOMETHING_WENT_WRONG, errorMsg);
        }

        // Reached only when the input is not decodable JSON or is not of type KEY with an ISSUER.
        return createResult(VERIFIED, false, KEY_NOT_FOUND, "Key Certificate is not found");
    }


    /**
     * Decrypts the encrypted key with the public key of the DALVARIO root certificate.
     *
     * @param encryptedKey Encrypted Key (Base64)
     * @return Decrypted Key (String)
     */
    public String publicDecrypt(String encryptedKey) {
        // Returns the decrypted text using the public key of the stored DALVARIO root certificate.
        try {
            String certificateBase64 = getCertificate(context, DALVARIO);
            JSONObject jsonObject = base64ToJson(certificateBase64);
            String publicKeyBase64 = jsonObject.getString(PUBLIC_KEY);

            // The argument is Base64 JSON whose KEY field holds the Base64 ciphertext.
            String encryptedKeyBase64 = base64ToJson(encryptedKey).getString(KEY);
            // Remove the headers and footers and newlines
            publicKeyBase64 = publicKeyBase64.replace(BEGIN_PUB_KEY, "")
                    .replace(END_PUB_KEY, "")
                    .replace("\n", "")
                    .trim();


            // Decode the Base64 encoded public key
            byte[] publicKeyBytes = Base64.getDecoder().decode(publicKeyBase64);

            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);


            // Decode the Base64 encoded encrypted message
            byte[] encryptedMessage = Base64.getDecoder().decode(encryptedKeyBase64);

            // The cipher transformation name is stored Base64-encoded and decoded at runtime.
            byte[] decodedDecryptAlgo = android.util.Base64.decode("UlNBL0VDQi9QS0NTMVBhZGRpbmc=", android.util.Base64.DEFAULT);

            // Initialize the Cipher for decryption with the public key
            Cipher cipher = Cipher.getInstance(new String(decodedDecryptAlgo));

            // Decrypting with the public key recovers data that was encrypted with the matching
            // private key.
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] decryptedMessage = cipher.doFinal(encryptedMessage);

            return new String(decryptedMessage, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, ERROR_VERIFY_SIGN, e);
        }

        // Every failure, including a missing root certificate, returns an empty string instead of
        // throwing.
        return "";
    }


    /**
     * Gets the concatenated string of parts to be signed.
     *
     * @param json the certificate JSON object
     * @return the concatenated string of parts to be signed
     */
    private String getPartsToSign(JSONObject json) {
        try {
            String type = json.getString(TYPE);
            if (KEY.equals(type)) {
                // Key certificates sign ISSUER, VALID, EXPIRES, DATA and KEY with no separators
                // and no OWNER. VALID and EXPIRES are written as decimal longs, e.g. 1700 and 1800
                // give "...17001800...".
                return json.getString(ISSUER) +
                        json.getLong(VALID) +
                        json.getLong(EXPIRES) +
                        json.getString(DATA) +
                        json.getString(KEY);
            } else {
                // The field order here and the quotes around DATA must match exactly what the
                // issuer signed. Reordering fields or dropping the quotes makes every certificate
                // signature fail to verify.
                return json.getString(OWNER) +
                        json.getString(ISSUER) +
                        json.getLong(VALID) +
                        json.getLong(EXPIRES) +
                        "\"" + json.getString(DATA) + "\"" +
                        json.getString(PUBLIC_KEY);
            }
        } catch (JSONException e) {
            // Any missing field yields an empty string, and that will not match a real signature.
            Log.e(TAG, ERROR_TOSIGN, e);
        }
        return "";
    }


    /**
     * Converts Base64 encoded string to JSON object.
     *
     * @param data the Base64 encoded string
     * @return the JSON object, or null if conversion fails
     */
    private JSONObject base64ToJson(String data) {
        // Returns null for null input, bad Base64 or bad JSON. Callers treat null as invalid or
        // not found.
        try {
            byte[] decodedBytes = Base64.getDecoder().decode(data);
            // Decodes with the platform default charset.
            String jsonString = new String(decodedBytes);
            return new JSONObject(jsonString);
        } catch (Exception e) {
            Log.e(TAG, "Error converting Base64 to JSON", e);
            return null;
        }
    }


    /**
     * Creates a standardized result map for certificate operations.
     * 
     * @param status The result key (e.g. SUCCESS or VERIFIED)
     * @param isValid Boolean indicating if the operation was successful
     * @param errorCode Error code if any error occurred
     * @param errorMessage Human-readable error message
     * @return A Map containing the operation result with status, error details
     */
    public Map createResult(String status, boolean isValid, String errorCode, String errorMessage) {
        // The validity flag is stored as the string "true" or "false" under the given status key.
        Map<String, String> result = new HashMap<>();
        result.put(status, String.valueOf(isValid));
        result.put(ERROR, errorCode);
        result.put(ERROR_MSG, errorMessage);
        return result;
    }


    /**
     * Retrieves a certificate from encrypted shared preferences by key.
     * 
     * @param context The application context
     * @param key The certificate key to lookup (e.g., DALVARIO)
     * @return The certificate value if found, null otherwise
     */
    private String getCertificate(Context context, String key) {
        // Returns null both when the key is absent and when storage cannot be read, so callers
        // cannot tell the two apart.
        Log.d(TAG, "Attempting to retrieve certificate for key: " + key);

        try {
            SharedPreferences prefs = getEncryptedSharedPreferences();

            if (prefs != null) {
                String certificate = prefs.getString(key, null);
                if (certificate != null) {
                    Log.d(TAG, "Certificate retrieved successfully for key: " + key + " (length: " + certificate.length() + " chars)");
                } else {
                    Log.d(TAG, "No certificate found for key: " + key);
                }
                return certificate;
            } else {
                Log.e(TAG, "Unable to retrieve certificate: SharedPreferences is null for key: " + key);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error retrieving certificate for key: " + key, e);
        }

        return null;
    }


    /**
     * Stores a certificate in encrypted shared preferences.
     * 
     * @param context The application context
     * @param key The certificate key to store under (e.g., DALVARIO)
     * @param value The certificate value to store
     */
    private void setCertificate(Context context, String key, String value) {
        Log.d(TAG, "Attempting to store certificate for key: " + key + " (value length: " + (value != null ? value.length() : 0) + " chars)");

        try {
            SharedPreferences prefs = getEncryptedSharedPreferences();

            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                // apply writes to disk asynchronously. The value can be read back from this
                // instance right away.
                editor.apply();
                Log.d(TAG, "Certificate stored successfully for key: " + key);
            } else {
                Log.e(TAG, "Unable to store certificate: SharedPreferences is null for key: " + key);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error storing certificate for key: " + key, e);
        }
    }


    /**
     * Gets encrypted shared preferences with automatic keystore corruption recovery.
     * Returns cached instance if available, otherwise creates a new one with recovery logic.
     * Falls back to unencrypted storage if encrypted storage cannot be established after retries.
     * 
     * @return SharedPreferences instance (encrypted preferred, fallback if necessary)
     */
    private SharedPreferences getEncryptedSharedPreferences() {
        // Only the encrypted instance is cached. While this field is null, each call tries to
        // build the encrypted store again.
        if (encryptedSharedPreferences != null) {
            Log.d(TAG, "Returning cached encrypted SharedPreferences instance");
            return encryptedSharedPreferences;
        }

        Log.d(TAG, "Creating new encrypted SharedPreferences instance");
        return getEncryptedSharedPreferencesWithAutoRecovery();
    }


    /**
     * Attempts to create encrypted shared preferences with automatic recovery from keystore corruption.
     * Uses progressive backoff and tests the preferences after creation.
     * If all attempts fail, returns fallback unencrypted SharedPreferences.
     * 
     * @return SharedPreferences instance (encrypted preferred, fallback if encrypted fails)
     */
    private SharedPreferences getEncryptedSharedPreferencesWithAutoRecovery() {
        final int maxRetryAttempts = 3;
        Log.d(TAG, "Starting encrypted SharedPreferences creation with auto-recovery, max attempts: " + maxRetryAttempts);

        // Up to three attempts. Only errors classed as keystore corruption lead to a retry, and
        // any other error returns the fallback immediately.
        for (int attempt = 0; attempt < maxRetryAttempts; attempt++) {
            Log.d(TAG, "Attempt " + (attempt + 1) + " to create encrypted SharedPreferences");
            try {
                Log.d(TAG, "Creating MasterKey with alias: " + CERTIFICATE_MASTER_KEY_ALIAS);
                MasterKey masterKey = new MasterKey.Builder(context, CERTIFICATE_MASTER_KEY_ALIAS)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build();
                Log.d(TAG, "MasterKey created successfully");

                Log.d(TAG, "Creating EncryptedSharedPreferences with file: " + ENCRYPTED_SHARED_PREFERENCES_FILE_NAME);
                encryptedSharedPreferences = EncryptedSharedPreferences.create(
                        context,
                        ENCRYPTED_SHARED_PREFERENCES_FILE_NAME,
                        masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
                Log.d(TAG, "EncryptedSharedPreferences created successfully");

                // Test the encrypted shared preferences to ensure they're working
                Log.d(TAG, "Testing encrypted preferences functionality");
                // The instance is assigned before it is tested. A failed test leaves it in the
                // field unless corruption recovery clears it.
                testEncryptedPreferences(encryptedSharedPreferences);
                Log.i(TAG, "EncryptedSharedPreferences creation and test completed successfully on attempt " + (attempt + 1));
                return encryptedSharedPreferences;

            } catch (Exception e) {
                Log.w(TAG, "Attempt " + (attempt + 1) + " failed: " + e.getMessage(), e);

                if (isKeystoreCorruption(e)) {
                    Log.i(TAG, "Keystore corruption detected, attempting automatic recovery");
                    // If recovery itself fails, the loop still continues to the next attempt
                    // unless this was the last one.
                    if (handleKeystoreCorruption(attempt)) {
                        continue; // Retry after recovery
                    }
                } else {
                    Log.e(TAG, "Non-keystore error occurred: " + e.getMessage(), e);
                    return getFallbackSharedPreferences();
                }

                if (attempt == maxRetryAttempts - 1) {
                    Log.e(TAG, "Failed to recover from keystore corruption, using fallback storage");
                    return getFallbackSharedPreferences();
                }
            }
        }

        // Fallback to unencrypted shared preferences
        return getFallbackSharedPreferences();
    }


    /**
     * Checks if an exception indicates keystore corruption.
     * Analyzes the exception type and message to identify common keystore issues.
     * 
     * @param e The exception to check
     * @return true if the exception indicates keystore corruption, false otherwise
     */
    private boolean isKeystoreCorruption(Exception e) {
        String message = e.getMessage();
        String errorType = "";
        boolean isCorruption = false;

        // Any GeneralSecurityException counts as corruption. The message checks apply only to
        // other exception types.
        if (e instanceof GeneralSecurityException) {
            errorType = "GeneralSecurityException";
            isCorruption = true;
        } else if (e instanceof KeyStoreException) {
            errorType = "KeyStoreException";
            isCorruption = true;
        } else if (e instanceof UnrecoverableKeyException) {
            errorType = "UnrecoverableKeyException";
            isCorruption = true;
        } else if (message != null) {
            // These are substring matches on the exception message, which is case-sensitive.
            if (message.contains("KeyStore")) {
                errorType = "KeyStore error in message";
                isCorruption = true;
            } else if (message.contains("key not found")) {
                errorType = "Key not found error";
                isCorruption = true;
            } else if (message.contains("corrupted")) {
                errorType = "Corrupted data error";
                isCorruption = true;
            } else if (message.contains("InvalidKeyException")) {
                errorType = "Invalid key error";
                isCorruption = true;
            } else if (message.contains("could not generate key")) {
                errorType = "Key generation error";
                isCorruption = true;
            } else if (message.contains("Key user not authenticated")) {
                errorType = "Key authentication error";
                isCorruption = true;
            }
        }

        if (isCorruption) {
            Log.w(TAG, "Keystore corruption detected - Type: " + errorType + ", Exception: " + e.getClass().getSimpleName() + ", Message: " + message);
        } else {
            Log.d(TAG, "No keystore corruption detected - Exception: " + e.getClass().getSimpleName() + ", Message: " + message);
        }

        return isCorruption;
    }


    /**
     * Handles keystore corruption by invalidating corrupted data and adding backoff delay.
     * Performs a recovery process including clearing SharedPreferences,
     * deleting corrupted keys, and waiting with a progressive backoff.
     * 
     * @param attemptNumber The current retry attempt number (0-based)
     * @return true if recovery was successful and retry should be attempted, false otherwise
     */
    private boolean handleKeystoreCorruption(int attemptNumber) {
        try {
            Log.i(TAG, "Starting keystore corruption recovery process, attempt: " + (attemptNumber + 1));

            // Clear the corrupted encrypted shared preferences
            Log.d(TAG, "Step 1: Clearing encrypted SharedPreferences");
            // Deleting the file erases every stored certificate, including the DALVARIO root. The
            // root is written again only when initializeRC runs, which happens on construction.
            clearEncryptedSharedPreferences();

            // Delete the corrupted master key from keystore
            Log.d(TAG, "Step 2: Deleting corrupted master key from Android Keystore");
            // The master key is removed together with the file. Otherwise a new key could not
            // decrypt the old file, and a kept file could not be read with a new key.
            deleteCorruptedMasterKey();

            // Reset the cached instance
            Log.d(TAG, "Step 3: Clearing cached SharedPreferences instances");
            encryptedSharedPreferences = null;

            // Add progressive backoff delay (100ms, 200ms, 300ms)
            long delayMs = 100L * (attemptNumber + 1);
            Log.d(TAG, "Step 4: Adding progressive backoff delay of " + delayMs + "ms before retry");
            Thread.sleep(delayMs);

            Log.i(TAG, "Keystore corruption recovery process completed successfully for attempt: " + (attemptNumber + 1));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to handle keystore corruption on attempt: " + (attemptNumber + 1), e);
            return false;
        }
    }


    /**
     * Clears corrupted encrypted shared preferences file.
     * Safely removes the encrypted shared preferences file to allow fresh recreation.
     */
    private void clearEncryptedSharedPreferences() {
        Log.d(TAG, "Attempting to clear encrypted SharedPreferences file: " + ENCRYPTED_SHARED_PREFERENCES_FILE_NAME);

        try {
            boolean deleted = context.deleteSharedPreferences(ENCRYPTED_SHARED_PREFERENCES_FILE_NAME);
            if (deleted) {
                Log.i(TAG, "Successfully cleared encrypted SharedPreferences file: " + ENCRYPTED_SHARED_PREFERENCES_FILE_NAME);
            } else {
                Log.w(TAG, "Failed to clear encrypted SharedPreferences file or file did not exist: " + ENCRYPTED_SHARED_PREFERENCES_FILE_NAME);
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception occurred while clearing encrypted SharedPreferences file: " + ENCRYPTED_SHARED_PREFERENCES_FILE_NAME, e);
        }
    }


    /**
     * Deletes the corrupted master key from the Android Keystore.
     * This allows a new master key to be generated on the next attempt.
     */
    private void deleteCorruptedMasterKey() {
        Log.d(TAG, "Attempting to delete corrupted master key with alias: " + CERTIFICATE_MASTER_KEY_ALIAS);

        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            // The Android keystore needs load(null) before it can be used.
            keyStore.load(null);
            Log.d(TAG, "Android KeyStore loaded successfully");

            if (keyStore.containsAlias(CERTIFICATE_MASTER_KEY_ALIAS)) {
                Log.d(TAG, "Master key found in KeyStore, proceeding with deletion");
                keyStore.deleteEntry(CERTIFICATE_MASTER_KEY_ALIAS);
                Log.i(TAG, "Successfully deleted corrupted master key: " + CERTIFICATE_MASTER_KEY_ALIAS);
            } else {
                Log.d(TAG, "Master key not found in KeyStore, no deletion needed: " + CERTIFICATE_MASTER_KEY_ALIAS);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to delete corrupted master key: " + CERTIFICATE_MASTER_KEY_ALIAS, e);
        }
    }


    /**
     * Tests that the encrypted shared preferences are working correctly.
     * Performs read/write operations to ensure the encryption layer is functional.
     * 
     * @param sharedPreferences The SharedPreferences instance to test
     * @throws Exception if the test fails
     */
    private void testEncryptedPreferences(SharedPreferences sharedPreferences) throws Exception {
        Log.d(TAG, "Starting encrypted preferences functionality test");

        try {
            // Test writing to encrypted preferences
            Log.d(TAG, "Testing write operation to encrypted preferences");
            // The same editor is reused later to remove the test entry.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(TEST_KEY, TEST_VALUE);
            editor.apply();
            Log.d(TAG, "Write operation completed successfully");

            // Test reading from encrypted preferences
            Log.d(TAG, "Testing read operation from encrypted preferences");
            // The read comes from the in-memory map, so it checks the encrypt/decrypt path rather
            // than whether the data reached disk.
            String retrievedValue = sharedPreferences.getString(TEST_KEY, null);
            if (!TEST_VALUE.equals(retrievedValue)) {
                Log.e(TAG, "Read test failed - Expected: '" + TEST_VALUE + "', Got: '" + retrievedValue + "'");
                throw new Exception("SharedPreferences test failed - read operation returned incorrect value");
            } else {
                Log.d(TAG, "Read operation completed successfully, value matches expected result");
            }

            // Clean up test data
            Log.d(TAG, "Cleaning up test data from encrypted preferences");
            editor.remove(TEST_KEY);
            editor.apply();
            Log.d(TAG, "Test data cleanup completed");

            Log.i(TAG, "Encrypted preferences functionality test completed successfully");

        } catch (Exception e) {
            Log.e(TAG, "Encrypted preferences functionality test failed", e);
            throw e;
        }
    }


    /**
     * Gets fallback unencrypted shared preferences when encrypted storage fails.
     * This ensures the app can continue to function even if the encryption layer is problematic.
     * 
     * @return Unencrypted SharedPreferences instance
     */
    private SharedPreferences getFallbackSharedPreferences() {
        // This is a separate file stored without encryption. Certificates kept in the encrypted
        // file cannot be seen here, and values written here are stored as plain text.
        if (fallbackSharedPreferences == null) {
            Log.w(TAG, "Creating fallback unencrypted SharedPreferences: " + FALLBACK_SHARED_PREFERENCES_NAME);
            fallbackSharedPreferences = context.getSharedPreferences(
                    FALLBACK_SHARED_PREFERENCES_NAME,
                    Context.MODE_PRIVATE
            );

            Log.w(TAG, "Fallback unencrypted storage is now active - encrypted storage failed");
        } else {
            Log.d(TAG, "Returning existing fallback SharedPreferences instance");
        }
        return fallbackSharedPreferences;
    }
}
