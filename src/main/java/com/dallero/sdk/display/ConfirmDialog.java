/*
 * Builds a two-button confirmation dialog entirely in code. Builder collects the context, texts
 * and listener, and build() passes itself to the constructor. The constructor copies those values
 * and then calls buildLayout. buildLayout stacks a title, a message and a button row, wires the
 * buttons only if a listener was given, sizes the window to 85% of the screen width, and creates
 * the show and hide animators. show() runs the scale-and-fade-in before displaying. Button clicks
 * forward this dialog to the listener; nothing here dismisses it, so the listener decides what
 * happens next.
 */
package com.dallero.sdk.display;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.dallero.sdk.display.util.ScreenUtil;
import com.dallero.sdk.display.util.DisplaySizes;
import com.dallero.sdk.display.defined.AdTextView;

public class ConfirmDialog extends Dialog {
    /**
     * Created in buildLayout; it scales rootLayout from 0 to 1 and fades it in over 250 ms.
     */
    public AnimatorSet showAnimator;

    public AnimatorSet hideAnimator;

    public Context context;
    public AdTextView leftButton;
    public LinearLayout buttonRow;
    public AdTextView messageView;
    public AdTextView rightButton;
    public LinearLayout rootLayout;
    public AdTextView titleView;
    public String leftText;
    public String message;
    public String rightText;
    public String title;
    public ConfirmDialog.OnButtonClickListener listener;

    /**
     * Must run after rootLayout exists, because each ObjectAnimator targets it. The three
     * animators play together and share one interpolator and duration.
     */
    private void createShowAnimation() {
        showAnimator = new AnimatorSet();

        showAnimator.playTogether(
                ObjectAnimator.ofFloat(rootLayout, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(rootLayout, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(rootLayout, "alpha", 0, 1));

        // A factor of 1.5 eases out more strongly than the default factor of 1.0.
        DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5f);

        showAnimator.setInterpolator(interpolator);

        showAnimator.setDuration(250);

    }

    /**
     * Mirror of the show animation, running from full size and opacity down to 0.
     */
    private void createHideAnimation() {
        hideAnimator = new AnimatorSet();

        hideAnimator.playTogether(
                ObjectAnimator.ofFloat(rootLayout, "scaleX", 1, 0),
                ObjectAnimator.ofFloat(rootLayout, "scaleY", 1, 0),
                ObjectAnimator.ofFloat(rootLayout, "alpha", 1, 0));

        DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5f);

        hideAnimator.setInterpolator(interpolator);

        hideAnimator.setDuration(250);

    }

    /**
     * Rounded light-grey rectangle with an 8 dp radius. setBackground exists only from API 16, so
     * older versions fall back to setBackgroundDrawable.
     */
    private void applyBackground() {
        GradientDrawable localGradientDrawable = new GradientDrawable();
        localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        localGradientDrawable.setCornerRadius(DisplaySizes.toPx(context, 8));
        localGradientDrawable.setColor(Color.parseColor("#dddddd"));

        if (Build.VERSION.SDK_INT >= 16) {
            rootLayout.setBackground(localGradientDrawable);
        } else {
            rootLayout.setBackgroundDrawable(localGradientDrawable);
        }
    }

    /**
     * Static accessor that the click handlers use to reach the listener of the enclosing dialog.
     */
    public static ConfirmDialog.OnButtonClickListener getListener(ConfirmDialog paramDont) {
        return paramDont.listener;
    }

    /**
     * The animation is started before super.show(). Each call adds one more listener to the same
     * AnimatorSet, and that listener's callbacks do nothing.
     */
    @Override
    public void show() {
        showAnimator.start();
        super.show();
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Fields are copied from the builder before buildLayout, because buildLayout reads the title,
     * message, button texts and listener.
     */
    public ConfirmDialog(final ConfirmDialog.Builder build) {
        super(Builder.getContext(build));
        context = Builder.getContext(build);
        title = Builder.getTitle(build);
        message = Builder.getMessage(build);
        leftText = Builder.getLeftText(build);
        rightText = Builder.getRightText(build);
        listener = Builder.getListener(build);
        buildLayout();

    }

    private void buildLayout() {
        // Android requires this to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour of 0 is fully transparent, so only the rounded background of rootLayout is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        applyBackground();

        // Paddings of 5, 8, 12 and 16 are passed through DisplaySizes.toPx with the dialog's
        // context.
        int messagePadVertical = DisplaySizes.toPx(context, 5);
        int smallPadding = DisplaySizes.toPx(context, 8);
        int mediumPadding = DisplaySizes.toPx(context, 12);
        int largePadding = DisplaySizes.toPx(context, 16);

        titleView = new AdTextView(context);
        titleView.setText(title);
        titleView.setTextStyle(Typeface.BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The left padding is 0, while the right side gets the largest padding.
        titleView.setPadding(0, largePadding, largePadding, smallPadding);

        messageView = new AdTextView(context);
        messageView.setText(message);
        // Message text is aligned to the right.
        messageView.setGravity(Gravity.RIGHT);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setPadding(smallPadding, messagePadVertical, largePadding, smallPadding);

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setPadding(largePadding, smallPadding, largePadding, smallPadding);

        leftButton = new AdTextView(context);
        leftButton.setText(leftText);
        leftButton.setTextColor(Color.parseColor("#333333"));
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        leftButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);

        rightButton = new AdTextView(context);
        rightButton.setText(rightText);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightButton.setTextStyle(Typeface.BOLD);
        rightButton.setTextColor(Color.parseColor("#333333"));
        rightButton.setPadding(mediumPadding, smallPadding, smallPadding, smallPadding);

        buttonRow.addView(leftButton);
        buttonRow.addView(rightButton);

        rootLayout.addView(titleView);
        rootLayout.addView(messageView);
        rootLayout.addView(buttonRow);

        // Without a listener the buttons get no click handlers. With one, each click reads the
        // listener again through getListener and passes this dialog.
        if (listener != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.getListener(ConfirmDialog.this).onLeftClick(ConfirmDialog.this);
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.getListener(ConfirmDialog.this).onRightClick(ConfirmDialog.this);
                }
            });

        }

        // The content view is set before the window attributes are changed.
        setContentView(rootLayout);

        // dialog takes 85% of the screen width
        int width = (int) (ScreenUtil.getScreenWidth(context) * 0.85f);
        // The current window attributes are copied first, so only width and height are overridden.
        // For example, a screen width of 1080 gives (int)(1080 × 0.85) = 918.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.copyFrom(getWindow().getAttributes());
        localLayoutParams.width = width;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(localLayoutParams);

        // The animators are created last, once rootLayout is built.
        createShowAnimation();
        createHideAnimation();
    }

    /**
     * Both callbacks receive the dialog so the handler can act on it, for example by dismissing
     * it.
     */
    public interface OnButtonClickListener {
        void onRightClick(ConfirmDialog paramDont);

        void onLeftClick(ConfirmDialog paramDont);
    }

    /**
     * Each setter returns the builder for chaining. Fields left unset stay null and are passed to
     * the dialog as they are.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String rightText;
        public String leftText;
        public OnButtonClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Static getters that the dialog constructor uses to read the collected values.
         */
        public static OnButtonClickListener getListener(Builder build) {
            return build.listener;
        }

        public static String getRightText(Builder build) {
            return build.rightText;
        }

        public static String getLeftText(Builder build) {
            return build.leftText;
        }

        public static String getMessage(Builder build) {
            return build.message;
        }

        public static String getTitle(Builder build) {
            return build.title;
        }

        public static Context getContext(Builder build) {
            return build.context;
        }

        public ConfirmDialog.Builder setRightText(String detchText) {
            this.rightText = detchText;
            return this;
        }

        public ConfirmDialog.Builder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public ConfirmDialog.Builder setMessage(String msg) {
            this.message = msg;
            return this;
        }

        public ConfirmDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialog.Builder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
