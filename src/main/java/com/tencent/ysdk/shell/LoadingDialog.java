/*
 * The constructor does all the work: it binds the owner activity when given one, sets the inflated
 * layout centered at wrap size, makes the window fill the screen, then starts an endless rotation
 * on the icon. Window and icon setup each swallow their own exceptions, so a missing window or
 * icon still leaves a usable dialog without that part.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ysdk.shell.framework.ShellConfig;

import sdk.internal.impl.core.common.log.Logger;

/**
 * Full-screen transparent dialog showing a spinning icon. The layout is inflated from ShellConfig's
 * context, not the one passed in.
 */
public class LoadingDialog extends Dialog {
    private ImageView loadingIcon;

    public LoadingDialog(Context cxt) {
        super(cxt);
        // Only an Activity context becomes the owner; any other context leaves the owner unset.
        if (cxt instanceof Activity) {
            setOwnerActivity((Activity) cxt);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(ShellConfig.getInstance().getResourceContext());
        View v = layoutInflater.inflate(ResourceIds.getLayoutId("com_tencent_ysdk_common_loading"), null);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        setContentView(v, contentParams);

        // Both steps follow setContentView, since the icon lookup needs the content already in
        // place.
        configureWindow();
        initIconSafely();
    }

    private void startIconAnimation() {
        // If the id is missing from the layout, findViewById returns null and startAnimation
        // throws, which initIconSafely catches and logs.
        loadingIcon = findViewById(ResourceIds.getViewId("com_tencent_ysdk_common_loading_icon"));
        Animation anim = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(800L);
        anim.setRepeatCount(Animation.INFINITE);
        loadingIcon.startAnimation(anim);
    }

    private void initIconSafely() {
        try {
            startIconAnimation();
        } catch (Exception e) {
            Logger.warn("YSDK.CommonLoadingDialog", "initViewSafely exception= " + e.getMessage());
        }
    }

    private void configureWindow() {
        try {
            Window w = getWindow();
            // Without a window, styling is skipped and the dialog keeps its defaults.
            if (w == null) {
                return;
            }
            // 全屏并使用透明背景
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            w.setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams attributes = w.getAttributes();
            // MATCH_PARENT makes the transparent window cover the screen, while the content stays
            // centered by its own gravity.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            w.setAttributes(attributes);
        } catch (Exception ignored) {
        }
    }
}
