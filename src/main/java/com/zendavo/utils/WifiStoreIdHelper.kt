/*
 * Derives store IDs and a country label from the DNS search domains of the device's active
 * network. Both store ID entry points return an empty list when there is no active network or no
 * capabilities. Otherwise they take the LinkProperties domain string, pull the first five-digit
 * run out of it with getStoreIDFromPatternMatcher and drop empty results, so each returns at most
 * one ID. The filtered variant also requires the domain to end with a store network suffix.
 * fetchCountryFromDomain works on the same string independently.
 */
package com.zendavo.utils

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import com.zendavo.log.LogLevel
import com.zendavo.log.Logger
import java.util.regex.Matcher
import java.util.regex.Pattern

object WifiStoreIdHelper {
    fun getStoreIDFromNetworkManager(connectivityManager: ConnectivityManager, pattern: Pattern): List<String> {
        val storeIDList = mutableListOf<String>()
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return storeIDList


        Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "network $activeNetwork")
        val caps = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return storeIDList

        Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "Network Capabilities $caps")

        val isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

        Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "Network Capabilities hasTransport: ${isWifi})")

        if(caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || true) {
            val domainName = connectivityManager.getLinkProperties(activeNetwork)

            // getStoreIdFromDomain returns an empty string rather than null when nothing matches;
            // the filter below is what removes it.
            val storeId = domainName?.let { getStoreIdFromDomain(it, pattern) }

            storeId?.let{
                storeIDList.add(it)
            }

            Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "StoreId List with null: ${storeIDList})")
        }
        val returnStoreIDList = storeIDList.filter{each -> !each.isNullOrEmpty()}.toMutableList()


        return returnStoreIDList
    }

    /*
    * Checks that the domain belongs to the store network,
    * then extracts the store ID matching the pattern from it
    * and returns it as the storeIDList to RN
    * */

    fun getDomainFilteredStoreIDFromNetworkManager(connectivityManager: ConnectivityManager, pattern: Pattern): List<String> {
        val storeIDList = mutableListOf<String>()
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return storeIDList


        Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "network $activeNetwork")
        val caps = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return storeIDList

        Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "Network Capabilities $caps")

        val isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

        Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "Network Capabilities hasTransport: ${isWifi})")

        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

        val domainName = connectivityManager.getLinkProperties(activeNetwork)

        // getDomains gives the search domains as one space-separated string, so the suffix check
        // applies to the end of the whole string, that is the last domain listed.
        val isValidDomain = isDomainEndsWithWalmart(domainName?.domains)

        if(isValidDomain) {
            val storeId = domainName?.let { getStoreIdFromDomain(it, pattern) }

            storeId?.let {
                storeIDList.add(it)
            }

            Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "StoreId List with null: $storeIDList)")
        }
        val returnStoreIDList = storeIDList.filter{each -> !each.isNullOrEmpty()}.toMutableList()


        return returnStoreIDList
    }

    /*
    * Returns true if the domain ends with one of the store network's domain suffixes
    * */

    private fun isDomainEndsWithWalmart(domain: String?): Boolean {
        Logger.log(LogLevel.INFO, "WIFI_LOCATOR", "Domain " + domain)
        return when {
            domain.isNullOrEmpty() -> false
            // Example: st01234.storechain.example passes, while storechain.example alone fails
            // because the leading dot is required.
            domain.endsWith(".storechain.example") || domain.endsWith(".store-chain.example") -> true
            else -> false
        }
    }

    fun getStoreIdFromDomain(caps: LinkProperties, pattern : Pattern) : String {
        Logger.log(LogLevel.INFO, "WIFI_LOCATOR", "Pattern " + pattern)

        val domain = caps.domains
        domain?.let {
            val matchString = getStoreIDFromPatternMatcher(domain, pattern)
            if(matchString != null) {
                return matchString
            }
        }
        // An empty string, not null, signals that no ID was found; callers filter it out.
        return ""
    }
    /*
    * This function will extract the storeID from the domain using the patterns and return it back
    * */
    private fun getStoreIDFromPatternMatcher(domain: String, storeIdPattern: Pattern):String {
        var patternMatchingStoreID = ""
        val matcher: Matcher = storeIdPattern.matcher(domain)
        Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "Pattern matcher " + matcher)

        // find(0) resets the matcher and scans from the start, so only the leftmost five-digit run
        // is used, e.g. 01234 in st01234.storechain.example.
        if(matcher.find(0)){
            val storeIdMustBeFirstNonZeroNumber = matcher.group(1)

            if(storeIdMustBeFirstNonZeroNumber != null) {
                // Converting through Int drops leading zeros, so 01234 becomes 1234 and 00000
                // becomes 0.
                patternMatchingStoreID = storeIdMustBeFirstNonZeroNumber.toInt().toString()
            }
        }
        return patternMatchingStoreID
    }

    /*
    * Fetch country name from the domain
    * */
    fun fetchCountryFromDomain(domain: String?) : String? {

       if (domain.isNullOrEmpty())
            return null

        // Takes the second label: st01234.us.storechain.example gives us, and a domain with no dot
        // gives null.
        val splitDomain = domain.split(".")
        if(!splitDomain.isNullOrEmpty() && splitDomain.size > 1) {
            return splitDomain[1]
        }

        return null
    }
}
