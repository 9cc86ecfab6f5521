/*
 * Shows the final setup screen; tapping its go button stores in the preferences that this screen
 * has been seen, opens the dashboard and closes this screen. EnableKeyboard and
 * SwitchKeyboardActivity read that stored flag to send the user straight to the dashboard instead
 * of back here.
 */
package com.belrinia.correctenglish.ui.InstallHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.ui.Home.DashBoardActivity;
import com.belrinia.correctenglish.ui.custom.views.CEButtonView;

import java.util.HashMap;

import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;

public final class AllSetActivity extends AppCompatActivity {

    private HashMap viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_set);
        ((CEButtonView) findCachedView(R.id.allSetGoButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The flag is written before leaving, so the next routing check in EnableKeyboard
                // or SwitchKeyboardActivity picks DashBoardActivity.
                PreferenceStoreKt.setShownAllSet(AppUtilsKt.getPrefs(AllSetActivity.this), true);
                Intent intent = new Intent(AllSetActivity.this, DashBoardActivity.class);
                AllSetActivity.this.startActivity(intent);
                AllSetActivity.this.finish();
            }
        });
    }
}
