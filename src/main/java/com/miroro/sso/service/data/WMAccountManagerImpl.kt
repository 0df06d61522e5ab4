/*
 * Binds the shared account logic to the associate authenticator type. getAccount picks the first
 * device account whose type contains ACCOUNT_TYPE, and the tag labels log lines.
 */
package com.miroro.sso.service.data

import android.accounts.Account
import android.content.Context

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.R

import javax.inject.Inject

@LibraryScope
class WMAccountManagerImpl @Inject constructor(private val context: Context
): WMAccountManager(context) {

    companion object {
        const val ASSOCIATE_TAG = "WMAccountManagerImpl"
        const val ACCOUNT_TYPE = "com.miroro.ssmp.sso2.authenticator"
    }

    /**
     * With no match, it builds an Account from string resources that may not yet exist on the
     * device, which is the form addAccountExplicitly takes to create it.
     */
    override fun getAccount(): Account {
        val accounts = getAccountManager().accounts
        for (account in accounts) {
            if (account.type.contains(ACCOUNT_TYPE)) {
                return account
            }
        }
        return Account(
            context.getString(R.string.account_name),
            context.getString(R.string.account_type)
        )
    }

    override fun getAccountType(): String {
        return ACCOUNT_TYPE
    }

    override fun getTAG(): String {
        return ASSOCIATE_TAG
    }
}
