/*
 * Top-level check result parsed from uppercase JSON keys: a status, a message, the checked text,
 * and a map from string keys to lists of ErrorModel entries. Gson's LinkedTreeMap keeps insertion
 * order, so the map's entries come back in the order the JSON listed them.
 */
package com.belrinia.correctenglish.model;

import java.util.ArrayList;

import unnamed.BaseModel;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public final class Grammar extends BaseModel {
   @SerializedName(
      value = "MESSAGE"
   )
   private String message = "";
   @SerializedName(
      value = "STATUS"
   )
   private String status = "";
   @SerializedName(
      value = "SUGGESTION"
   )
   private LinkedTreeMap<String, ArrayList<ErrorModel>> suggestion = new LinkedTreeMap<>();
   @SerializedName(
      value = "TEXT"
   )
   private String text = "";

   public final String getStatus() {
      return this.status;
   }

   public final LinkedTreeMap<String, ArrayList<ErrorModel>> getSuggestion() {
      return this.suggestion;
   }

   public final String getText() {
      return this.text;
   }
}
