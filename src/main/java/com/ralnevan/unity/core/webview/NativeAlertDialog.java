/*
 * Builds a full-screen alert from a Builder of public fields. The constructor inflates the
 * content, wraps it in a centered container with 30 dp margins and puts it in a transparent,
 * screen-sized PopupWindow. It hides the title, message and buttons whose text is empty. Each
 * shown button dismisses the popup and then calls its listener. show, isShowing and dismiss all
 * act on that one popup.
 */
package com.ralnevan.unity.core.webview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevan.unity.core.util.StringUtils;
import com.ralnevan.unity.core.util.UiUtils;

/**
 * Alert shown in a full-screen PopupWindow. It is built from the "ralnevan_alertdialog" layout,
 * found by name at runtime, so the app must ship that layout and its view ids.
 */
public final class NativeAlertDialog {
    /**
     * Texts, color, icon and size are read once in the constructor, while the listeners are read
     * again at each click. Width and height are used as pixels without dp conversion. A value of 0
     * means full width or wrapped height, and an iconResId of 0 means no icon.
     */
    public static final class Builder {
        public int width = 0;
        public int height = 0;

        public int iconResId = 0;
        public String title;

        public String message;

        public String backgroundColor;

        public String button1Text;

        public String button2Text;

        public String button3Text;

        public ActionListener button1Listener;

        public ActionListener button2Listener;

        public ActionListener button3Listener;
    }

    public interface ActionListener {

        void onClick();
    }

    private final Context context;
    private final Builder config;
    private FrameLayout container;
    private PopupWindow popupWindow;

    private static String defaultBackgroundColor = "#2C2C2C";

    public NativeAlertDialog(Context context, Builder config) {
        this.context = context;
        this.config = config;

        int layoutId = getResourceId("ralnevan_alertdialog", "layout");
        contentView = LayoutInflater.from(this.context).inflate(layoutId, null);

        container = new FrameLayout(this.context);
        // A null or empty color leaves the container transparent. An unparseable color makes
        // Color.parseColor throw.
        if (!StringUtils.isEmpty(this.config.backgroundColor)) {
            container.setBackgroundColor(Color.parseColor(this.config.backgroundColor));
        }

        // For example width 600 and height 0 give a 600 px wide box with wrapped height, centered.
        LayoutParams containerParams = new LayoutParams(
                this.config.width > 0 ? this.config.width : LayoutParams.MATCH_PARENT,
                this.config.height > 0 ? this.config.height : LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // The dialog is kept at least 30 dp from every edge of the popup.
        int offset = UiUtils.dpToPx(30);
        containerParams.setMargins(offset, offset, offset, offset);

        container.addView(contentView, containerParams);

        popupWindow = new PopupWindow(this.context);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable((Resources) null));
        // A transparent background drawable lets only the container's color show around the
        // dialog.
        popupWindow.getBackground().setAlpha(0);
        popupWindow.setContentView(container);

        // Title
        LinearLayout topPanel = (LinearLayout) findViewByName("ralnevan_topPanel");
        ImageView icon = (ImageView) findViewByName("ralnevan_icon");
        TextView title = (TextView) findViewByName("ralnevan_alertTitle");
        ImageView divider = (ImageView) findViewByName("ralnevan_titleDivider");
        // An empty title hides the whole top panel. With a title, the icon is still hidden when
        // iconResId is 0.
        if (StringUtils.isEmpty(this.config.title)) {
            icon.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
        } else {
            title.setText(this.config.title);

            if (this.config.iconResId != 0) {
                icon.setImageResource(this.config.iconResId);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        // Content
        LinearLayout contentPanel = (LinearLayout) findViewByName("ralnevan_contentPanel");
        ScrollView scrollView = (ScrollView) findViewByName("ralnevan_scrollView");
        scrollView.setFocusable(false);

        TextView msgView = (TextView) findViewByName("ralnevan_message");
        // An empty message hides the message, its scroll view and the content panel.
        if (StringUtils.isEmpty(this.config.message)) {
            msgView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            contentPanel.setVisibility(View.GONE);
        } else {
            msgView.setText(this.config.message);
        }

        // Buttons
        int shownButtons = 0;
        Button button1 = (Button) findViewByName("ralnevan_button1");
        Button button2 = (Button) findViewByName("ralnevan_button2");
        Button button3 = (Button) findViewByName("ralnevan_button3");
        // shownButtons is a bit mask: button1 sets 1, button2 sets 2 and button3 sets 4.
        if (StringUtils.isEmpty(this.config.button1Text)) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setText(this.config.button1Text);
            button1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, then the listener runs if one is set, so a
                    // null listener only closes the dialog.
                    popupWindow.dismiss();
                    if (config.button1Listener != null) {
                        config.button1Listener.onClick();
                    }
                }
            });

            shownButtons = shownButtons | 1;
        }

        if (StringUtils.isEmpty(this.config.button2Text)) {
            button2.setVisibility(View.GONE);
        } else {
            button2.setText(this.config.button2Text);
            button2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (config.button2Listener != null) {
                        config.button2Listener.onClick();
                    }
                }
            });

            shownButtons = shownButtons | 2;
        }

        if (StringUtils.isEmpty(this.config.button3Text)) {
            button3.setVisibility(View.GONE);
        } else {
            button3.setText(this.config.button3Text);
            button3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (config.button3Listener != null) {
                        config.button3Listener.onClick();
                    }
                }
            });

            shownButtons = shownButtons | 4;
        }

        // Layout button
        if (shownButtons == 1) {
            layoutSingleButton(button1);
        } else if (shownButtons == 2) {
            layoutSingleButton(button2);
        } else if (shownButtons == 4) {
            layoutSingleButton(button3);
        }
    }

    /**
     * Set at the start of the constructor, because every findViewByName lookup searches inside it.
     */
    private View contentView;

    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public final void dismiss() {
        this.popupWindow.dismiss();
    }

    public final void show(View parentView) {
        // The popup is placed at (0,0) with no gravity, and since it is screen-sized it covers the
        // parent's window.
        this.popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    public final Builder getConfig() {
        return this.config;
    }

    /**
     * The lone button is centered at half weight, and the side spacers are made visible if the
     * layout has them. The cast requires the button's parent to be a LinearLayout.
     */
    private void layoutSingleButton(Button button) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
                .getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);

        View spacer = this.findViewByName("ralnevan_leftSpacer");
        if (spacer != null) {
            spacer.setVisibility(View.VISIBLE);
        }

        spacer = this.findViewByName("ralnevan_rightSpacer");
        if (spacer != null) {
            spacer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getIdentifier returns 0 when the name is not found in this package.
     */
    private int getResourceId(String resName, String resType) {
        return context.getResources().getIdentifier(resName,
                resType, context.getPackageName());
    }

    private View findViewByName(String name) {
        int id = getResourceId(name, "id");
        return contentView.findViewById(id);
    }
}
