/*
 * Wraps one Grammar result, created empty so getGrammar does not start out null.
 */
package com.belrinia.correctenglish.model;

import unnamed.BaseModel;

public final class GrammarCheckModel extends BaseModel {
   private Grammar grammar = new Grammar();
   public final Grammar getGrammar() {
      return this.grammar;
   }
}
