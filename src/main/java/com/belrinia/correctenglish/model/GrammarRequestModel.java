/*
 * Request payload for a grammar check: text, a document path, a language, ignored rule ids and two
 * string options, with value equality over all six fields. The defaults constructor lets callers
 * omit autoChecked and requestedService, filling them before delegating to the checked
 * constructor. No field has a setter and two are final, so only the shared ignoredRules list can
 * change after construction.
 */
package com.belrinia.correctenglish.model;

import java.util.ArrayList;

import unnamed.BaseModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GrammarRequestModel extends BaseModel {
   /**
    * autoChecked is a string rather than a boolean, so "true" is compared and hashed as text.
    */
   private final String autoChecked;
   private String documentPath;
   private ArrayList<Integer> ignoredRules;
   private String language;
   private final String requestedService;
   private String text;

   /**
    * Every argument goes through Intrinsics.checkParameterIsNotNull before any field is assigned.
    */
   public GrammarRequestModel(String text, String documentPath, String language, ArrayList<Integer> ignoredRules, String autoChecked, String requestedService) {
      Intrinsics.checkParameterIsNotNull(text, "text");
      Intrinsics.checkParameterIsNotNull(documentPath, "documentPath");
      Intrinsics.checkParameterIsNotNull(language, "language");
      Intrinsics.checkParameterIsNotNull(ignoredRules, "ignoredRules");
      Intrinsics.checkParameterIsNotNull(autoChecked, "autoChecked");
      Intrinsics.checkParameterIsNotNull(requestedService, "requestedService");
      this.text = text;
      this.documentPath = documentPath;
      this.language = language;
      this.ignoredRules = ignoredRules;
      this.autoChecked = autoChecked;
      this.requestedService = requestedService;
   }

   // Bits 0x10 and 0x20 of the mask select the defaults for autoChecked and requestedService.
   public GrammarRequestModel(String text, String documentPath, String language, ArrayList ignoredRules, String autoChecked, String requestedService, int defaultsMask, DefaultConstructorMarker marker) {
      // Example: mask 0x30 gives autoChecked "true" and requestedService "GRAMMAR_FEEDBACK"
      // whatever was passed, while mask 0x10 replaces only autoChecked. Other bits have no effect,
      // so the first four arguments are always taken as passed and still face the null checks.
      this(text, documentPath, language, ignoredRules, (defaultsMask & 0x10) != 0 ? "true" : autoChecked, (defaultsMask & 0x20) != 0 ? "GRAMMAR_FEEDBACK" : requestedService);
   }

   @Override
   public boolean equals(Object other) {
      // The same reference returns true at once. Otherwise every field must match, and
      // ignoredRules compares element by element as ArrayList equality does.
      if(this != other) {
         if(other instanceof GrammarRequestModel) {
            GrammarRequestModel model = (GrammarRequestModel)other;
            if(Intrinsics.areEqual(this.text, model.text)
                  && Intrinsics.areEqual(this.documentPath, model.documentPath)
                  && Intrinsics.areEqual(this.language, model.language)
                  && Intrinsics.areEqual(this.ignoredRules, model.ignoredRules)
                  && Intrinsics.areEqual(this.autoChecked, model.autoChecked)
                  && Intrinsics.areEqual(this.requestedService, model.requestedService)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String text = this.text;
      // Each field's hash is added, with null counting as 0, then the sum is multiplied by 31.
      // This keeps equal instances hashing alike and makes field order matter.
      int result = (text != null ? text.hashCode() : 0) * 31;
      String documentPath = this.documentPath;
      result = (result + (documentPath != null ? documentPath.hashCode() : 0)) * 31;
      String language = this.language;
      result = (result + (language != null ? language.hashCode() : 0)) * 31;
      ArrayList<Integer> ignoredRules = this.ignoredRules;
      result = (result + (ignoredRules != null ? ignoredRules.hashCode() : 0)) * 31;
      String autoChecked = this.autoChecked;
      result = (result + (autoChecked != null ? autoChecked.hashCode() : 0)) * 31;
      String requestedService = this.requestedService;
      return result + (requestedService != null ? requestedService.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "GrammarRequestModel(text=" + this.text + ", documentPath=" + this.documentPath + ", language=" + this.language
            + ", ignoredRules=" + this.ignoredRules + ", autoChecked=" + this.autoChecked + ", requestedService="
            + this.requestedService + ")";
   }
}
