/*
 * Holds one error message, empty rather than null by default.
 */
package com.belrinia.correctenglish.model;

import unnamed.BaseModel;

public final class FieldError extends BaseModel {
   private String message = "";
   public final String getMessage() {
      return this.message;
   }
}
