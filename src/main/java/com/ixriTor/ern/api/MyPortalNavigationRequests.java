/*
 * Implements every request pair of the navigation API by delegating to the bridge library. Each
 * send method builds a `RequestProcessor` from the request name, the argument, the `None` response
 * class and the caller's listener, and runs it at once. Each register method builds a
 * `RequestHandlerProcessor` from the name, the expected argument class, `None` and the handler,
 * and runs it. No state is kept between calls, because every call creates a fresh processor. Names
 * come from the constants inherited through the interface.
 */
package com.ixriTor.ern.api;

import com.ixriTor.ern.model.ErnRoute;
import com.walmartlabs.electrode.reactnative.bridge.ElectrodeBridgeRequestHandler;
import com.walmartlabs.electrode.reactnative.bridge.ElectrodeBridgeResponseListener;
import com.walmartlabs.electrode.reactnative.bridge.None;
import com.walmartlabs.electrode.reactnative.bridge.RequestHandlerProcessor;
import com.walmartlabs.electrode.reactnative.bridge.RequestProcessor;

/**
 * Package-private and final; code outside the package obtains it through
 * `MyPortalNavigationApi.requests()`.
 */
final class MyPortalNavigationRequests implements MyPortalNavigationApi.Requests {

    @Override
    public void navigate(ErnRoute arg, ElectrodeBridgeResponseListener<None> responseListener) {
        new RequestProcessor<>(REQUEST_NAVIGATE, arg, None.class, responseListener).execute();
    }

    @Override
    public void registerNavigateRequestHandler(ElectrodeBridgeRequestHandler<ErnRoute, None> handler) {
        // `ErnRoute.class` gives the argument type matching the handler's `ErnRoute` parameter,
        // whereas the other register methods pass `String.class`.
        new RequestHandlerProcessor<>(REQUEST_NAVIGATE, ErnRoute.class, None.class, handler).execute();
    }

    @Override
    public void setLanguage(String arg, ElectrodeBridgeResponseListener<None> responseListener) {
        new RequestProcessor<>(REQUEST_SET_LANGUAGE, arg, None.class, responseListener).execute();
    }

    @Override
    public void registerSetLanguageHandler(ElectrodeBridgeRequestHandler<String, None> handler) {
        // It uses the same name constant as `setLanguage`, which is what lets a request sent
        // through one be matched to a handler registered through the other.
        new RequestHandlerProcessor<>(REQUEST_SET_LANGUAGE, String.class, None.class, handler).execute();
    }

    @Override
    public void setLoginState(String arg, ElectrodeBridgeResponseListener<None> responseListener) {
        new RequestProcessor<>(REQUEST_SET_LOGIN_STATE, arg, None.class, responseListener).execute();
    }

    @Override
    public void registerSetLoginStateHandler(ElectrodeBridgeRequestHandler<String, None> handler) {
        new RequestHandlerProcessor<>(REQUEST_SET_LOGIN_STATE, String.class, None.class, handler).execute();
    }

    @Override
    public void setTabs(String arg, ElectrodeBridgeResponseListener<None> responseListener) {
        new RequestProcessor<>(REQUEST_SET_TABS, arg, None.class, responseListener).execute();
    }

    @Override
    public void registerSetTabsHandler(ElectrodeBridgeRequestHandler<String, None> handler) {
        new RequestHandlerProcessor<>(REQUEST_SET_TABS, String.class, None.class, handler).execute();
    }

    @Override
    public void setBadgeCount(String arg, ElectrodeBridgeResponseListener<None> responseListener) {
        new RequestProcessor<>(REQUEST_SET_BADGE_COUNT, arg, None.class, responseListener).execute();
    }

    @Override
    public void registerSetBadgeCountHandler(ElectrodeBridgeRequestHandler<String, None> handler) {
        new RequestHandlerProcessor<>(REQUEST_SET_BADGE_COUNT, String.class, None.class, handler).execute();
    }

    @Override
    public void setLanguagePack(String arg, ElectrodeBridgeResponseListener<None> responseListener) {
        new RequestProcessor<>(REQUEST_SET_LANGUAGE_PACK, arg, None.class, responseListener).execute();
    }

    @Override
    public void registerSetLanguagePackHandler(ElectrodeBridgeRequestHandler<String, None> handler) {
        new RequestHandlerProcessor<>(REQUEST_SET_LANGUAGE_PACK, String.class, None.class, handler).execute();
    }

    @Override
    public void invalidatecache(String arg, ElectrodeBridgeResponseListener<None> responseListener) {
        // The method is void, so any reply reaches the caller only through `responseListener`.
        new RequestProcessor<>(REQUEST_INVALIDATE_CACHE, arg, None.class, responseListener).execute();
    }

    @Override
    public void registerInvalidatecacheHandler(ElectrodeBridgeRequestHandler<String, None> handler) {
        // This pair mirrors the rest. Adding an operation means a name constant, two interface
        // methods and two processor calls here that use that same constant.
        new RequestHandlerProcessor<>(REQUEST_INVALIDATE_CACHE, String.class, None.class, handler).execute();
    }
}
