package com.belrinia.correctenglish.model;

import unnamed.BaseModel;
import unnamed.aqv;
import unnamed.baq;

/**
 * accessToken has no setter in this class. CEApplication.isSignedIn treats an empty token as
 * signed out.
 */
public final class CEAccount extends BaseModel {
   @aqv(a = "access_token")
   private String accessToken = "";
   @aqv(a = "emailAddress")
   private String emailAddress = "";

   public final String getAccessToken() {
      return this.accessToken;
   }

   public final String getEmailAddress() {
      return this.emailAddress;
   }

   public final void setEmailAddress(String emailAddress) {
      baq.b(emailAddress, "<set-?>");
      this.emailAddress = emailAddress;
   }
}
