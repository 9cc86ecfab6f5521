/*
 * Shows the get-started screen and, when its button is tapped, marks the screen as shown in
 * preferences, opens SignInActivity and closes itself. The click listener goes through the static
 * handleGetStarted to reach the private finishOnboarding. Views are found through a lazily created
 * cache that maps ids to views.
 */
package com.belrinia.correctenglish.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.ui.custom.views.CEButtonView;
import com.belrinia.correctenglish.ui.login.SignInActivity;

import java.util.HashMap;

import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;

public final class GetStartedActivity extends AppCompatActivity {
   private HashMap viewCache;

   public static final void handleGetStarted(GetStartedActivity activity) {
      activity.finishOnboarding();
   }

   private final void finishOnboarding() {
      PreferenceStoreKt.setShownGetStarted(AppUtilsKt.getPrefs((Context)this), true);
      Context context = (Context)this;
      context.startActivity(new Intent(context, SignInActivity.class));
      // finish removes this screen from the back stack, so pressing back from SignInActivity does
      // not return here.
      this.finish();
   }

   // Looks up views by id once and keeps them for later calls.
   public View findCachedView(int id) {
      // The map is created on first lookup, so an activity that never looks up a view allocates
      // none.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      // A miss stores whatever findViewById returned, including null. A stored null is looked up
      // again on the next call, because get returns null for it as well.
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_get_started);
      ((CEButtonView)this.findCachedView(R.id.getStartedButton)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            GetStartedActivity.handleGetStarted(GetStartedActivity.this);
         }
      }));
   }
}
