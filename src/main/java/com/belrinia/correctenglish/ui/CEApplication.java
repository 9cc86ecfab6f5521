/*
 * Application subclass that stores itself in a static field on creation, starts crash reporting,
 * and restores a session when saved preferences hold an account with a non-empty access token.
 * isSignedIn reads the account from preferences on every call instead of caching it.
 * Companion.getSharedInstance throws if called before onCreate has stored the instance.
 */
package com.belrinia.correctenglish.ui;

import android.app.Application;
import android.content.Context;

import com.belrinia.correctenglish.model.CEAccount;

import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;
import unnamed.SessionManager;
import unnamed.CrashReporter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CEApplication extends Application {
   private static CEApplication instance;
   public static final Companion Companion = new Companion(null);
   public static final CEApplication getInstance() {
      return instance;
   }

   public final boolean isSignedIn() {
      CEAccount account = PreferenceStoreKt.getAccount(AppUtilsKt.getPrefs((Context)this));
      String accessToken = null;
      if(account != null) {
         accessToken = account.getAccessToken();
      }

      boolean signedIn;
      // A null account, a null token and an empty token all count as signed out.
      if(accessToken != null && ((CharSequence)accessToken).length() > 0) {
         signedIn = true;
      } else {
         signedIn = false;
      }

      return signedIn;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Stored first, so getInstance and getSharedInstance return this object from here on.
      instance = this;
      Context context = (Context)this;
      CrashReporter.start(context);
      if(this.isSignedIn()) {
         SessionManager.Companion.getInstance().setAccount(PreferenceStoreKt.getAccount(AppUtilsKt.getPrefs(context)));
         SessionManager.Companion.getInstance().refreshProfile();
      }

   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final CEApplication getSharedInstance() {
         CEApplication application = CEApplication.getInstance();
         if(application == null) {
            // Throws instead of returning null, so callers of getSharedInstance need no null check
            // but must not run before onCreate.
            Intrinsics.throwUninitializedPropertyAccessException("sharedInstance");
         }

         return application;
      }
   }
}
