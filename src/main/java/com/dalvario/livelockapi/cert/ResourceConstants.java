/*
 * Holds string constants that appear in source only in Base64 form and are decoded into public
 * fields when the class is first initialised. Each private RAW_ field pairs with one public field
 * of the same name without the prefix, and callers read only the public ones. There are no
 * methods; all the work happens in the static initialiser that the compiler builds from the field
 * initialisers.
 */
package com.dalvario.livelockapi.cert;

import java.util.Base64;

/**
 * Declared abstract with no abstract members, so it cannot be instantiated directly and serves
 * only as a holder of static fields; a subclass could still be declared.
 */
public abstract class ResourceConstants {
    /**
     * Each RAW_ value is a string literal in a private static final field, which makes it a
     * compile-time constant, so it is available to the decoding lines below wherever it sits in
     * the class. Adding a new constant needs both a RAW_ line here and a matching decode line
     * below.
     */
    private static final String RAW_ENCRYPTED_SHARED_PREFERENCES_FILE_NAME = "Q2VydF9TdG9yYWdl";
    private static final String RAW_DALVARIO                                   = "aW52dWUuY29t";
    private static final String RAW_ISSUER_CERT_NOT_FOUND                   = "SVNTVUVSX0NFUlRfTk9UX0ZPVU5E";
    private static final String RAW_EXPIRED_CUST_CERTIFICATE                = "RVhQSVJFRF9DVVNUX0NFUlRJRklDQVRF";
    private static final String RAW_INVALID_CERTIFICATE                     = "SU5WQUxJRF9DRVJUSUZJQ0FURQ==";
    private static final String RAW_INVALID_CUST_CERTIFICATE                = "SU5WQUxJRF9DVVNUX0NFUlRJRklDQVRF";
    private static final String RAW_CUST_CERT_NOT_FOUND                     = "Q1VTVF9DRVJUX05PVF9GT1VORA==";
    private static final String RAW_KEY_NOT_FOUND                           = "S0VZX05PVF9GT1VORA==";
    private static final String RAW_INVALID_KEY                             = "SU5WQUxJRF9LRVk=";
    /**
     * Trailing '=' characters are Base64 padding, which the basic decoder accepts but does not
     * require. Every four characters yield three bytes, and each '=' removes one. This
     * 12-character value is three groups, giving 9 bytes, minus 2 for the padding, so 7 bytes.
     */
    private static final String RAW_SUCCESS                                 = "c3VjY2Vzcw==";
    private static final String RAW_TYPE                                    = "dHlwZQ==";
    private static final String RAW_CERT                                    = "Y2VydA==";
    private static final String RAW_KEY                                     = "a2V5";
    private static final String RAW_ISSUER                                  = "aXNzdWVy";
    private static final String RAW_OWNER                                   = "b3duZXI=";
    private static final String RAW_EXPIRES                                 = "ZXhwaXJlcw==";
    private static final String RAW_VALID                                   = "dmFsaWQ=";
    private static final String RAW_SIGNATURE                               = "c2lnbmF0dXJl";
    private static final String RAW_VERIFIED                                = "dmVyaWZpZWQ=";
    private static final String RAW_PUBLIC_KEY                              = "cHVibGlja2V5";
    private static final String RAW_DATA                                    = "ZGF0YQ==";
    /**
     * This value is far longer than the others but decodes the same way. The basic decoder rejects
     * embedded line breaks, so it must stay one unbroken literal.
     */
    private static final String RAW_CERT_INVALID                            = "VGhlIGVudGVyZWQgY2VydGlmaWNhdGUgaXMgaW52YWxpZC4gUGxlYXNlIGVudGVyIGEgdmFsaWQgY2VydGlmaWNhdGUu";
    private static final String RAW_BEGIN_PUB_KEY                           = "LS0tLS1CRUdJTiBQVUJMSUMgS0VZLS0tLS0=";
    private static final String RAW_END_PUB_KEY                             = "LS0tLS1FTkQgUFVCTElDIEtFWS0tLS0t";
    private static final String RAW_ERROR                                   = "ZXJyb3I=";
    private static final String RAW_ERROR_MSG                               = "ZXJyb3JNZXNzYWdl";
    private static final String RAW_ERROR_INIT_RC                           = "RXJyb3IgaW4gaW5pdGlhbGl6ZSBSQw==";
    private static final String RAW_ERROR_SOMETHING_WENT_WRONG              = "U09NRVRISU5HX1dFTlRfV1JPTkc=";
    private static final String RAW_ERROR_VERIFY_SIGN                       = "RXJyb3IgaW4gdmVyaWZ5IHNpZ25hdHVyZQ==";
    private static final String RAW_ERROR_AUTH                              = "RXJyb3Igd2hpbGUgYXV0aG9yaXphdGlvbjog";
    private static final String RAW_ERROR_TOSIGN                            = "RXJyb3IgaW4gZ2V0UGFydHNUb1NpZ24=";
    private static final String RAW_SHA_RSA_ALGORITHM                       = "U0hBMjU2d2l0aFJTQQ==";
    private static final String RAW_RSA                                     = "UlNB";

    /**
     * Each public field runs Base64.getDecoder().decode on its RAW_ partner once, during class
     * initialisation, and wraps the bytes with new String(byte[]), which uses the platform default
     * charset. If a RAW_ value held a character outside the Base64 alphabet, decode would throw
     * IllegalArgumentException. Class initialisation would then fail with
     * ExceptionInInitializerError, and every later use of the class would fail with
     * NoClassDefFoundError.
     */
    public static final String ENCRYPTED_SHARED_PREFERENCES_FILE_NAME = new String(Base64.getDecoder().decode(RAW_ENCRYPTED_SHARED_PREFERENCES_FILE_NAME));
    public static final String DALVARIO                                  = new String(Base64.getDecoder().decode(RAW_DALVARIO));
    public static final String ISSUER_CERT_NOT_FOUND                  = new String(Base64.getDecoder().decode(RAW_ISSUER_CERT_NOT_FOUND));
    public static final String EXPIRED_CUST_CERTIFICATE               = new String(Base64.getDecoder().decode(RAW_EXPIRED_CUST_CERTIFICATE));
    public static final String INVALID_CERTIFICATE                    = new String(Base64.getDecoder().decode(RAW_INVALID_CERTIFICATE));
    public static final String INVALID_CUST_CERTIFICATE               = new String(Base64.getDecoder().decode(RAW_INVALID_CUST_CERTIFICATE));
    public static final String CUST_CERT_NOT_FOUND                    = new String(Base64.getDecoder().decode(RAW_CUST_CERT_NOT_FOUND));
    public static final String KEY_NOT_FOUND                          = new String(Base64.getDecoder().decode(RAW_KEY_NOT_FOUND));
    public static final String INVALID_KEY                            = new String(Base64.getDecoder().decode(RAW_INVALID_KEY));
    /**
     * These fields are computed at run time, so they are not compile-time constants. The compiler
     * does not inline them into other classes, the first read from elsewhere triggers
     * initialisation of this class, and they cannot serve as switch case labels.
     */
    public static final String SUCCESS                                = new String(Base64.getDecoder().decode(RAW_SUCCESS));
    public static final String TYPE                                   = new String(Base64.getDecoder().decode(RAW_TYPE));
    public static final String CERT                                   = new String(Base64.getDecoder().decode(RAW_CERT));
    public static final String KEY                                    = new String(Base64.getDecoder().decode(RAW_KEY));
    public static final String ISSUER                                 = new String(Base64.getDecoder().decode(RAW_ISSUER));
    public static final String OWNER                                  = new String(Base64.getDecoder().decode(RAW_OWNER));
    public static final String EXPIRES                                = new String(Base64.getDecoder().decode(RAW_EXPIRES));
    public static final String VALID                                  = new String(Base64.getDecoder().decode(RAW_VALID));
    public static final String SIGNATURE                              = new String(Base64.getDecoder().decode(RAW_SIGNATURE));
    public static final String VERIFIED                               = new String(Base64.getDecoder().decode(RAW_VERIFIED));
    public static final String PUBLIC_KEY                             = new String(Base64.getDecoder().decode(RAW_PUBLIC_KEY));
    public static final String DATA                                   = new String(Base64.getDecoder().decode(RAW_DATA));
    /**
     * Every decoded value is a fresh String object, not an interned literal, so comparisons
     * against it must use equals. Comparing with == against a literal of the same text would give
     * false.
     */
    public static final String CERT_INVALID                           = new String(Base64.getDecoder().decode(RAW_CERT_INVALID));
    public static final String BEGIN_PUB_KEY                          = new String(Base64.getDecoder().decode(RAW_BEGIN_PUB_KEY));
    public static final String END_PUB_KEY                            = new String(Base64.getDecoder().decode(RAW_END_PUB_KEY));
    public static final String ERROR                                  = new String(Base64.getDecoder().decode(RAW_ERROR));
    public static final String ERROR_MSG                              = new String(Base64.getDecoder().decode(RAW_ERROR_MSG));
    public static final String ERROR_INIT_RC                          = new String(Base64.getDecoder().decode(RAW_ERROR_INIT_RC));
    public static final String ERROR_SOMETHING_WENT_WRONG             = new String(Base64.getDecoder().decode(RAW_ERROR_SOMETHING_WENT_WRONG));
    public static final String ERROR_VERIFY_SIGN                      = new String(Base64.getDecoder().decode(RAW_ERROR_VERIFY_SIGN));
    public static final String ERROR_AUTH                             = new String(Base64.getDecoder().decode(RAW_ERROR_AUTH));
    public static final String ERROR_TOSIGN                           = new String(Base64.getDecoder().decode(RAW_ERROR_TOSIGN));
    public static final String SHA_RSA_ALGORITHM                      = new String(Base64.getDecoder().decode(RAW_SHA_RSA_ALGORITHM));
    /**
     * The order of these lines does not matter, because each depends only on its own RAW_ constant
     * and never on another decoded field.
     */
    public static final String RSA                                    = new String(Base64.getDecoder().decode(RAW_RSA));
}
