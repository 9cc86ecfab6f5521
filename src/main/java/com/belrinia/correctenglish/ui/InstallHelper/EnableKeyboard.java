/*
 * Guides the user to enable the keyboard and moves on once the system reports it enabled. Tapping
 * the button opens the system input-method settings and starts a Timer that polls every 300 ms on
 * its own thread. When the check passes, the task posts message 1 to a handler on the main looper,
 * which checks again and calls routeToNextStep on the UI thread. onResume runs the same check
 * directly, and onDestroy cancels the timer. The static access methods let the inner classes read
 * and write the private handler and timer fields.
 */
package com.belrinia.correctenglish.ui.InstallHelper;

import android.content.Context;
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
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtilsKt;
import unnamed.InputMethodHelper;
import unnamed.PreferenceStoreKt;

public final class EnableKeyboard extends AppCompatActivity {
    /**
     * Created with the activity and bound to the main looper, so messages sent from the timer
     * thread are handled on the UI thread.
     */
    private EnableKeyboardHandler handler = new EnableKeyboardHandler();
    /**
     * Null until the first button tap; afterwards it holds the most recent polling Timer.
     */
    private Timer pollTimer;
    private HashMap viewCache;

    public static final EnableKeyboardHandler access$getHandler$p(EnableKeyboard $this) {
        return $this.handler;
    }

    public static final void access$setPollTimer$p(EnableKeyboard $this, Timer timer) {
        $this.pollTimer = timer;
    }

    public static final Timer access$getPollTimer$p(EnableKeyboard $this) {
        return $this.pollTimer;
    }

    public static final void access$routeNext(EnableKeyboard $this) {
        $this.routeToNextStep();
    }

    /**
     * Picks the next setup screen from the keyboard state and then finishes this one. If the
     * keyboard is the default, it goes to DashBoardActivity when the all-set flag is stored and to
     * AllSetActivity otherwise. If it is only enabled, it goes to SwitchKeyboardActivity; if
     * neither, a fresh EnableKeyboard is started.
     */
    private final void routeToNextStep() {
        Context context = (Context) this;
        Intent intent = null;
        if (InputMethodHelper.INSTANCE.isDefaultInputMethod(context)) {
            intent = PreferenceStoreKt.getShownAllSet(AppUtilsKt.getPrefs(context)) ? new Intent(context, DashBoardActivity.class) : new Intent(context, AllSetActivity.class);
        } else if (InputMethodHelper.INSTANCE.isInputMethodEnabled(context)) {
            intent = new Intent(context, SwitchKeyboardActivity.class);
        }
        // Reached with a null intent only when the keyboard is neither the default nor enabled,
        // since both earlier branches assign one.
        if (intent == null) {
            intent = new Intent(context, EnableKeyboard.class);
        }
        startActivity(intent);
        finish();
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
        setContentView(R.layout.activity_enable_keyboard);
        ((CEButtonView) findCachedView(R.id.enableKeyboardButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
                intent.setFlags(268435456);
                EnableKeyboard.this.startActivity(intent);
                // A new poll task is built on every tap because a TimerTask instance can be
                // scheduled only once.
                KeyboardPollTask pollTask = new KeyboardPollTask();
                // Each click replaces the Timer in pollTimer, cancelling the one before, so
                // onDestroy's cancel stops the only timer left.
                Timer oldTimer = EnableKeyboard.access$getPollTimer$p(EnableKeyboard.this);
                if (oldTimer != null) {
                    oldTimer.cancel();
                }
                EnableKeyboard.access$setPollTimer$p(EnableKeyboard.this, new Timer());
                Timer timer = EnableKeyboard.access$getPollTimer$p(EnableKeyboard.this);
                if (timer != null) {
                    // check every 300 ms whether the keyboard has been enabled
                    timer.scheduleAtFixedRate(pollTask, 0L, 300L);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Routing here handles a keyboard that was enabled while this screen was in the
        // background, without waiting for the timer.
        if (InputMethodHelper.INSTANCE.isInputMethodEnabled((Context) this)) {
            routeToNextStep();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further runs of the poll task; if no tap ever started a timer, the
        // field is still null and nothing happens.
        Timer timer = this.pollTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Acts only on what == 1; any other message, or a null one, goes to the default Handler
     * behaviour.
     */
    final class EnableKeyboardHandler extends Handler {

        EnableKeyboardHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Integer valueOf = msg == null ? null : Integer.valueOf(msg.what);
            if (valueOf == null || valueOf.intValue() != 1) {
                super.handleMessage(msg);
                return;
            }
            // The enabled check is repeated on the UI thread before routing; any exception from
            // the check or the routing is caught and dropped, and the screen stays as it is.
            try {
                if (InputMethodHelper.INSTANCE.isInputMethodEnabled((Context) EnableKeyboard.this)) {
                    EnableKeyboard.access$routeNext(EnableKeyboard.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it does not route by itself but hands off to the
     * main-looper handler.
     */
    final class KeyboardPollTask extends TimerTask {
        public KeyboardPollTask() {
        }

        @Override
        public void run() {
            if (InputMethodHelper.INSTANCE.isInputMethodEnabled((Context) EnableKeyboard.this)) {
                Message message = Message.obtain();
                message.what = 1;
                EnableKeyboard.access$getHandler$p(EnableKeyboard.this).sendMessage(message);
                // Cancelling after the first success means each task posts at most one message;
                // the Timer itself stays in pollTimer until another tap or onDestroy cancels it.
                cancel();
            }
        }
    }
}
