/*
 * Declares the native side of a navigation API as sets of three: a method that sends a request
 * with an argument and a listener for a `None` reply, a method that registers a handler for
 * incoming requests of that kind, and a string constant naming it. One shared implementation is
 * held in a static field and returned by `requests()`. The constructor is private, so the class
 * only serves as a holder.
 */
package com.ixriTor.ern.api;

import com.ixriTor.ern.model.ErnRoute;
import com.walmartlabs.electrode.reactnative.bridge.ElectrodeBridgeRequestHandler;
import com.walmartlabs.electrode.reactnative.bridge.ElectrodeBridgeResponseListener;
import com.walmartlabs.electrode.reactnative.bridge.None;

/**
 * Defines the contract for ern navigation API.
 */
public final class MyPortalNavigationApi {

    // region private

    private static final Requests REQUESTS = new MyPortalNavigationRequests();

    // endregion private

    private MyPortalNavigationApi() {
    }

    // region public

    public interface Requests {

        /**
         * Sends a navigate request carrying an `ErnRoute`; the reply type `None` carries no data
         * back to the listener.
         */
        void navigate(ErnRoute arg, ElectrodeBridgeResponseListener<None> responseListener);

        void registerNavigateRequestHandler(ElectrodeBridgeRequestHandler<ErnRoute, None> handler);

        /**
         * Request names are the keys that tie a sent request to its registered handler, so both
         * ends must use the same constant; interface fields are implicitly public static final.
         */
        String REQUEST_NAVIGATE = "com.ixriTor.ern.api.request.navigate";

        /**
         * The remaining operations follow the navigate pattern but take a plain `String` argument.
         */
        void setLanguage(String arg, ElectrodeBridgeResponseListener<None> responseListener);

        void registerSetLanguageHandler(ElectrodeBridgeRequestHandler<String, None> handler);

        String REQUEST_SET_LANGUAGE = "com.ixriTor.ern.api.request.setLanguage";

        void setLoginState(String arg, ElectrodeBridgeResponseListener<None> responseListener);

        void registerSetLoginStateHandler(ElectrodeBridgeRequestHandler<String, None> handler);

        String REQUEST_SET_LOGIN_STATE = "com.ixriTor.ern.api.request.setLoginState";

        void setTabs(String arg, ElectrodeBridgeResponseListener<None> responseListener);

        void registerSetTabsHandler(ElectrodeBridgeRequestHandler<String, None> handler);

        String REQUEST_SET_TABS = "com.ixriTor.ern.api.request.setTabs";

        void setBadgeCount(String arg, ElectrodeBridgeResponseListener<None> responseListener);

        void registerSetBadgeCountHandler(ElectrodeBridgeRequestHandler<String, None> handler);

        String REQUEST_SET_BADGE_COUNT = "com.ixriTor.ern.api.request.setBadgeCount";

        void setLanguagePack(String arg, ElectrodeBridgeResponseListener<None> responseListener);

        void registerSetLanguagePackHandler(ElectrodeBridgeRequestHandler<String, None> handler);

        String REQUEST_SET_LANGUAGE_PACK = "com.ixriTor.ern.api.request.setLanguagePack";

        void invalidatecache(String arg, ElectrodeBridgeResponseListener<None> responseListener);

        void registerInvalidatecacheHandler(ElectrodeBridgeRequestHandler<String, None> handler);

        String REQUEST_INVALIDATE_CACHE = "com.ixriTor.ern.api.request.invalidatecache";

    }

    /**
     * Returns the same instance on every call, created once when the class is initialised.
     */
    public static Requests requests() {
        return REQUESTS;
    }

    // endregion public
}
