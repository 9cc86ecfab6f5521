/*
 * One grammar error entry parsed from uppercase JSON keys: advice texts, an error type, a numeric
 * rule id and a list of suggested replacements. getSuggestionWord reduces that list to a single
 * word.
 */
package com.belrinia.correctenglish.model;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.BaseModel;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorModel extends BaseModel {
   @SerializedName(
      value = "ADVICE"
   )
   private String advice = "";
   @SerializedName(
      value = "ADVICE2"
   )
   private String advice2 = "";
   @SerializedName(
      value = "ERROR_TYPE"
   )
   private String errorType = "";
   @SerializedName(
      value = "RULE_ID"
   )
   private int ruleId;
   @SerializedName(
      value = "SUGGESTION"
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

   public final String getSuggestionWord() {
      String word;
      // isEmpty() ^ true is a plain negation. With suggestions ["their", "there"] the result is
      // "their", and an empty list yields "" instead of an index error.
      if(((Collection)this.suggestion).isEmpty() ^ true) {
         word = this.suggestion.get(0);
         Intrinsics.checkExpressionValueIsNotNull(word, "suggestion[0]");
      } else {
         word = "";
      }

      return word;
   }
}
