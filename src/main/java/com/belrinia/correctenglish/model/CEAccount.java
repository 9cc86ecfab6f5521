/*
 * Holds an account parsed from the JSON keys access_token and emailAddress. Both strings start
 * empty rather than null, and only the email can be replaced afterwards.
 */
package com.belrinia.correctenglish.model;

import unnamed.BaseModel;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class CEAccount extends BaseModel {
   @SerializedName(value = "access_token")
   private String accessToken = "";
   @SerializedName(value = "emailAddress")
   private String emailAddress = "";

   public final String getAccessToken() {
      return this.accessToken;
   }

   public final String getEmailAddress() {
      return this.emailAddress;
   }

   /**
    * Rejects null through Intrinsics, so the field keeps its non-null guarantee.
    */
   public final void setEmailAddress(String emailAddress) {
      Intrinsics.checkParameterIsNotNull(emailAddress, "<set-?>");
      this.emailAddress = emailAddress;
   }
}
