package com.belrinia.correctenglish.model;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.BaseModel;
import unnamed.aqv;
import unnamed.baq;

public final class ErrorModel extends BaseModel {
   @aqv(
      a = "ADVICE"
   )
   private String advice = "";
   @aqv(
      a = "ADVICE2"
   )
   private String advice2 = "";
   @aqv(
      a = "ERROR_TYPE"
   )
   private String errorType = "";
   @aqv(
      a = "RULE_ID"
   )
   private int ruleId;
   @aqv(
      a = "SUGGESTION"
   )
   private ArrayList<String> suggestion = new ArrayList<>();

   public final String getAdvice() {
      return this.advice;
   }

   public final String getErrorType() {
      return this.errorType;
   }

   public final int getRuleId() {
      return this.ruleId;
   }

   /**
    * Returns the first suggestion, or an empty string when the list is empty.
    */
   public final String getSuggestionWord() {
      String word;
      // XOR with true negates isEmpty, so this branch runs only for a non-empty list.
      if(((Collection)this.suggestion).isEmpty() ^ true) {
         word = this.suggestion.get(0);
         baq.a(word, "suggestion[0]");
      } else {
         word = "";
      }

      return word;
   }
}
