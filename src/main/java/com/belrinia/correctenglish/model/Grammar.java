package com.belrinia.correctenglish.model;

import java.util.ArrayList;

import unnamed.BaseModel;
import unnamed.aqv;
import unnamed.are;

public final class Grammar extends BaseModel {
   /**
    * MESSAGE is stored but has no getter in this class.
    */
   @aqv(
      a = "MESSAGE"
   )
   private String message = "";
   @aqv(
      a = "STATUS"
   )
   private String status = "";
   /**
    * Maps string keys to lists of ErrorModel. It starts empty rather than null.
    */
   @aqv(
      a = "SUGGESTION"
   )
   private are<String, ArrayList<ErrorModel>> suggestion = new are<>();
   @aqv(
      a = "TEXT"
   )
   private String text = "";

   public final String getStatus() {
      return this.status;
   }

   public final are<String, ArrayList<ErrorModel>> getSuggestion() {
      return this.suggestion;
   }

   public final String getText() {
      return this.text;
   }
}
