/*
 * Loading overlay built on ViewLoadingBase. layoutAll is sized like a ViewFrame panel and holds a
 * rounded box with a spinning progress bar, a logo image and a message line at the bottom. The
 * overlay swallows every touch, so views beneath it cannot be touched while it is visible. show
 * and hide switch it instantly and start or stop the spin. showAnim and hideAnim fade it in and
 * out. The overlay starts hidden.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ViewLoading extends ViewLoadingBase {

    /**
     * Read only once, inside the constructor, to choose the spinner drawable. A value set later
     * through setLoadingDrawableName does not change a spinner that already exists.
     */
    private String mViewLoadDrawableName;

    final ViewGroup layoutFrame;
    final ProgressBar progressBar;
    final View logo;
    final TextView tvMsg;

    public ViewLoading(Context context) {
        super(context);

        FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fParam.gravity = Gravity.CENTER;
        // Uses the same orientation test and ViewFrame sizes as the framed panel, including the
        // portrait cap at the screen width minus Config.dpiToPx(20).
        if (Config.screenWidth > Config.screenHeight) {
            fParam.width = Config.dpiToPx(ViewFrame.FRAME_WIDTH_LANDSCAPE);
            fParam.height = Config.dpiToPx(ViewFrame.FRAME_HEIGHT_LANDSCAPE);
        } else {
            fParam.width = Config.dpiToPx(ViewFrame.FRAME_WIDTH_PORTRAIL);
            fParam.height = Config.dpiToPx(ViewFrame.FRAME_HEIGHT_PORTRAIL);

            if (fParam.width > Config.screenWidth - Config.dpiToPx(20))
                fParam.width = Config.screenWidth - Config.dpiToPx(20);
        }

        layoutAll.setLayoutParams(fParam);
        // Returning true consumes every touch that reaches the overlay, so touches do not pass
        // through to the views underneath.
        layoutAll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams rParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        rParam.gravity = Gravity.CENTER;
        // The inner box is a fixed 150 by 150 before conversion and is centered within the larger
        // overlay.
        rParam.width = Config.dpiToPx(150);
        rParam.height = Config.dpiToPx(150);
        layout.setLayoutParams(rParam);

        GradientDrawable gradientDrawable = new GradientDrawable(
                Orientation.TOP_BOTTOM,
                new int[] { 0xbf000000, 0xbf000000 });
        gradientDrawable.setCornerRadius(Config.dpiToPx(5));
        layout.setBackgroundDrawable(gradientDrawable);

        layoutFrame = layout;
        layoutAll.addView(layoutFrame);

        ProgressBar progressBar = new ProgressBar(context);
        rParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        rParam.gravity = Gravity.CENTER;
        rParam.width = Config.dpiToPx(80);
        rParam.height = Config.dpiToPx(80);
        progressBar.setLayoutParams(rParam);
        progressBar.setIndeterminate(true);
        Drawable indeterminateDrawable = null;
        // An empty or null name falls back to the default spinner image.
        if (TextUtils.isEmpty(mViewLoadDrawableName)) {
            indeterminateDrawable = Config.getDrawable("base_login_loading_circle.png");
        } else {
            indeterminateDrawable = Config.getDrawable(mViewLoadDrawableName);
        }
        progressBar.setIndeterminateDrawable(indeterminateDrawable);
        this.progressBar = progressBar;
        layoutFrame.addView(this.progressBar);


        // The logo image comes from LogoHideManager and is sized to a width of 50 before
        // conversion. showLogo and hideLogo later swap the drawable.
        Drawable drawable = Config.getDrawable(LogoHideManager
                .getInstance().getLoginViewLoadingTxtPNG());
        View logo = new View(context);
        rParam = Config.getFrameLayoutParamsFitWidthDpi(drawable, 50.0F);
        rParam.gravity = Gravity.CENTER;
        logo.setLayoutParams(rParam);
        logo.setBackgroundDrawable(drawable);
        this.logo = logo;
        layoutFrame.addView(this.logo);

        TextView tvMsg = new TextView(context);
        rParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        rParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        tvMsg.setPadding(0, 0, 0,
                Config.dpiToPx(0));
        tvMsg.setLayoutParams(rParam);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(14));
        tvMsg.setTextColor(0xffCCCCCC);
        layoutFrame.addView(tvMsg);
        this.tvMsg = tvMsg;

        // The 15 bottom padding lifts the bottom-aligned message off the box edge.
        layoutFrame.setPadding(
                0,
                0,
                0,
                Config.dpiToPx(15));

        // The overlay starts hidden, so the first show call takes the branch that starts the spin.
        layoutAll.setVisibility(View.GONE);
    }

    /**
     * A null message becomes an empty string. When the overlay is already visible only the text
     * changes, so the running spin is not restarted.
     */
    public void show(String msg) {

        tvMsg.setText((msg == null ? "" : msg));
        // Drops a running fade, so a fade-out from hideAnim no longer hides the overlay when it ends.
        layoutAll.clearAnimation();

        if (layoutAll.getVisibility() != View.VISIBLE) {

            // A full turn about the progress bar's center, repeated without end at a steady rate
            // of one second per turn.
            RotateAnimation anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1000);
            anim.setInterpolator(new LinearInterpolator());

            progressBar.clearAnimation();
            progressBar.startAnimation(anim);

            layoutAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides at once and stops the spin. This does not cancel a fade running on layoutAll.
     */
    public void hide() {
        layoutAll.setVisibility(View.GONE);
        progressBar.clearAnimation();
    }

    /**
     * Fades the overlay in over 300 ms from 0.1 opacity. It does not start the spin.
     */
    public void showAnim(String msg) {
        tvMsg.setText((msg == null ? "" : msg));

        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1f);
        alpha.setDuration(300);

        layoutAll.clearAnimation();
        layoutAll.startAnimation(alpha);

        layoutAll.setVisibility(View.VISIBLE);
    }

    /**
     * Fades out over 300 ms. The overlay stays visible until the end callback, when it is set to
     * GONE.
     */
    public void hideAnim() {

        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(300);
        alpha.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A fade-out that show or a later hideAnim has cleared no longer hides the overlay.
                if (layoutAll.getAnimation() == animation) {
                    layoutAll.setVisibility(View.GONE);
                    layoutAll.clearAnimation();
                }
            }
        });
        // fillAfter keeps the overlay fully transparent from the end of the fade until the end
        // callback has made it GONE.
        alpha.setFillAfter(true);

        layoutAll.clearAnimation();
        layoutAll.startAnimation(alpha);
    }

    @Override
    public ViewGroup getView() {
        return super.getView();
    }

    public void hideLogo() {
        Drawable drawable = Config.getDrawable("base_login_loading_text2.png");
        logo.setBackgroundDrawable(drawable);
    }

    public void showLogo() {
        Drawable drawable = Config.getDrawable("base_login_loading_text.png");
        logo.setBackgroundDrawable(drawable);
    }

    /**
     * Has an effect only if it runs before the spinner is built in the constructor.
     */
    public void setLoadingDrawableName(String picName) {
        mViewLoadDrawableName = picName;
    }
}
