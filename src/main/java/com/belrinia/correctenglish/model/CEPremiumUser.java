/*
 * Value holder for a product name and a subscription-active flag, with equals, hashCode and
 * toString defined over exactly those two fields. With no setters and no initial value,
 * productName is null unless deserialization fills it, and both equals and hashCode handle that
 * null.
 */
package com.belrinia.correctenglish.model;

import unnamed.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class CEPremiumUser extends BaseModel {
   private String productName;
   private boolean subscriptionActive;

   /**
    * The same reference is always equal. Otherwise productName is compared with Intrinsics.areEqual and the
    * active flags must match. Keep this in step with hashCode.
    */
   @Override
   public boolean equals(Object other) {
      notEqual: {
         if(this != other) {
            if(!(other instanceof CEPremiumUser)) {
               break notEqual;
            }

            CEPremiumUser user = (CEPremiumUser)other;
            if(!Intrinsics.areEqual((Object)this.productName, (Object)user.productName)) {
               break notEqual;
            }

            if(this.subscriptionActive != user.subscriptionActive) {
               break notEqual;
            }
         }

         return true;
      }

      return false;
   }

   public final String getProductName() {
      return this.productName;
   }

   public final boolean getSubscriptionActive() {
      return this.subscriptionActive;
   }

   @Override
   public int hashCode() {
      String productName = this.productName;
      int result;
      if(productName != null) {
         result = productName.hashCode();
      } else {
         result = 0;
      }

      // Standard 31-multiplier combination. For example, a null name with active true gives 0 * 31
      // + 1 = 1, and the same name with active false hashes exactly 1 lower.
      result *= 31;
      // The flag maps to 1 or 0, so two objects equal under equals always get the same hash.
      int active = this.subscriptionActive ? 1 : 0;

      return result + active;
   }

   @Override
   public String toString() {
      return "CEPremiumUser(productName=" + this.productName + ", subscriptionActive=" + this.subscriptionActive + ")";
   }
}
