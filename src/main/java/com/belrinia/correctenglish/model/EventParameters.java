/*
 * Holds an event's type, time string and string attribute map, filled through setters. Each setter
 * rejects null via Intrinsics, so the fields stay non-null from their empty defaults on.
 */
package com.belrinia.correctenglish.model;

import java.util.HashMap;

import unnamed.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class EventParameters extends BaseModel {
   private HashMap<String, String> eventAttributes = new HashMap<>();
   private String eventTime = "";
   private String eventType = "";

   public final void setEventAttributes(HashMap<String, String> eventAttributes) {
      Intrinsics.checkParameterIsNotNull(eventAttributes, "<set-?>");
      // The caller's map is stored by reference, so later changes the caller makes to it show up
      // here.
      this.eventAttributes = eventAttributes;
   }

   public final void setEventTime(String eventTime) {
      Intrinsics.checkParameterIsNotNull(eventTime, "<set-?>");
      this.eventTime = eventTime;
   }

   public final void setEventType(String eventType) {
      Intrinsics.checkParameterIsNotNull(eventType, "<set-?>");
      this.eventType = eventType;
   }
}
