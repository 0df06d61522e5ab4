/*
 * Replaces the ID module's static native factories with Robolectric @Implementation methods that
 * return Mockito mocks or small hand-written fakes, so SDK classes built on them work in a JVM
 * test. Mocks made through stateful remember what their setters received and return it from
 * matching getters, which lets a test read settings or overlay values back. Document shadows wrap
 * a NativeDocument mock of the matching type, and the region-specific one links both ways with its
 * document. The only state shared across calls is each fake's own fields and the static
 * AamvaVerifier.response, which a test must set before a verification runs.
 */
package com.belritra.datacapture.id.internal.module;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import android.graphics.Color;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.id.data.IdCaptureDocumentType;
import com.belritra.datacapture.id.data.IdCaptureRegion;
import com.belritra.datacapture.id.data.RegionSpecificSubtype;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureCreator;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureFeedback;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureListener;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.internal.module.data.NativeBarcodeResult;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.id.internal.module.data.NativeDocument;
import com.belritra.datacapture.id.internal.module.data.NativeDriverLicense;
import com.belritra.datacapture.id.internal.module.data.NativeHealthInsuranceCard;
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureDocumentsSelection;
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerType;
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerTypeOptions;
import com.belritra.datacapture.id.internal.module.data.NativeIdCard;
import com.belritra.datacapture.id.internal.module.data.NativeMrzResult;
import com.belritra.datacapture.id.internal.module.data.NativePassport;
import com.belritra.datacapture.id.internal.module.data.NativeRegionSpecific;
import com.belritra.datacapture.id.internal.module.data.NativeResidencePermit;
import com.belritra.datacapture.id.internal.module.data.NativeVisaIcao;
import com.belritra.datacapture.id.internal.module.data.NativeVizResult;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay;
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifier;
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierCallable;
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierFuture;
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResponse;
import com.belritra.datacapture.id.internal.module.verification.NativeDataConsistencyResult;
import com.belritra.datacapture.id.internal.module.verification.NativeDataConsistencyVerifier;
import com.belritra.datacapture.id.verification.DataConsistencyCheck;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadows that stand in for the ID module's native core (its static native factories)
 * in tests: native objects keep what is set on them, and the ID capture mode keeps its listeners.
 * The engine that reads frames is not there, so a test hands a captured ID to
 * {@link FakeNativeIdCapture#listeners} where the engine would, and the verifiers answer with what
 * a test puts in {@link AamvaVerifier#response}; the data consistency verifier compares the
 * document's sides. Use with
 * {@code @Config(instrumentedPackages = {INSTRUMENTED_ID, INSTRUMENTED_AAMVA}, shadows = {...})}
 * listing the shadows a test reaches.
 */
public final class IdNativeShadows {
    /** Instrumented so that the natives without a shadow (the AAMVA plugin's init) do nothing. */
    public static final String INSTRUMENTED_ID = "com.belritra.datacapture.id.internal.module";
    /**
     * The AAMVA plugin's classes are outside INSTRUMENTED_ID's package, so they need their own
     * entry.
     */
    public static final String INSTRUMENTED_AAMVA = "com.belritra.datacapture.idaamvabarcodeverification";

    /**
     * Holds only constants, helpers and shadow classes; never instantiated.
     */
    private IdNativeShadows() {}

    /** A setter stores its value, the matching getter (get, is or should) returns it. */
    static final class Stateful implements Answer<Object> {
        /**
         * Keys are the property name followed by the text of every argument except the last, so
         * one setter can hold separate values per leading argument.
         */
        private final Map<String, Object> values = new HashMap<>();

        @Override
        public Object answer(InvocationOnMock invocation) throws Throwable {
            String name = invocation.getMethod().getName();
            List<Object> args = Arrays.asList(invocation.getArguments());
            if (name.startsWith("set") && !args.isEmpty()) {
                // The last argument is the value and the rest go into the key through
                // List.toString: setFoo(x) stores x under "Foo[]", and setBrush(a, b) stores b
                // under "Brush[a]"; arguments therefore match by their text, not by equals.
                values.put(name.substring(3) + args.subList(0, args.size() - 1), args.get(args.size() - 1));
                return null;
            }
            // getFoo(), isFoo() and shouldFoo() all build the key "Foo[]", so setEnabled(true)
            // followed by isEnabled() returns true; getBrush(a) finds the value stored by
            // setBrush(a, b).
            for (String prefix : new String[] {"get", "is", "should"}) {
                String key = name.startsWith(prefix) ? name.substring(prefix.length()) + args : null;
                if (key != null && values.containsKey(key)) return values.get(key);
            }
            // Unset getters and every other method fall back to Mockito's defaults (null, zero,
            // false or empty collections); a set call with no arguments also lands here and stores
            // nothing.
            return Mockito.RETURNS_DEFAULTS.answer(invocation);
        }
    }

    /**
     * Each mock gets its own Stateful answer, so values never leak from one mock to another.
     */
    static <T> T stateful(Class<T> type) {
        return mock(type, withSettings().defaultAnswer(new Stateful()));
    }

    /**
     * Only the region-specific shadow passes a non-null regionSpecific; every other document type
     * answers asRegionSpecific with null.
     */
    static NativeDocument document(IdCaptureDocumentType type, NativeRegionSpecific regionSpecific) {
        NativeDocument document = mock(NativeDocument.class);
        Mockito.when(document.getType()).thenReturn(type);
        Mockito.when(document.asRegionSpecific()).thenReturn(regionSpecific);
        return document;
    }

    /**
     * A real subclass rather than a mock, so the public listeners list is open to tests;
     * CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
     * while being called.
     */
    public static final class FakeNativeIdCapture extends NativeIdCapture {
        public final List<NativeIdCaptureListener> listeners = new CopyOnWriteArrayList<>();
        public final NativeIdCaptureSettings settings;
        private final NativeDataCaptureMode mode = new NativeDataCaptureMode();
        private final NativeDataCaptureContext context;
        /**
         * Starts enabled; only setEnabled changes it.
         */
        private boolean enabled = true;
        public NativeIdCaptureFeedback feedback;

        FakeNativeIdCapture(NativeDataCaptureContext context, NativeIdCaptureSettings settings) {
            this.context = context;
            this.settings = settings;
        }

        @Override public boolean isEnabled() { return enabled; }
        @Override public void setEnabled(boolean enabled) { this.enabled = enabled; }
        /**
         * Counts as attached whenever a context was given at creation; there is no way to detach.
         */
        @Override public boolean isAttachedToContext() { return context != null; }
        @Override public NativeDataCaptureMode asDataCaptureMode() { return mode; }
        @Override public NativeDataCaptureContext getContext() { return context; }
        @Override public void addListenerAsync(NativeIdCaptureListener listener) { listeners.add(listener); }
        @Override public void removeListenerAsync(NativeIdCaptureListener listener) { listeners.remove(listener); }
        @Override public void setFeedback(NativeIdCaptureFeedback feedback) { this.feedback = feedback; }
        /**
         * Neither records anything, so settings keeps the object passed at creation.
         */
        @Override public void applySettings(NativeIdCaptureSettings settings, NativeIdCaptureBackend backend) {}
        @Override public void reset() {}
    }

    @Implements(NativeIdCaptureCreator.class)
    public static class Creator {
        /**
         * The backend and highlighter are ignored; only the context and settings reach the fake.
         */
        @Implementation
        protected static NativeIdCapture create(NativeDataCaptureContext context, NativeIdCaptureBackend backend,
                NativeIdCaptureSettings settings, NativeIdCaptureImageHighlighter highlighter) {
            return new FakeNativeIdCapture(context, settings);
        }
    }

    @Implements(NativeIdCaptureSettings.class)
    public static class Settings {
        @Implementation
        protected static NativeIdCaptureSettings create() {
            // Each settings object is a separate stateful mock, so whatever the SDK writes to it
            // can be read back.
            return stateful(NativeIdCaptureSettings.class);
        }
    }

    @Implements(NativeIdCaptureFeedback.class)
    public static class Feedback {
        @Implementation
        protected static NativeIdCaptureFeedback create() {
            // A plain mock: setters store nothing and getters return Mockito's defaults.
            return mock(NativeIdCaptureFeedback.class);
        }
    }

    @Implements(NativeIdCaptureScannerType.class)
    public static class ScannerType {
        @Implementation
        protected static NativeIdCaptureScannerType full() {
            // The full scanner reports every flag true.
            return scanner(true, true, true, true);
        }

        @Implementation
        protected static NativeIdCaptureScannerType simple(NativeIdCaptureScannerTypeOptions options) {
            // Copies the three option flags and reports isFull false; options with barcode and MRZ
            // true and VIZ false give false, true, true, false.
            return scanner(false, options.getBarcode(), options.getMachineReadableZone(), options.getVisualInspectionZone());
        }

        private static NativeIdCaptureScannerType scanner(boolean full, boolean barcode, boolean mrz, boolean viz) {
            NativeIdCaptureScannerType type = mock(NativeIdCaptureScannerType.class);
            Mockito.when(type.isFull()).thenReturn(full);
            Mockito.when(type.isBarcodeEnabled()).thenReturn(barcode);
            Mockito.when(type.isMrzEnabled()).thenReturn(mrz);
            Mockito.when(type.isVizEnabled()).thenReturn(viz);
            return type;
        }
    }

    @Implements(NativeIdCaptureDocumentsSelection.class)
    public static class DocumentsSelection {
        @Implementation
        protected static NativeIdCaptureDocumentsSelection create(HashMap<IdCaptureRegion, HashSet<NativeDocument>> selection) {
            NativeIdCaptureDocumentsSelection result = mock(NativeIdCaptureDocumentsSelection.class);
            // Returns the very map it was given, not a copy, so later changes to that map show
            // through getSelection.
            Mockito.when(result.getSelection()).thenReturn(selection);
            return result;
        }
    }

    @Implements(NativeDriverLicense.class)
    public static class DriverLicense {
        @Implementation
        protected static NativeDriverLicense create() {
            // Each create builds a new wrapper whose asDocument always returns the same document
            // of its type.
            NativeDocument document = document(IdCaptureDocumentType.DRIVER_LICENSE, null);
            NativeDriverLicense license = mock(NativeDriverLicense.class);
            Mockito.when(license.asDocument()).thenReturn(document);
            return license;
        }
    }

    @Implements(NativeIdCard.class)
    public static class IdCard {
        @Implementation
        protected static NativeIdCard create() {
            NativeDocument document = document(IdCaptureDocumentType.ID_CARD, null);
            NativeIdCard card = mock(NativeIdCard.class);
            Mockito.when(card.asDocument()).thenReturn(document);
            return card;
        }
    }

    @Implements(NativePassport.class)
    public static class Passport {
        @Implementation
        protected static NativePassport create() {
            NativeDocument document = document(IdCaptureDocumentType.PASSPORT, null);
            NativePassport passport = mock(NativePassport.class);
            Mockito.when(passport.asDocument()).thenReturn(document);
            return passport;
        }
    }

    @Implements(NativeVisaIcao.class)
    public static class VisaIcao {
        @Implementation
        protected static NativeVisaIcao create() {
            NativeDocument document = document(IdCaptureDocumentType.VISA_ICAO, null);
            NativeVisaIcao visa = mock(NativeVisaIcao.class);
            Mockito.when(visa.asDocument()).thenReturn(document);
            return visa;
        }
    }

    @Implements(NativeHealthInsuranceCard.class)
    public static class HealthInsuranceCard {
        @Implementation
        protected static NativeHealthInsuranceCard create() {
            NativeDocument document = document(IdCaptureDocumentType.HEALTH_INSURANCE_CARD, null);
            NativeHealthInsuranceCard card = mock(NativeHealthInsuranceCard.class);
            Mockito.when(card.asDocument()).thenReturn(document);
            return card;
        }
    }

    @Implements(NativeResidencePermit.class)
    public static class ResidencePermit {
        @Implementation
        protected static NativeResidencePermit create() {
            NativeDocument document = document(IdCaptureDocumentType.RESIDENCE_PERMIT, null);
            NativeResidencePermit permit = mock(NativeResidencePermit.class);
            Mockito.when(permit.asDocument()).thenReturn(document);
            return permit;
        }
    }

    @Implements(NativeRegionSpecific.class)
    public static class RegionSpecific {
        @Implementation
        protected static NativeRegionSpecific create(RegionSpecificSubtype subtype) {
            NativeRegionSpecific regionSpecific = mock(NativeRegionSpecific.class);
            // The region-specific mock is built first so the document can point back to it:
            // asRegionSpecific on the document and asDocument on the wrapper lead to each other.
            NativeDocument document = document(IdCaptureDocumentType.REGION_SPECIFIC, regionSpecific);
            Mockito.when(regionSpecific.getSubtype()).thenReturn(subtype);
            Mockito.when(regionSpecific.asDocument()).thenReturn(document);
            return regionSpecific;
        }
    }

    @Implements(NativeIdCaptureOverlay.class)
    public static class Overlay {
        @Implementation
        protected static NativeIdCaptureOverlay create(NativeIdCapture idCapture) {
            NativeIdCaptureOverlay overlay = stateful(NativeIdCaptureOverlay.class);
            // doReturn stubs without calling the method through the Stateful answer; every call
            // returns the one NativeDataCaptureOverlay built here.
            Mockito.doReturn(new NativeDataCaptureOverlay()).when(overlay).asDataCaptureOverlay();
            return overlay;
        }

        @Implementation
        protected static NativeBrush defaultLocalizedBrush() {
            // The three default brushes differ only in their second color, so a test can tell
            // which default a brush came from.
            return new NativeBrush(Color.TRANSPARENT, Color.WHITE, 2f);
        }

        @Implementation
        protected static NativeBrush defaultRejectedBrush() {
            return new NativeBrush(Color.TRANSPARENT, Color.RED, 2f);
        }

        @Implementation
        protected static NativeBrush defaultCapturedBrush() {
            return new NativeBrush(Color.TRANSPARENT, Color.GREEN, 2f);
        }
    }

    /** The AAMVA verifier answers each verification at once with {@link #response}. */
    @Implements(NativeAamvaBarcodeVerifier.class)
    public static class AamvaVerifier {
        /**
         * Static, so every verifier reads the same value; it is null until a test assigns it, and
         * callbacks then receive null.
         */
        public static NativeAamvaBarcodeVerifierResponse response;

        @Implementation
        protected static NativeAamvaBarcodeVerifier create(NativeDataCaptureContext context) {
            return new NativeAamvaBarcodeVerifier() {
                @Override
                public NativeAamvaBarcodeVerifierFuture verifyWrapped(NativeCapturedId capturedId) {
                    // Read when verification is asked for, not when then runs, so changing
                    // response afterwards does not change this future's answer.
                    NativeAamvaBarcodeVerifierResponse answer = response;
                    return new NativeAamvaBarcodeVerifierFuture() {
                        @Override
                        public void then(NativeAamvaBarcodeVerifierCallable callable) {
                            // Runs the callable at once on the calling thread, so its work is done
                            // before then returns; calling then again runs it again.
                            callable.run(answer);
                        }
                    };
                }
            };
        }
    }

    /**
     * The data consistency verifier compares what the front of a document shows (its VIZ result)
     * with what its other side holds (the AAMVA barcode, else the MRZ), field by field: a check
     * passes when both sides agree, fails when they differ, and is skipped when a side lacks the
     * field. All checks pass when none failed.
     */
    @Implements(NativeDataConsistencyVerifier.class)
    public static class ConsistencyVerifier {
        @Implementation
        protected static NativeDataConsistencyVerifier create(NativeDataCaptureContext context) {
            return new NativeDataConsistencyVerifier() {
                @Override
                public NativeDataConsistencyResult verify(NativeCapturedId capturedId) {
                    // Only the VIZ, barcode and MRZ results of the captured ID are used.
                    return compare(capturedId.getVizResult(), capturedId.getBarcodeResult(), capturedId.getMrzResult());
                }
            };
        }

        static NativeDataConsistencyResult compare(NativeVizResult front, NativeBarcodeResult barcode, NativeMrzResult mrz) {
            Map<DataConsistencyCheck, Boolean> outcomes = new EnumMap<>(DataConsistencyCheck.class);
            // Without a front result, or without both a barcode and an MRZ result, nothing is
            // recorded, so every check is skipped and allChecksPassed reports true.
            if (front != null && (barcode != null || mrz != null)) {
                // The barcode wins when both a barcode and an MRZ result are present.
                boolean b = barcode != null;
                check(outcomes, DataConsistencyCheck.ISSUING_COUNTRY_COMPARISON, front.getIssuingCountryIso(),
                        b ? barcode.getLicenseCountryOfIssue() : mrz.getIssuingCountryIso());
                // The MRZ side passes null here, so with only an MRZ this check is always skipped.
                check(outcomes, DataConsistencyCheck.ISSUING_JURISDICTION_COMPARISON, front.getIssuingJurisdictionIso(),
                        b ? barcode.getIssuingJurisdictionIso() : null);
                // A front "Doe, John" and a back "JOHN DOE" both become {DOE, JOHN} and pass.
                check(outcomes, DataConsistencyCheck.FULL_NAME_COMPARISON, words(front.getFullName()),
                        words(b ? barcode.getFullName() : mrz.getFullName()));
                // Dates are compared as [year, month, day] lists, which List.equals matches
                // element by element.
                check(outcomes, DataConsistencyCheck.DATE_OF_BIRTH_COMPARISON, date(front.getDateOfBirth()),
                        date(b ? barcode.getDateOfBirth() : mrz.getDateOfBirth()));
                check(outcomes, DataConsistencyCheck.DATE_OF_EXPIRY_COMPARISON, date(front.getDateOfExpiry()),
                        date(b ? barcode.getDateOfExpiry() : mrz.getDateOfExpiry()));
                check(outcomes, DataConsistencyCheck.DATE_OF_ISSUE_COMPARISON, date(front.getDateOfIssue()),
                        date(b ? barcode.getDateOfIssue() : mrz.getDateOfIssue()));
                // A front "ab-12 3" and a back "AB123" both become "AB123" and pass.
                check(outcomes, DataConsistencyCheck.DOCUMENT_NUMBER_COMPARISON, alphanumeric(front.getDocumentNumber()),
                        alphanumeric(b ? barcode.getDocumentNumber() : mrz.getDocumentNumber()));
            }
            HashSet<DataConsistencyCheck> passed = new HashSet<>();
            HashSet<DataConsistencyCheck> failed = new HashSet<>();
            // Every check starts as skipped, so any DataConsistencyCheck constant not compared
            // above is always reported as skipped.
            HashSet<DataConsistencyCheck> skipped = new HashSet<>(Arrays.asList(DataConsistencyCheck.values()));
            // Each recorded check leaves skipped and joins passed or failed, so each check ends up
            // in exactly one of the three sets.
            outcomes.forEach((check, agrees) -> {
                skipped.remove(check);
                (agrees ? passed : failed).add(check);
            });
            return new NativeDataConsistencyResult() {
                // Only failures count, so a result in which every check was skipped still passes.
                @Override public boolean allChecksPassed() { return failed.isEmpty(); }
                // Each getter returns a new copy, so a caller changing the returned set leaves the
                // result unchanged.
                @Override public HashSet<DataConsistencyCheck> getPassedChecks() { return new HashSet<>(passed); }
                @Override public HashSet<DataConsistencyCheck> getSkippedChecks() { return new HashSet<>(skipped); }
                @Override public HashSet<DataConsistencyCheck> getFailedChecks() { return new HashSet<>(failed); }
                @Override public byte[] getFrontReviewImage() { return null; }
                @Override public String toJson() {
                    // The JSON is built by hand from the same three sets; with one failure it
                    // reads like
                    // {"allChecksPassed":false,"passedChecks":[...],"skippedChecks":[...],"failedChecks":["X"]}.
                    return "{\"allChecksPassed\":" + failed.isEmpty() + ",\"passedChecks\":" + names(passed)
                            + ",\"skippedChecks\":" + names(skipped) + ",\"failedChecks\":" + names(failed) + "}";
                }
            };
        }

        /** Both sides hold the field: it agrees or not; else the check is skipped. */
        private static void check(Map<DataConsistencyCheck, Boolean> outcomes, DataConsistencyCheck check, Object front, Object back) {
            // Agreement uses equals, which matches strings by content, sets by their members and
            // date lists element by element.
            if (front != null && back != null) outcomes.put(check, front.equals(back));
        }

        private static String alphanumeric(String value) {
            // Drops everything but ASCII letters and digits and uppercases with Locale.ROOT, so
            // the result does not depend on the device's locale; a value with nothing left becomes
            // null, and the check is skipped.
            String kept = value == null ? "" : value.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
            return kept.isEmpty() ? null : kept;
        }

        /** A name's words, in any order (a barcode may list the family name first). */
        private static Set<String> words(String name) {
            Set<String> words = new TreeSet<>();
            if (name != null) {
                // Splits on runs of non-letters; \p{L} keeps accented letters, and a leading
                // separator yields an empty first piece, which is dropped. "  O'Neil, Ann Ann"
                // gives {ANN, NEIL, O}, since the set also removes repeated words.
                for (String word : name.toUpperCase(Locale.ROOT).split("[^\\p{L}]+")) if (!word.isEmpty()) words.add(word);
            }
            return words.isEmpty() ? null : words;
        }

        private static List<Integer> date(NativeDate date) {
            // A missing date gives null, so that check is skipped.
            return date == null ? null : Arrays.asList(date.year(), date.month(), date.day());
        }

        private static String names(Set<DataConsistencyCheck> checks) {
            StringBuilder json = new StringBuilder("[");
            // The TreeSet sorts checks by enum declaration order, so the output is stable; a comma
            // goes before every entry but the first, since the builder holds more than "[" only
            // after one has been written. An empty set gives "[]".
            for (DataConsistencyCheck check : new TreeSet<>(checks)) json.append(json.length() > 1 ? "," : "").append('"').append(check).append('"');
            return json.append(']').toString();
        }
    }
}
