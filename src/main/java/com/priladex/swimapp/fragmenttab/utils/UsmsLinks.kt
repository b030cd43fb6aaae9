/*
 * Opens two external web pages through openWebsite. One is a membership join page whose
 * utm_content query value comes from the caller; the other is a swim feed page.
 */
package com.priladex.swimapp.fragmenttab.utils

import android.content.Context
import app.ext.openWebsite

object UsmsLinks {

    fun openJoinMembershipPage(context: Context, utmContent: String) {
        context.openWebsite(
            "https://www.usms.org/join-usms/join-or-renew?utm_source=exampleapp&utm_medium=referral&utm_campaign=2020-partner-membership-promotion&utm_content=" +
                    utmContent
        )
    }

    fun openSwimFeedPage(context: Context) {
        context.openWebsite("https://www.usms.org/myusms/swimfeed?returnUrl=/myusms/swimfeed")
    }
}
