/*
 * Mutable holder for one suggestion: error type, feedback text, rule id, replacement text and a
 * shouldReplace flag. It has no serialization key annotations and is filled through setters, each
 * string setter refusing null through Intrinsics so the empty defaults never turn into null.
 */
package com.belrinia.correctenglish.model;

import unnamed.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class GcSuggestionModel extends BaseModel {
   private String errorType = "";
   private String feedback = "";
   private int ruleId;
   /**
    * Defaults to false, as ruleId defaults to 0, until a setter runs.
    */
   private boolean shouldReplace;
   private String suggestion = "";

   public final String getErrorType() {
      return this.errorType;
   }

   public final String getFeedback() {
      return this.feedback;
   }

   public final int getRuleId() {
      return this.ruleId;
   }

   public final boolean getShouldReplace() {
      return this.shouldReplace;
   }

   public final String getSuggestion() {
      return this.suggestion;
   }

   public final void setErrorType(String errorType) {
      Intrinsics.checkParameterIsNotNull(errorType, "<set-?>");
      this.errorType = errorType;
   }

   public final void setFeedback(String feedback) {
      Intrinsics.checkParameterIsNotNull(feedback, "<set-?>");
      this.feedback = feedback;
   }

   /**
    * The primitive setters skip the Intrinsics.checkParameterIsNotNull call that the string setters make.
    */
   public final void setRuleId(int ruleId) {
      this.ruleId = ruleId;
   }

   public final void setShouldReplace(boolean shouldReplace) {
      this.shouldReplace = shouldReplace;
   }

   public final void setSuggestion(String suggestion) {
      Intrinsics.checkParameterIsNotNull(suggestion, "<set-?>");
      this.suggestion = suggestion;
   }
}
