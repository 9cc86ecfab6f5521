/*
 * Asks the user to make the keyboard the default one and moves on once it is. Tapping the button
 * opens the system input-method picker and posts message 1 to a main-looper handler 100 ms later.
 * The handler reposts itself every 100 ms until the keyboard is the default, then tracks an event
 * and opens the dashboard or the all-set screen. onPause removes pending messages, which ends the
 * loop until another tap.
 */
package com.belrinia.correctenglish.ui.InstallHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.ui.Home.DashBoardActivity;
import com.belrinia.correctenglish.ui.custom.views.CEButtonView;

import java.util.HashMap;

import unnamed.AppUtilsKt;
import unnamed.InputMethodHelper;
import unnamed.PreferenceStoreKt;
import unnamed.SessionManager;

public final class SwitchKeyboardActivity extends AppCompatActivity {
    private HashMap viewCache;
    /**
     * Bound to the main looper, so the check and the screen switch run on the UI thread.
     */
    private SwitchKeyboardHandler keyboardHandler = new SwitchKeyboardHandler();

    public static final SwitchKeyboardHandler access$getKeyboardHandler$p(SwitchKeyboardActivity $this) {
        return $this.keyboardHandler;
    }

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
        setContentView(R.layout.activity_switch_keyboard);
        ((CEButtonView) findCachedView(R.id.switchKeyboardButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InputMethodHelper.INSTANCE.showInputMethodPicker(SwitchKeyboardActivity.this);
                // Each tap schedules another check, so repeated taps can leave several pending
                // messages; the handler's removeMessages call then collapses them to one.
                SwitchKeyboardActivity.access$getKeyboardHandler$p(SwitchKeyboardActivity.this)
                        .sendMessageDelayed(SwitchKeyboardActivity.access$getKeyboardHandler$p(SwitchKeyboardActivity.this).obtainMessage(1),
                        100L);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending message 1 ends the polling loop, because only a handled message
        // schedules the next one.
        this.keyboardHandler.removeMessages(1);
    }

    final class SwitchKeyboardHandler extends Handler {

        SwitchKeyboardHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Integer valueOf = msg == null ? null : Integer.valueOf(msg.what);
            if (valueOf == null || valueOf.intValue() != 1) {
                super.handleMessage(msg);
            } else if (InputMethodHelper.INSTANCE.isDefaultInputMethod(SwitchKeyboardActivity.this)) {
                Intent intent;
                // Same choice as EnableKeyboard's routing: the all-set screen is shown only until
                // its go button has stored the flag.
                if (PreferenceStoreKt.getShownAllSet(AppUtilsKt.getPrefs(SwitchKeyboardActivity.this))) {
                    intent = new Intent(SwitchKeyboardActivity.this, DashBoardActivity.class);
                } else {
                    intent = new Intent(SwitchKeyboardActivity.this, AllSetActivity.class);
                }
                SessionManager.Companion.getInstance().trackEvent("AND_KEYBOARD_ENABLED");
                startActivity(intent);
                finish();
            } else {
                // not the default keyboard yet, check again shortly
                removeMessages(1);
                sendMessageDelayed(obtainMessage(1), 100);
            }
        }
    }
}
