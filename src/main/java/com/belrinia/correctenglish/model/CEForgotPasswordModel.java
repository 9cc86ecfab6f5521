/*
 * Carries a reply holding a STATUS string and a list of FieldError entries, both starting empty
 * rather than null.
 */
package com.belrinia.correctenglish.model;

import java.util.ArrayList;

import unnamed.BaseModel;

public final class CEForgotPasswordModel extends BaseModel {
   private ArrayList<FieldError> fieldErrors = new ArrayList<>();
   private String STATUS = "";
   public final ArrayList<FieldError> getFieldErrors() {
      return this.fieldErrors;
   }

   public final String getSTATUS() {
      return this.STATUS;
   }
}
