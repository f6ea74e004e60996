// Stand-in for Umeng social SDK 4.x's sso.SmsHandler (served by no registry): registering it is all
// the SMS platform needs here, so addToSocialSDK does nothing.
package com.umeng.socialize.sso;

public class SmsHandler {

    public void addToSocialSDK() {
    }
}
