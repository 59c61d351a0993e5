/*
 * Stacks the input bar above a container holding two panels, the extra-action grid and the
 * big-expression grid, with at most one of them visible. init() must be called after construction:
 * it loads the expressions and wires the input bar's listener. That listener routes sending, voice
 * touches and expression clicks to the screen's ChatInputMenuListener, and handles panel and
 * keyboard switching itself. The screen listener is read at each event, so it may be set before or
 * after init.
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.easemob.seceaseui.R;
import com.easemob.seceaseui.domain.EaseEmojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom of the chat screen: the input bar (EaseChatPrimaryMenu) and, below it, a panel that
 * opens with "+" (the registered extra actions) or with the expression button (the big
 * expressions given to init, when there are any).
 */
public class EaseChatInputMenu extends LinearLayout {

    protected EaseChatPrimaryMenu primaryMenu;
    protected FrameLayout extendMenuContainer;
    protected EaseChatExtendMenu extendMenu;
    protected GridView emojiconMenu;
    protected ChatInputMenuListener listener;
    /**
     * A private copy of the expressions, so a grid cell's index maps back to the same object even
     * if the caller later changes its own list.
     */
    private final List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenu(context);
        primaryMenu.setId(R.id.primary_menu);
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        extendMenuContainer = new FrameLayout(context);
        extendMenuContainer.setId(R.id.extend_menu_container);
        // The container starts closed; togglePanel decides which of its two children shows.
        extendMenuContainer.setVisibility(View.GONE);
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setId(R.id.extend_menu);
        extendMenuContainer.addView(extendMenu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both panels sit in the same FrameLayout, so making one visible and the other GONE swaps
        // them in place.
        emojiconMenu = new ExpandGridView(context);
        emojiconMenu.setId(R.id.emojicon_menu_container);
        emojiconMenu.setNumColumns(4);
        emojiconMenu.setVisibility(View.GONE);
        extendMenuContainer.addView(emojiconMenu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(extendMenuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Readies the menu; emojiconList are the big expressions to offer (null or empty: the
     * expression button is hidden).
     */
    public void init(List<EaseEmojicon> emojiconList) {
        // Cleared first, so calling init again replaces the set instead of adding to it.
        emojicons.clear();
        if (emojiconList != null) {
            emojicons.addAll(emojiconList);
        }
        if (emojicons.isEmpty()) {
            primaryMenu.setFaceLayout(View.GONE);
        } else {
            // Names are collected in list order, so grid position n is emojicons.get(n) in the
            // click handler below.
            List<String> names = new ArrayList<String>();
            for (EaseEmojicon emojicon : emojicons) {
                names.add(emojicon.getName());
            }
            // simple_list_item_1 shows each name as a single line of text.
            emojiconMenu.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
            emojiconMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onBigExpressionClicked(emojicons.get(position));
                    }
                }
            });
        }
        // This listener is set only here, so before init the input bar's events reach neither this
        // menu nor the screen.
        primaryMenu.setChatPrimaryMenuListener(new EaseChatPrimaryMenu.EaseChatPrimaryMenuListener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            @Override
            public void onToggleVoiceBtnClicked() {
                // Switching to voice closes the panel, and so does tapping the text field below.
                hideExtendMenuContainer();
            }

            @Override
            public void onToggleExtendClicked() {
                togglePanel(extendMenu);
            }

            @Override
            public void onToggleEmojiconClicked() {
                togglePanel(emojiconMenu);
            }

            @Override
            public void onEditTextClicked() {
                hideExtendMenuContainer();
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Without a screen listener the method returns false, so the touch is not
                // consumed.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
    }

    /** Opens the panel with that content, or closes it when that content is already open. */
    private void togglePanel(View content) {
        // Both checks are needed because the container can be open with the other panel showing.
        // With "+" open, pressing the expression button switches panels, and pressing "+" again
        // closes the container.
        if (extendMenuContainer.getVisibility() == View.VISIBLE && content.getVisibility() == View.VISIBLE) {
            hideExtendMenuContainer();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden so that it and the panel do not both take the bottom of the
        // screen.
        imm.hideSoftInputFromWindow(primaryMenu.getEditText().getWindowToken(), 0);
        // After these two lines exactly one child is VISIBLE: the one that was asked for.
        extendMenu.setVisibility(content == extendMenu ? View.VISIBLE : View.GONE);
        emojiconMenu.setVisibility(content == emojiconMenu ? View.VISIBLE : View.GONE);
        extendMenuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Adds an action to the "+" panel: its name (string resource), picture (drawable resource), id
     * and listener.
     */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        // Forwards to the extend grid, so the order of these calls is the order the actions show
        // in.
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    /** Closes the panel under the input bar. */
    public void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(View.GONE);
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * What the screen does with the input: send a text, record a voice, send a big expression.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBigExpressionClicked(EaseEmojicon emojicon);
    }
}
