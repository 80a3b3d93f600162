/*
 * Lays out and animates a bar of in-call control buttons. Each JumpBarElement becomes a child
 * button, and the buttons are placed in fixed-size cells over a background rectangle at the bottom
 * of the view. buildLayout turns the visible or pinned button lists into a RowLayout for one of
 * three modes. applyLayout compares the current layout with the next one by view id and hands each
 * moved, removed and added view to an AnimationStrategy. State changes from show, hideForced and
 * setBarViewState go through updateState, which picks the next mode and strategy, while clicks go
 * to a ToolbarListener and an info bubble can be attached above one element type.
 * setInitialContent must run first, because other methods rely on its child order: the bubble at
 * index 0, MORE at index 1, and item buttons from index 2.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarContent.ElementType;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.CheckableImageView;
import com.mibevo.neomobile.view.TrianglePointerDrawable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class JumpBarView extends ViewGroup
        implements CheckableImageView.OnImageClickListener {
    private static final String TAG = "JumpBarView";
    private static final int ANIMATION_DURATION = 300;
    private static final int ANIMATION_START_DELAY = 300;
    /**
     * Element models passed to setInitialContent; here only their count is read, in onMeasure, to
     * cap the column count used for the bubble width.
     */
    private List<JumpBarElement> items = new ArrayList<>();
    private Drawable background;
    /**
     * Interpolates the background rectangle between the outer bounds of two layouts; its start and
     * end values are replaced on each animateContainer call.
     */
    private ValueAnimator boundsAnimator;
    private int buttonSize;
    private int buttonGap;
    /**
     * Distance between the left edges of adjacent cells: one button plus one gap.
     */
    private int buttonStep;
    private float stepSize; //to be same type as translationY
    /**
     * Buttons whose element is visible, in child order; the input for SINGLE_ROW and MULTI_ROW
     * layouts.
     */
    private List<View> visibleButtons = new ArrayList<>();
    /**
     * Subset of visibleButtons whose element is also alwaysVisible; the input for the PINNED
     * layout.
     */
    private List<View> pinnedButtons = new ArrayList<>();
    private TrianglePointerDrawable bubbleDrawable;
    public TextView bubbleView;
    ToolbarListener listener;
    private CheckableImageView moreButton;
    /**
     * Views with an add, move or remove animation in progress; showBubbleFor skips them so the
     * bubble is not placed where the view is about to leave. applyLayout adds entries, and
     * onViewAddTransitionFinished, onViewMoveTransitionFinished and onViewRemoveTransitionFinished
     * remove them.
     */
    List<View> animatingViews = new LinkedList<>();
    /**
     * Target state. Before the first layout it is only recorded, and onLayout reads it to build
     * the initial layout.
     */
    public ViewState state = ViewState.SHOWN;
    /**
     * Width a full row of cells would take, set in onMeasure; showBubble limits the bubble to 80
     * percent of it.
     */
    private int maxBubbleWidth;
    /**
     * Layout currently applied. It stays null until the first onLayout with children, and
     * updateState and onClick both require it to be set.
     */
    public RowLayout currentLayout;
    private AnimationStrategy fadeStrategy = new FadeStrategy();
    private AnimationStrategy slideStrategy = new SlideStrategy();
    private AnimationStrategy dropStrategy = new DropStrategy();
    private AnimationStrategy moveStrategy = new MoveStrategy();
    private AnimationStrategy scaleStrategy = new ScaleStrategy();
    private AnimationStrategy instantStrategy = new InstantStrategy();
    /**
     * Rectangle the background drawable is painted into; it changes only through setBounds.
     */
    private Rect bounds = new Rect();
    /**
     * Element type the bubble belongs to. showBubbleFor sets it, and it is used to hide or re-show
     * the bubble as that element's button animates.
     */
    public ElementType selectedType;

    public JumpBarView(Context context) {
        super(context);
        initViews();
    }

    public JumpBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JumpBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Builds the parts that do not depend on content: the bounds animator, the cell metrics, the
     * MORE button and the bubble. setInitialContent later adds the bubble and the MORE button as
     * children 0 and 1.
     */
    private void initViews() {
        background = getResources().getDrawable(R.drawable.jump_bar_background);
        boundsAnimator = new ValueAnimator();
        // Placeholder endpoints so the animator holds valid Rect values; animateContainer sets the
        // real pair before each start.
        boundsAnimator.setObjectValues(bounds, bounds);
        boundsAnimator.setEvaluator(new RectEvaluator());
        boundsAnimator.setDuration(ANIMATION_DURATION);
        boundsAnimator.addUpdateListener(new JumpBarAnimatorListener(this));

        buttonSize = (int) getResources().getDimension(R.dimen.jump_bar_button_size);
        buttonGap = (int) getResources().getDimension(R.dimen.jump_bar_buttons_gap);
        // Example: a 48 px button and an 8 px gap give a 56 px step.
        buttonStep = buttonSize + buttonGap;
        stepSize = buttonStep;

        moreButton = new CheckableImageView(getContext(), null, R.style.ConferenceTopMainControlsStyle);
        moreButton.setId(R.id.more_button);
        moreButton.setOnClickListener(this);
        moreButton.setImageResource(R.drawable.more_button_state);

        bubbleDrawable = new TrianglePointerDrawable(
                ContextCompat.getColor(getContext(), R.color.colorInCallControlsInfoBg),
                getResources().getDimension(R.dimen.jump_bar_info_bubble_corner_radius),
                getResources().getDimension(R.dimen.jump_bar_info_bubble_arrow_width),
                getResources().getDimension(R.dimen.jump_bar_info_bubble_arrow_height),
                getResources().getDimension(R.dimen.jump_bar_info_bubble_padding)
        );

        bubbleView = new TextView(getContext());
        bubbleView.setId(R.id.voice_content_only_info_bubble);
        // Stays hidden until showBubble positions it over a matching button.
        bubbleView.setVisibility(GONE);
        bubbleView.setMaxLines(4);
        bubbleView.setEllipsize(TextUtils.TruncateAt.END);
        bubbleView.setBackground(bubbleDrawable);
        bubbleView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorInCallControlsInfoText));
        bubbleView.setOnClickListener(new JumpBarClickListener(this));

        // ViewGroup skips onDraw by default; this call is needed for the background to be painted.
        setWillNotDraw(false);
        // Children move through translations that can carry them outside their cells, so clipping
        // is turned off to keep them drawn during animations.
        setClipChildren(false);
        setClipToPadding(false);
        // Makes getChildDrawingOrder take effect.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Copies the rectangle rather than keeping the caller's reference, then invalidates so onDraw
     * repaints the background.
     */
    final void setBounds(Rect bounds) {
        this.bounds.set(bounds);
        invalidate();
    }

    /**
     * Takes the full size offered by the parent whatever the spec mode. Every child except the
     * bubble at index 0 gets an exact buttonSize square; showBubble measures the bubble
     * separately. The column count for the full item list feeds maxBubbleWidth: with no padding, a
     * 48 px button, an 8 px gap and 7 columns, that is 7*48 + 8*8 = 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxCols = computeColumns(width, items.size());
        maxBubbleWidth = maxCols * buttonSize + (maxCols + 1) * buttonGap + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, height);

        int childSize = MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).measure(childSize, childSize);
        }
    }

    /**
     * Counts the whole cells that fit after reserving one leading gap, capped at iconsCount.
     * Example: width 420, no padding, gap 8 and step 56 give (420 - 8) / 56 = 7 columns; with only
     * 4 icons the result is 4. A width below gap plus step gives 0.
     */
    private int computeColumns(int parentWidth, int iconsCount) {
        int maxCols = (parentWidth - getPaddingLeft() - getPaddingRight() - buttonGap) / buttonStep;
        return maxCols > iconsCount ? iconsCount : maxCols;
    }

    /**
     * Acts only on a size or position change with children present. The first such pass builds the
     * layout for the current state with no animation. Later passes rebuild through updateState
     * with containerLayoutChanged set, and every branch there then picks the instant strategy.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0 || !changed) {
            return;
        }
        collectButtons();
        if (currentLayout == null) {
            // Every child starts hidden, and layoutSlot makes each placed view visible again, so
            // buttons left out of the layout stay GONE.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
            switch (state) {
                case SHOWN_EXPANDED_FOR_BUBBLE:
                case SHOWN:
                    // Both shown states make the bar visible, then fall through to share the
                    // single-row layout with HIDDEN_FORCE.
                    setVisibility(VISIBLE);
                case HIDDEN_FORCE:
                    currentLayout = buildLayout(LayoutMode.SINGLE_ROW);
                    break;
                case HIDDEN_SOFT:
                    currentLayout = buildLayout(LayoutMode.PINNED);
                    break;
            }
            // The bounds are set directly rather than animated, since there is no previous layout
            // to animate from.
            setBounds(currentLayout.bounds);
            for (LayoutSlot slot : currentLayout.slots) {
                layoutSlot(slot);
            }
            return;
        }
        updateState(state, true);
    }

    /**
     * Rebinds each item button from its tagged element and rebuilds visibleButtons and
     * pinnedButtons in child order. Starting at index 2 skips the bubble and the MORE button. It
     * must run before buildLayout, which reads both lists.
     */
    public final void collectButtons() {
        visibleButtons.clear();
        pinnedButtons.clear();
        for (int i = 2; i < getChildCount(); i++) {
            View view = getChildAt(i);
            JumpBarElement item = (JumpBarElement) view.getTag();
            item = (JumpBarElement) view.getTag();
            if (item != null) {
                switch (item.elementId) {
                    case CONTACTS:
                        bindBadgeButton((JumpBarCounterView) view, item);
                    case CHAT:
                        bindBadgeButton((JumpBarCounterView) view, item);
                        break;
                    default:
                        break;
                }
                bindButton((CheckableImageView) view, item);
            }
            // A button is pinned only if it is also visible, so a hidden element never shows in
            // the PINNED layout.
            if (item.visible) {
                visibleButtons.add(view);
                if (item.alwaysVisible) {
                    pinnedButtons.add(view);
                }
            }
        }
    }

    /**
     * Compares two layouts by view id. A view in both is placed at its new cell and, if the cell
     * changed, animated from the old one; a view only in current is animated out; a view only in
     * next is placed and animated in. Each animated view enters animatingViews, and if it carries
     * the bubble, the bubble is hidden first. The container is animated only when the outer bounds
     * differ, and the MORE button's checked state follows whether next is multi-row.
     */
    private void applyLayout(RowLayout current, RowLayout next, AnimationStrategy animationStrategy) {
        // This is a copy so that matched slots can be removed from it; whatever remains after the
        // loop are the views new to the layout.
        LinkedList<LayoutSlot> targetSlots = new LinkedList<>(next.slots);
        for (LayoutSlot sourceSlot : current.slots) {
            boolean exists = false;
            for (LayoutSlot targetSlot : targetSlots) {
                if (sourceSlot.view.getId() == targetSlot.view.getId()) {
                    exists = true;
                    // The view is placed at its target cell first. The strategy then offsets it
                    // back to the source cell through translation and animates the translation to
                    // zero.
                    layoutSlot(targetSlot);
                    if (!sourceSlot.bounds.equals(targetSlot.bounds)) {
                        animatingViews.add(targetSlot.view);
                        hideBubbleIfMatches(targetSlot.view);
                        animationStrategy.animateMove(
                                current.bounds, next.bounds,
                                targetSlot.view, sourceSlot.bounds
                        );
                    }
                    // The loop breaks right after this removal, so the iterator is not advanced
                    // once the list has changed.
                    targetSlots.remove(targetSlot);
                    break;
                }
            }
            if (!exists) {
                animatingViews.add(sourceSlot.view);
                hideBubbleIfMatches(sourceSlot.view);
                // A removed view passes its old row, which some strategies use for row-dependent
                // offsets.
                animationStrategy.animateRemove(next.bounds, sourceSlot.view, sourceSlot.row);
            }
        }
        for (LayoutSlot targetSlot : targetSlots) {
            layoutSlot(targetSlot);
            animatingViews.add(targetSlot.view);
            animationStrategy.animateAdd(current.bounds, next.bounds, targetSlot.view, targetSlot.row);
        }
        if (!current.bounds.equals(next.bounds)) {
            animationStrategy.animateContainer(current.bounds, next.bounds);
        }
        if (next.mode == LayoutMode.MULTI_ROW) {
            moreButton.setChecked(true);
        } else {
            moreButton.setChecked(false);
        }
        currentLayout = next;
    }

    /**
     * Besides placing the view, this makes it visible, which is how views hidden by onLayout or by
     * a removal come back.
     */
    private static void layoutSlot(LayoutSlot slot) {
        Rect bounds = slot.bounds;
        slot.view.setVisibility(VISIBLE);
        slot.view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * Untagged views, such as the bubble and the MORE button, never match.
     */
    private static boolean matchesType(View view, ElementType type) {
        JumpBarElement element = (JumpBarElement) view.getTag();
        return element != null && element.elementId == type;
    }

    /**
     * Measures the bubble up to 80 percent of maxBubbleWidth and sets it directly above the
     * anchor, centred on it unless that would cross the left or right edge; then it is pinned to
     * that edge. The drawable's progress is the anchor centre measured from the bubble's left
     * edge, which places the pointer over the anchor. Example: view width 420 and an anchor at
     * left 354 with width 48 give centre 378 and trailing space 42. A 200 px bubble has half 100 >
     * 42, so left = 220 and progress = 158.
     */
    private void showBubble(View anchorView) {
        TextView textView = bubbleView;
        textView.setVisibility(VISIBLE);
        textView.measure(
                MeasureSpec.makeMeasureSpec((int) (maxBubbleWidth * 0.8f), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int anchorXCenter = anchorView.getLeft() + anchorView.getWidth() / 2;
        int trailingSpace = getWidth() - anchorXCenter;
        int halfOfBubble = textView.getMeasuredWidth() / 2;

        int textVLeft;
        // The bubble's bottom edge touches the anchor's top edge.
        int textVTop = anchorView.getTop() - textView.getMeasuredHeight();

        if (anchorXCenter < halfOfBubble) {
            textVLeft = 0;
        } else if (trailingSpace < halfOfBubble) {
            textVLeft = getWidth() - textView.getMeasuredWidth();
        } else {
            textVLeft = anchorXCenter - halfOfBubble;
        }

        bubbleDrawable.setProgress(anchorXCenter - textVLeft);

        textView.layout(
                textVLeft,
                textVTop,
                textVLeft + textView.getMeasuredWidth(),
                textVTop + textView.getMeasuredHeight()
        );
    }

    /**
     * Called before a view moves or leaves, so the bubble does not stay at a stale position; the
     * move and add callbacks show it again once the view settles.
     */
    private void hideBubbleIfMatches(View view) {
        if (JumpBarView.matchesType(view, selectedType)) {
            bubbleView.setVisibility(GONE);
        }
    }

    /**
     * ViewGroup draws children after onDraw, so the background always sits behind the buttons.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        background.setBounds(bounds);
        background.draw(canvas);
    }

    /**
     * onAnyButtonClicked fires before any id-specific handling, including for the MORE button, so
     * a listener must be set before the first click. The MORE button needs currentLayout to be
     * set. From SINGLE_ROW it expands to multi-row with rows sliding up; from any other mode,
     * PINNED included, it returns to a single row with rows dropping away.
     */
    @Override
    public final void onClick(CheckableImageView checkableImageView) {
        listener.onAnyButtonClicked();
        int id = checkableImageView.getId();
        switch (id) {
            case R.id.more_button:
                LogUtils.debug(TAG, "onMoreButtonClicked");
                RowLayout nextLayout;
                AnimationStrategy strategy;
                if (currentLayout.mode == LayoutMode.SINGLE_ROW) {
                    nextLayout = buildLayout(LayoutMode.MULTI_ROW);
                    strategy = slideStrategy;

                } else {
                    nextLayout = buildLayout(LayoutMode.SINGLE_ROW);
                    strategy = dropStrategy;
                }
                applyLayout(currentLayout, nextLayout, strategy);
                break;
            case R.id.microphone_button:
                listener.onMicrophoneClicked();
                break;
            case R.id.camera_button:
                listener.onCameraClicked();
                break;
            case R.id.swipe_camera_button:
                listener.onSwipeCameraClicked();
                break;
            case R.id.share_button:
                listener.onShareClicked();
                break;
            case R.id.dtmf_button:
                listener.onDtmfClicked();
                break;
            case R.id.voice_content_only_button:
                listener.onVoiceOnlyClicked();
                break;
            case R.id.chat_button:
                listener.onChatClicked();
                break;
            case R.id.contacts_button:
                listener.onContactsClicked();
                break;
            case R.id.end_call_button:
                listener.onEndCallClicked();
                break;
        }
    }

    /**
     * Maps a target state to the next layout mode and strategy, then applies it, using the button
     * lists from the last collectButtons call. containerLayoutChanged is true when called from
     * onLayout, and then every change is instant. Otherwise shown states fade, coming out of
     * PINNED scales in from the centre, and HIDDEN_SOFT moves buttons toward the centre when a
     * pinned layout is involved and drops them otherwise.
     */
    public final void updateState(ViewState newState, boolean containerLayoutChanged) {
        LogUtils.debug(TAG, "updateState, newState = " + newState +
                ", containerLayoutChanged = "+containerLayoutChanged);

        RowLayout nextLayout;
        AnimationStrategy strategy;

        switch (newState) {
            case SHOWN_EXPANDED_FOR_BUBBLE:
            case SHOWN:
                strategy = containerLayoutChanged ? instantStrategy : fadeStrategy;
                switch (currentLayout.mode) {
                    case PINNED:
                        // come in animation
                        strategy = containerLayoutChanged ? instantStrategy : scaleStrategy;
                        nextLayout = buildLayout(LayoutMode.SINGLE_ROW);
                        nextLayout = adjustForState(newState, nextLayout);
                        break;
                    case SINGLE_ROW:
                        // come in animation
                        nextLayout = buildLayout(LayoutMode.SINGLE_ROW);
                        nextLayout = adjustForState(newState, nextLayout);
                        break;
                    case MULTI_ROW:
                        // just hide all invisible and update if necessary
                        nextLayout = buildLayout(LayoutMode.MULTI_ROW);
                        break;
                    default:
                        nextLayout = null;
                }
                applyLayout(currentLayout, nextLayout, strategy);
                animateIn();
                break;
            case HIDDEN_FORCE:
                // HIDDEN_FORCE does not animate the bar, because hideForced has already made it
                // INVISIBLE; a single-row layout is restored only if the bar was in another mode.
                if (currentLayout.mode != LayoutMode.SINGLE_ROW) {
                    nextLayout = buildLayout(LayoutMode.SINGLE_ROW);
                    applyLayout(currentLayout, nextLayout, instantStrategy);
                }
                break;
            case HIDDEN_SOFT:
                // If there are pinned buttons, the bar stays visible and shows only them; if there
                // are none, the bar fades and slides down one step.
                boolean hasPinned = pinnedButtons.size() > 0;
                if (hasPinned) {
                    nextLayout = buildLayout(LayoutMode.PINNED);
                    strategy = containerLayoutChanged ? instantStrategy : moveStrategy;
                    animateIn();
                } else {
                    // The bar is already pinned but nothing is pinned now, so any buttons that
                    // were pinned move toward the centre as they fade.
                    if (currentLayout.mode == LayoutMode.PINNED) {
                        nextLayout = buildLayout(LayoutMode.PINNED);
                        strategy = containerLayoutChanged ? instantStrategy : moveStrategy;
                        animateOut();
                    } else {
                        // The visible buttons collapse to one row, with extra rows dropping away,
                        // while the bar fades out.
                        nextLayout = buildLayout(LayoutMode.SINGLE_ROW);
                        strategy = containerLayoutChanged ? instantStrategy : dropStrategy;
                        animateOut();
                    }
                }
                applyLayout(currentLayout, nextLayout, strategy);
                break;
        }
    }

    /**
     * Unless the state is plain SHOWN, switches to the multi-row layout when
     * the selected element is not part of the given layout.
     */
    private RowLayout adjustForState(ViewState newState, RowLayout nextLayout) {
        if (selectedType == null || newState == ViewState.SHOWN) {
            return nextLayout;
        }
        // Example: in SHOWN_EXPANDED_FOR_BUBBLE with the bubble's element in the second row, the
        // single row lacks it, so the multi-row layout is returned and that element stays on
        // screen.
        for (LayoutSlot slot : nextLayout.slots) {
            if (JumpBarView.matchesType(slot.view, selectedType)) {
                return nextLayout;
            }
        }
        return buildLayout(LayoutMode.MULTI_ROW);
    }

    /**
     * Fades the whole bar and moves it down one cell step. The end action runs only if the
     * animation is not cancelled, and animateIn cancels it.
     */
    private void animateOut() {
        animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(0)
                .translationY(stepSize)
                .withEndAction(new HideJumpBarRunnable(this));
    }

    private void animateIn() {
        // Cancelling first stops a pending animateOut, so its end action cannot run after the bar
        // has been shown again.
        animate().cancel();
        setVisibility(VISIBLE);
        animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(1)
                .translationY(0);
    }

    /**
     * Computes the cell grid for a mode from the current view size, horizontally centred and
     * aligned to the bottom padding. The row count is ceil((n + 1) / cols), which reserves one
     * cell for MORE: 10 buttons and 7 columns give (10 + 7) / 7 = 2. SINGLE_ROW keeps only the
     * first row, while MULTI_ROW and PINNED keep all rows, but PINNED never shows MORE. The first
     * row fills left to right, and later rows fill right to left from the right edge.
     */
    private RowLayout buildLayout(LayoutMode mode) {
        List<View> buttons;
        if (mode == LayoutMode.PINNED) {
            buttons = pinnedButtons;
        } else {
            buttons = visibleButtons;
        }
        int maxCols = computeColumns(getWidth(), buttons.size());
        int iconsCount = buttons.size();
        int maxRows;
        // All buttons fit in one row, so no MORE cell is needed.
        if (maxCols == iconsCount) {
            maxRows = 1;
        } else if (maxCols > 0) {
            maxRows = (iconsCount + maxCols) / maxCols;
        } else {
            maxRows = 0;
        }

        int currentCols;
        int currentRows;

        switch (mode) {
            case SINGLE_ROW:
                currentCols = maxCols;
                currentRows = 1;
                break;
            case MULTI_ROW:
                currentCols = maxCols;
                currentRows = maxRows;
                break;
            case PINNED:
                currentCols = maxCols;
                currentRows = maxRows;
                break;
            default:
                return null;
        }

        Rect layoutBounds = new Rect();
        // With zero columns or rows the bounds still describe one cell, so the background keeps a
        // size even when nothing is placed.
        int defaultLayoutCols = currentCols == 0 ? 1 : currentCols;
        int defaultLayoutRows = currentRows == 0 ? 1 : currentRows;
        // Example: width 420 and 7 columns give left = (420 - 8*8 - 7*48) / 2 = 10 and right =
        // 410. Height 300, no bottom padding and 2 rows give top = 300 - 3*8 - 2*48 = 180.
        layoutBounds.left = (getWidth() - (defaultLayoutCols + 1) * buttonGap
                - defaultLayoutCols * buttonSize) / 2;
        layoutBounds.right = getWidth() - layoutBounds.left;
        layoutBounds.top = getHeight() - (defaultLayoutRows + 1) * buttonGap
                - defaultLayoutRows * buttonSize - getPaddingBottom();
        layoutBounds.bottom = getHeight() - getPaddingBottom();

        // Starts at the bottom-left cell; in the example above the first cell spans x 18..66 and y
        // 244..292.
        int x = layoutBounds.left + buttonGap;
        int y = layoutBounds.bottom - buttonGap;
        int i, j = 0;
        int position;
        List<LayoutSlot> slots = new ArrayList<>(currentCols * currentRows);

        // MORE button takes the last cell of the first row when the buttons don't fit in one row
        boolean moreButtonVisible = maxRows > 1 && mode != LayoutMode.PINNED;
        // The first row gives up its last cell to MORE; in the example, 6 buttons are placed, then
        // MORE at x 354.
        int firstRowCols = moreButtonVisible ? currentCols - 1 : currentCols;

        for (i = 0; i < firstRowCols; i++) {
            View view = buttons.get(i);
            Rect cellBounds = new Rect(x, y - buttonSize, x + buttonSize, y);
            slots.add(new LayoutSlot(currentCols - i - 1, j, cellBounds, view));
            x += buttonStep;
        }

        if (moreButtonVisible) {
            Rect cellBounds = new Rect(x, y - buttonSize, x + buttonSize, y);
            slots.add(new LayoutSlot(0, j, cellBounds, moreButton));
        }

        // Each later row continues from the next unplaced button and runs right to left, and the
        // last row is capped at the list size. In the example, row 1 starts at x 354, y 236 and
        // takes buttons 6 to 9 of 10.
        for (j = 1; j < currentRows; j++) {
            x = layoutBounds.right - buttonSize - buttonGap;
            y -= buttonStep;
            i = moreButtonVisible ? currentCols * j - 1 : currentCols * j;
            position = i + currentCols;
            position = position > buttons.size() ? buttons.size() : position;
            for (; i < position; i++) {
                View buttonView = buttons.get(i);
                Rect cellBounds = new Rect(x, y - buttonSize, x + buttonSize, y);
                slots.add(new LayoutSlot(currentCols * j - i - 1, j, cellBounds, buttonView));
                x -= buttonStep;
            }
        }
        return new RowLayout(mode, layoutBounds, maxCols, currentRows, slots);
    }

    /**
     * Applies an element's flags and icon to a plain button. The view's own toggling is turned
     * off, so its checked state comes only from the element. item.index serves as a string
     * resource id for the content description, and 0 means none is set.
     */
    private void bindButton(CheckableImageView view, JumpBarElement item) {
        view.setChecked(item.checked);
        view.setEnabled(item.enabled);
        view.setAlwaysVisible(item.alwaysVisible);
        view.setOnClickListener(this);
        view.setToggleOnClick(false);
        view.setImageResource(item.iconRes);

        if (item.index != 0) {
            view.setContentDescription(getContext().getString(item.index));
        }
    }

    /**
     * A badge button takes the element type's id, so applyLayout can match it across layouts like
     * any other button.
     */
    private JumpBarCounterView createBadgeButton(JumpBarElement item) {
        JumpBarCounterView view = new JumpBarCounterView(getContext());
        view.setId(item.elementId.mId);
        bindBadgeButton(view, item);
        return view;
    }

    /**
     * A badge with its own icon shows any count above zero; without one it shows only counts above
     * one, so a count of 1 stays hidden. The content description is the number when the counter is
     * shown and null otherwise.
     */
    private void bindBadgeButton(JumpBarCounterView view, JumpBarElement item) {
        view.setOnClickListener(this);

        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackground(getResources().getDrawable(R.drawable.jump_bar_item));
        view.setImageResource(item.iconRes);
        int counter = item.counter;

        boolean visibleCounter;
        if (item.hasIcon) {
            visibleCounter = counter > 0;
        } else {
            visibleCounter = counter > 1;
        }

        String description;
        view.counterText = String.valueOf(counter);
        view.showCounter = visibleCounter;
        description = visibleCounter ? String.valueOf(counter) : null;

        view.setContentDescription(description);
    }

    /**
     * A repeated state is ignored. Before the first layout only the field changes, and onLayout
     * builds the matching layout later.
     */
    public void setBarViewState(ViewState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (currentLayout != null) {
            updateState(state, false);
        }
    }

    public final void show(boolean showMore) {
        LogUtils.debug(TAG, "show");
        setBarViewState(showMore ? ViewState.SHOWN_EXPANDED_FOR_BUBBLE : ViewState.SHOWN);
    }

    /**
     * The bar is made INVISIBLE at once, before the state change, because the HIDDEN_FORCE branch
     * of updateState does not animate it out.
     */
    public final void hideForced() {
        LogUtils.debug(TAG, "hideForced");
        setVisibility(INVISIBLE);
        setBarViewState(ViewState.HIDDEN_FORCE);
    }

    public ViewState getState() {
        return state;
    }

    public void setEventListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all children with the bubble at index 0, MORE at index 1, and one button per
     * element from index 2 in list order, each tagged with its element. The rest of the class
     * relies on that order. removeAllViewsInLayout does not request a layout itself; the addView
     * calls do.
     */
    public void setInitialContent(List<JumpBarElement> items) {
        removeAllViewsInLayout();
        this.items.clear();
        this.items.addAll(items);
        addView(bubbleView);
        addView(moreButton);
        for (JumpBarElement item : this.items) {
            View v;
            switch (item.elementId) {
                case CONTACTS:
                    v = createBadgeButton(item);
                    break;
                case CHAT:
                    v = createBadgeButton(item);
                    break;
                default:
                    v = new CheckableImageView(getContext(), null, R.style.ConferenceTopMainControlsStyle);
                    v.setId(item.elementId.mId);
                    bindButton((CheckableImageView) v, item);
            }
            v.setTag(item);
            addView(v);
        }
    }

    /**
     * Finds the first child from index 1 tagged with the type, records that type as selected and
     * sets the text even when the bubble cannot be shown yet. The bubble shows now only if that
     * view is visible and not animating; otherwise the move or add callback shows it later.
     * Returns false, leaving selectedType unchanged, when no button has the type.
     */
    public final boolean showBubbleFor(String name, ElementType type) {
        for (int i = 1; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (matchesType(v, type)) {
                selectedType = type;
                bubbleView.setText(name);
                if (v.getVisibility() == VISIBLE) {
                    if (!animatingViews.contains(v)) {
                        showBubble(v);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * InstantStrategy calls this and the other two transition-finished callbacks immediately; each
     * one drops the view from animatingViews.
     */
    void onViewMoveTransitionFinished(View view) {
        animatingViews.remove(view);
        if (JumpBarView.matchesType(view, selectedType)) {
            showBubble(view);
        }
    }

    /**
     * A removed view ends GONE even when its animation only faded it.
     */
    void onViewRemoveTransitionFinished(View view) {
        animatingViews.remove(view);
        view.setVisibility(GONE);
    }

    void onViewAddTransitionFinished(View view) {
        LogUtils.debug(TAG, "onViewAddTransitionFinished, view");
        animatingViews.remove(view);
        if (JumpBarView.matchesType(view, selectedType)) {
            showBubble(view);
        }
    }

    /**
     * The bubble is child 0, so reversing the order draws it last.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        //bubble over the elements
        return childCount - 1 - i;
    }

    /**
     * SINGLE_ROW shows the first row of visible buttons, MULTI_ROW shows all of them with MORE in
     * the first row, and PINNED shows only the always-visible ones.
     */
    enum LayoutMode {
        SINGLE_ROW,
        MULTI_ROW,
        PINNED
    }

    /**
     * HIDDEN_SOFT keeps pinned buttons on screen when there are any, and HIDDEN_FORCE hides the
     * whole bar. SHOWN_EXPANDED_FOR_BUBBLE acts as SHOWN but switches to multi-row when the
     * bubble's element would otherwise be off screen.
     */
    public enum ViewState {
        HIDDEN_SOFT,
        HIDDEN_FORCE,
        SHOWN,
        SHOWN_EXPANDED_FOR_BUBBLE
    }

    /**
     * Receives the clicks routed by onClick; a MORE click triggers only onAnyButtonClicked.
     */
    public interface ToolbarListener {

        void onEndCallClicked();

        void onContactsClicked();

        void onMicrophoneClicked();

        void onCameraClicked();

        void onVoiceOnlyClicked();

        void onChatClicked();

        void onDtmfClicked();

        void onShareClicked();

        void onSwipeCameraClicked();

        void onAnyButtonClicked();

        void onBarStateChanged();
    }

    /**
     * Receives the per-view work from applyLayout: index is the slot's row, and oldBounds and
     * newBounds are the container rectangles before and after.
     */
    public interface AnimationStrategy {
        void animateMove(Rect oldBounds, Rect newBounds, View view, Rect sourceBounds);

        void animateRemove(Rect bounds, View view, int index);

        void animateAdd(Rect oldBounds, Rect newBounds, View view, int index);

        void animateContainer(Rect current, Rect next);
    }

    /**
     * Shared move and container animation for strategies that need no special timing; each
     * subclass supplies adding and removing.
     */
    abstract class BaseAnimationStrategy
            implements
            AnimationStrategy {
        final JumpBarView jumpBarView = JumpBarView.this;

        @Override
        public void animateMove(Rect oldBounds, Rect newBounds, View view, Rect sourceBounds) {
            // setX and setY set the translation that shows the view, already laid out at its
            // target, at its source cell; animating the translation to zero slides it into place.
            prepareView(view);
            view.setX(sourceBounds.left);
            view.setY(sourceBounds.top);
            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .translationX(0)
                    .translationY(0)
                    .withEndAction(new BaseStrategyShowBubbleRunnable(this, view));
        }

        @Override
        public void animateContainer(Rect current, Rect next) {
            // Reuses the single animator with this pair of rectangles, starting from current.
            boundsAnimator.setObjectValues(current, next);
            boundsAnimator.setStartDelay(0);
            boundsAnimator.setDuration(ANIMATION_DURATION);
            boundsAnimator.start();
        }

        /**
         * Resets an interrupted animation, so the next one starts from full alpha, no translation
         * and unit scale. animate() returns the same animator each time, so the start delay is
         * cleared before cancelling to keep a delay set by FadeStrategy from carrying over.
         */
        protected void prepareView(View view) {
            view.animate().setStartDelay(0).cancel();
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }

    /**
     * One cell: its view, its rectangle, its row and an index. Equality compares all four, and
     * RowLayout.equals relies on it through list equality.
     */
    private static final class LayoutSlot {
        int index;
        int row;
        Rect bounds;
        View view;

        LayoutSlot(int index, int row, Rect bounds, View view) {
            this.index = index;
            this.row = row;
            this.bounds = bounds;
            this.view = view;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LayoutSlot that = (LayoutSlot) o;

            if (index != that.index) return false;
            if (row != that.row) return false;
            if (!this.bounds.equals(that.bounds))
                return false;
            return this.view.equals(that.view);
        }

        @Override
        public final int hashCode() {
            int result = index;
            result = 31 * result + row;
            result = 31 * result + bounds.hashCode();
            result = 31 * result + view.hashCode();
            return result;
        }
    }

    /**
     * columns holds the cap from computeColumns, which can exceed the number of cells filled in a
     * partial last row.
     */
    public final class RowLayout {
        LayoutMode mode;
        Rect bounds;
        int columns;
        int rows;
        List<LayoutSlot> slots;

        RowLayout(LayoutMode mode, Rect bounds, int columns, int rows, List<LayoutSlot> slots) {
            this.mode = mode;
            this.bounds = bounds;
            this.columns = columns;
            this.rows = rows;
            this.slots = slots;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RowLayout layout = (RowLayout) o;

            if (columns != layout.columns) return false;
            if (rows != layout.rows) return false;
            if (mode != layout.mode) return false;
            if (!bounds.equals(layout.bounds)) return false;
            return slots.equals(layout.slots);
        }

        @Override
        public final int hashCode() {
            int result = mode.hashCode();
            result = 31 * result + bounds.hashCode();
            result = 31 * result + columns;
            result = 31 * result + rows;
            result = 31 * result + slots.hashCode();
            return result;
        }
    }

    /**
     * Used when leaving PINNED for a shown state. New buttons start at the centre cell of the
     * bottom row, then spread to their places while fading in, the reverse of MoveStrategy's
     * removal.
     */
    final class ScaleStrategy
            extends
            BaseAnimationStrategy {
        @Override
        public final void animateAdd(Rect oldBounds, Rect newBounds, View view, int index) {
            prepareView(view);

            // Example: new bounds 10..410 and a 48 px button give x = 10 + 200 - 24 = 186; y is
            // the top of the bottom-row cell.
            float x = newBounds.left + newBounds.width() / 2.0f - buttonSize / 2.0f;
            float y = newBounds.bottom - buttonSize - buttonGap;

            view.setVisibility(VISIBLE);
            view.setX(x);
            view.setY(y);
            view.setAlpha(0.0f);
            view.animate()
                    .setDuration(JumpBarView.ANIMATION_DURATION)
                    .alpha(1.0f)
                    .translationX(0)
                    .translationY(0)
                    .withEndAction(new ScaleStrategyResetBubbleRunnable(this, view));
        }

        @Override
        public final void animateRemove(Rect bounds, View view, int index) {
            prepareView(view);
            view.animate()
                    .setDuration(JumpBarView.ANIMATION_DURATION)
                    .alpha(0.0f)
                    .withEndAction(new ScaleStrategyHideBubbleRunnable(this, view));
        }
    }

    /**
     * Orders the phases so that growing and shrinking do not overlap. When the container grows,
     * new buttons wait one delay before fading in. When it shrinks, moves and the container wait
     * one delay, so removed buttons fade out first.
     */
    final class FadeStrategy
            extends
            BaseAnimationStrategy {
        @Override
        public final void animateAdd(Rect oldBounds, Rect newBounds, View view, int index) {
            prepareView(view);
            view.setAlpha(0);
            ViewPropertyAnimator animator = view.animate();
            if (!(oldBounds.width() < newBounds.width() || oldBounds.height() < newBounds.height())) {
                animator.setStartDelay(0);
            } else {
                animator.setStartDelay(ANIMATION_START_DELAY);
            }
            animator.alpha(1);

            // animate() returns the same animator as above, so the start delay set there still
            // applies.
            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(1)
                    .withEndAction(new FadeStrategyResetBubbleRunnable(this, view));
        }

        @Override
        public final void animateRemove(Rect bounds, View view, int index) {
            prepareView(view);

            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(0)
                    .withEndAction(new FadeStrategyHideBubbleRunnable(this, view));
        }

        @Override
        public final void animateMove(Rect oldBounds, Rect newBounds, View view, Rect sourceBounds) {
            prepareView(view);
            view.setX(sourceBounds.left);
            view.setY(sourceBounds.top);
            ViewPropertyAnimator animator = view.animate();
            if (!oldBounds.equals(newBounds) && oldBounds.width() >= newBounds.width() && oldBounds.height() >= newBounds.height()) {
                animator.setStartDelay(ANIMATION_START_DELAY);
            } else {
                animator.setStartDelay(0);
            }
            animator.setDuration(ANIMATION_DURATION);
            animator
                    .translationX(0)
                    .translationY(0)
                    .withEndAction(new FadeStrategyShowBubbleRunnable(this, view));
        }

        @Override
        public final void animateContainer(Rect current, Rect next) {
            boundsAnimator.setObjectValues(current, next);
            if (!current.equals(next) && current.width() >= next.width() && current.height() >= next.height()) {
                boundsAnimator.setStartDelay(ANIMATION_START_DELAY);
            } else {
                boundsAnimator.setStartDelay(0);
            }
            boundsAnimator.setDuration(ANIMATION_DURATION);
            boundsAnimator.start();
        }
    }

    /**
     * Used to expand to multi-row. An added button starts row * stepSize lower, which is the first
     * row's level, and slides up while fading in.
     */
    final class SlideStrategy
            extends
            BaseAnimationStrategy {
        @Override
        public final void animateAdd(Rect oldBounds, Rect newBounds, View view, int index) {
            prepareView(view);

            view.setAlpha(0);
            view.setTranslationY(stepSize * index);

            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(1)
                    .translationY(0)
                    .withEndAction(new SlideStrategyResetBubbleRunnable(this, view));
        }

        @Override
        public final void animateRemove(Rect bounds, View view, int index) {
            prepareView(view);

            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(0)
                    .withEndAction(new SlideStrategyHideBubbleRunnable(this, view));
        }
    }

    /**
     * Used to collapse back to one row: removed buttons slide down row * stepSize onto the first
     * row while fading out.
     */
    final class DropStrategy
            extends
            BaseAnimationStrategy {
        @Override
        public final void animateAdd(Rect oldBounds, Rect newBounds, View view, int index) {
            prepareView(view);
            view.setVisibility(VISIBLE);
            view.setAlpha(0);
            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(1)
                    .withEndAction(new DropStrategyResetBubbleRunnable(this, view));
        }

        @Override
        public final void animateRemove(Rect bounds, View view, int index) {
            prepareView(view);

            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(0)
                    .translationY(stepSize * index)
                    .withEndAction(new DropStrategyHideBubbleRunnable(this, view));
        }
    }

    /**
     * Used for soft hiding. Removed buttons travel toward the centre cell of the new container's
     * bottom row as they fade, while added ones only fade in.
     */
    final class MoveStrategy
            extends
            BaseAnimationStrategy {
        @Override
        public final void animateAdd(Rect oldBounds, Rect newBounds, View view, int index) {
            prepareView(view);
            view.setAlpha(0);
            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(1)
                    .withEndAction(new MoveStrategyResetBubbleRunnable(this, view));
        }

        @Override
        public final void animateRemove(Rect bounds, View view, int index) {
            prepareView(view);
            float x = bounds.left + bounds.width() / 2.0f - buttonSize / 2.0f;
            float y = bounds.bottom - buttonSize - buttonGap;
            // The offsets are measured from the view's on-screen position, which prepareView has
            // just reset to its laid-out place.
            float dx = x - view.getX();
            float dy = y - view.getY();
            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(0)
                    .translationX(dx)
                    .translationY(dy)
                    .withEndAction(new MoveStrategyHideBubbleRunnable(this, view));
        }
    }

    /**
     * Applies every change at once and calls the transition-finished callbacks synchronously, so
     * animatingViews and the bubble are updated before applyLayout returns.
     */
    private final class InstantStrategy
            extends
            BaseAnimationStrategy {
        @Override
        public final void animateAdd(Rect oldBounds, Rect newBounds, View view, int index) {
            view.setVisibility(VISIBLE);
            prepareView(view);
            onViewAddTransitionFinished(view);
        }

        @Override
        public final void animateRemove(Rect bounds, View view, int index) {
            view.setVisibility(GONE);
            prepareView(view);
            onViewRemoveTransitionFinished(view);
        }

        @Override
        public final void animateMove(Rect oldBounds, Rect newBounds, View view, Rect sourceBounds) {
            view.setVisibility(VISIBLE);
            prepareView(view);
            onViewMoveTransitionFinished(view);
        }

        @Override
        public final void animateContainer(Rect current, Rect next) {
            // Ends any running container animation before setting the bounds directly.
            boundsAnimator.end();
            setBounds(next);
        }
    }
}
