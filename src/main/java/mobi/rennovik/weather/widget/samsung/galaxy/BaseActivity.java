/*
 * Base activity that replaces the support action bar's title with a custom view holding a material
 * menu button, a hidden image button and a title, and shrinks the title until it fits on one line.
 * initActionBar must run first: setTitle and setMenuState do nothing while actionBar or the views
 * it finds are null, and any failure during setup sets actionBar to null. Both buttons send clicks
 * to onHomeClicked, which acts as Back by default.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.rennovik.weather.widget.samsung.galaxy.widget.MaterialMenuDrawable;
import mobi.rennovik.weather.widget.samsung.galaxy.widget.MaterialMenuView;

public class BaseActivity extends AppCompatActivity {

    protected ActionBar actionBar;
    protected MaterialMenuView menuView;
    private ImageView menuIcon;

    private TextView titleView;
    private float titleTextSize;
    private FrameLayout actionBarContainer;

    private Handler handler = new Handler();

    private void shrinkTextToFit(final TextView textView) {
        // INVISIBLE keeps the view in layout, so its line count is still measured while the
        // intermediate sizes stay hidden; multi-line mode lets a title that is too long report
        // more than one line.
        textView.setVisibility(View.INVISIBLE);
        textView.setSingleLine(false);
        // Each pass runs as a later message on the main looper instead of inline. While the text
        // still wraps, it shrinks by one pixel and posts again. For example, a 40px title that
        // fits at 36px takes four shrinking passes, and the fifth pass shows it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int line = textView.getLineCount();
                if (line > 1) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
                    textView.invalidate();
                    shrinkTextToFit(textView);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }, 0);
    }


    protected void setActionBarIcon(Drawable icon) {
        if (actionBar != null && icon != null) {
            // Sets the same drawable on the main, stacked and split backgrounds with no elevation.
            // It then sets the title again, storing null as an empty string, and turns title
            // display off and back on.
            actionBar.setElevation(0.0f);
            actionBar.setSplitBackgroundDrawable(icon);
            actionBar.setStackedBackgroundDrawable(icon);
            actionBar.setBackgroundDrawable(icon);

            CharSequence title = actionBar.getTitle();
            actionBar.setTitle("");
            if (title == null) {
                actionBar.setTitle("");
            } else {
                actionBar.setTitle(title);
            }
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public void setTitle(String title) {
        if (actionBar != null && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                // Each title starts from the layout's size, so a shrunk long title does not keep a
                // later short one small.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                titleView.setText(title);
                // Shrinking waits for the next layout so the new text has been laid out; the
                // listener removes itself first so it runs once per title.
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                shrinkTextToFit(titleView);
                            }
                        });
            } else {
                // An empty or null title clears the text without shrinking.
                titleView.setText("");
            }
        }
    }

    protected void setMenuState(MaterialMenuDrawable.IconState state) {
        if (actionBar != null && menuView != null) {
            menuView.setState(state);
        }
    }

    protected void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        try {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            actionBar.setCustomView(R.layout.title_ationbar_home_layout);
            View customNav = actionBar.getCustomView();

            actionBarContainer = (FrameLayout) customNav.findViewById(R.id.home_menu_container);
            menuView = (MaterialMenuView) customNav.findViewById(R.id.home_meun);
            menuIcon = (ImageView) customNav.findViewById(R.id.home_meun_custom);
            setMenuState(MaterialMenuDrawable.IconState.ARROW);
            menuIcon.setVisibility(View.GONE);

            titleView = (TextView) customNav.findViewById(R.id.home_title);
            // Captured once from the layout; setTitle restores this size before each shrink.
            titleTextSize = titleView.getTextSize();


            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHomeClicked();
                }
            };

            menuView.setOnClickListener(clickListener);
            menuIcon.setOnClickListener(clickListener);
        } catch (Exception e) {
            // A missing view or a failed cast leaves actionBar null, which turns the title and
            // menu helpers into no-ops.
            actionBar = null;
        }
    }

    protected void onHomeClicked() {
        onBackPressed();
    }
}
