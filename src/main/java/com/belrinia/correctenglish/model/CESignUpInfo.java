package com.belrinia.correctenglish.model;

import unnamed.BaseModel;

/**
 * STATUS starts empty and has no setter in this class.
 */
public final class CESignUpInfo extends BaseModel {
   private String STATUS = "";
   public final String getSTATUS() {
      return this.STATUS;
   }
}
