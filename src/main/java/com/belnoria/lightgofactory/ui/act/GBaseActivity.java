/*
 * Base activity for the app's screens. It keeps itself in a context field and pads the decor view
 * by the system bar insets. It opts into multi-language support and disposes every RxJava
 * subscription collected in disposables when destroyed.
 */
package com.belnoria.lightgofactory.ui.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belnoria.base.widget.XBaseActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class GBaseActivity extends XBaseActivity {
    public Context context;

    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        // The view is padded by the status and navigation bar sizes. Returning CONSUMED stops
        // child views from receiving these insets.
        Insets f = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(f.left, f.top, f.right, f.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public boolean shouldSupportMultiLanguage() {
        return true;
    }

    public final List<Disposable> disposables = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that code run during the base class's creation can already
        // read it.
        context = this;
        super.onCreate(savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(getDecorView(), (v, insets) -> applyWindowInsets(v, insets));
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cancelled and the list is emptied before the base class is destroyed.
        for (Disposable disposable : disposables) {
            cancelDisposable(disposable);
        }
        disposables.clear();
        super.onDestroy();
    }
}
