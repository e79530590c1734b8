/*
 * Base of the app's screens. It gives them a title bar whose back button finishes the screen; call
 * it after setContentView, since it looks up id_title_bar in the current layout.
 */
package com.fenmeza.baddoublezxing.Activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenmeza.baddoublezxing.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class BaseActivity extends AppCompatActivity {

    /** The layout's title bar, its back button closing the screen. */
    protected TitleBarView initTitleBar() {
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // Only back does anything; menu and title clicks are ignored.
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
        return titleBar;
    }
}
