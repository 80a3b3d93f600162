/*
 * A TextureView that forwards its surface lifecycle, layout bounds and touch input to native code
 * through the notify* methods. It first converts every pixel value to density-independent units by
 * passing the inverse display density to scaleCoord. The constructor registers the view as its own
 * surface, layout, touch and key listener and starts it hidden, and stopCallbacks undoes those
 * registrations. The static *OnUiThread helpers work the other way: they turn dip values into
 * pixels, post the view change to the activity's UI thread as a FutureTask and block the caller
 * until it finishes.
 */
package com.mibevo.LmiUi;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class LmiWindow extends TextureView implements TextureView.SurfaceTextureListener, View.OnLayoutChangeListener, View.OnTouchListener, View.OnKeyListener {
    /**
     * State codes sent to notifyTouchEvent: start for a finger going down, move for motion, stop
     * for a finger lifting or a cancelled gesture.
     */
    private static final int LMI_TOUCHSTATE_START = 0;
    private static final int LMI_TOUCHSTATE_MOVE = 1;
    private static final int LMI_TOUCHSTATE_STOP = 2;
    
    private static String TAG = "LmiWindow";

    private long nativePtr = 0;
    
    /**
     * Counter for the pre-API-17 id fallback; starts at 1 so no generated id is 0.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    
    /**
     * Compare-and-set loop: reads the current value, computes the next one and retries if another
     * thread advanced the counter first. The value read is returned. At 0x00FFFFFF the next value
     * would be 0x01000000, which is over the limit, so the counter wraps to 1 and this call
     * returns 0x00FFFFFF.
     */
    private static int generateViewIdFallback() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
    
    public LmiWindow(Context context, long nativePtr) {
        super(context);
        
        this.nativePtr = nativePtr;
        
        // View.generateViewId exists from API 17; older platforms use the local generator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.setId(View.generateViewId());
        } else {
            this.setId(generateViewIdFallback());
        }
        
        this.setSurfaceTextureListener(this);
        this.addOnLayoutChangeListener(this);
        this.setOnTouchListener(this);
        this.setOnKeyListener(this);
        
        // start hidden
        this.setVisibility(View.GONE);
        
        Log.d(TAG, "LmiWindow constructed in Java");
    }
    
    /**
     * Removes all four listener registrations made by the constructor, so none of the callbacks
     * below fires for this view afterwards.
     */
    public void stopCallbacks() {
        this.setSurfaceTextureListener(null);
        this.removeOnLayoutChangeListener(this);
        this.setOnTouchListener(null);
        this.setOnKeyListener(null);
    }
    
    //SurfaceTextureListener
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "Surface texture available: " + width + "x" + height);
        
        // Pixels are multiplied by the inverse density. For example, 1080 px at density 2.625
        // gives 1080 × 0.381 ≈ 411.4, which rounds to 411 dip.
        final float pixelDensity = getPixelDensity();
        final float pixelDensityInverse = 1 / pixelDensity;
        
        notifySurfaceTextureAvailable(scaleCoord(width, pixelDensityInverse),
                scaleCoord(height, pixelDensityInverse));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        notifySurfaceTextureDestroyed();
        Log.d(TAG, "Surface texture destroyed");
        // Returning true lets TextureView release the SurfaceTexture once this returns; native
        // code is told about the destruction first.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        //scaled to dip
        final float pixelDensity = getPixelDensity();
        final float pixelDensityInverse = 1 / pixelDensity;
        
        int dipWidth = scaleCoord(width, pixelDensityInverse);
        int dipHeight = scaleCoord(height, pixelDensityInverse);
        
        Log.d(TAG, "Surface texture size changed: " + width + "x" + height + " px = "
                + dipWidth + "x" + dipHeight + " dip");
        
        notifySurfaceTextureSizeChanged(dipWidth, dipHeight);
    }

    /**
     * New frames are not forwarded; only size and lifecycle reach native code.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
    
    //OnLayoutChangeListener
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The view registers itself as the only listener, so any other source is rejected.
        if (v != this) {
            throw new IllegalArgumentException("only want to listen for my own layout changes");
        }
        
        final float pixelDensity = getPixelDensity();
        final float pixelDensityInverse = 1 / pixelDensity;
        
        // Width and height come from the bounds; left and top are relative to the parent and are
        // passed on in dip as they are.
        int pxWidth = right - left;
        int pxHeight = bottom - top;
        int pxLeft = left;
        int pxTop = top;
        
        int dipWidth = scaleCoord(pxWidth, pixelDensityInverse);
        int dipHeight = scaleCoord(pxHeight, pixelDensityInverse);
        int dipLeft = scaleCoord(pxLeft, pixelDensityInverse);
        int dipTop = scaleCoord(pxTop, pixelDensityInverse);

        //convert bounds to dip for LMI
        Log.d(TAG, "Layout changed: " + pxWidth + "x" + pxHeight + "@" + pxLeft + "," + pxTop
                + " px = " + dipWidth + "x" + dipHeight + "@" + dipLeft + "," + dipTop + " dip");
        
        notifyLayoutChanged(dipWidth, dipHeight, dipLeft, dipTop);
    }
    
    //OnTouchListener
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != this) {
            throw new IllegalArgumentException("only want to listen for my own touch events");
        }

        final int rawAction = event.getAction();
        // The mask removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        final int actionMask = rawAction & MotionEvent.ACTION_MASK;
        
        final float pixelDensity = getPixelDensity();
        final float pixelDensityInverse = 1 / pixelDensity;
       
        int state, pointerId, x, y;
        
        switch (actionMask) {
        case MotionEvent.ACTION_DOWN:
            //only single finger events come across here
            state = LMI_TOUCHSTATE_START;
            // An ACTION_DOWN event has a single pointer, at index 0.
            pointerId = event.getPointerId(0);
            x = scaleCoord((int)(event.getX()), pixelDensityInverse);
            y = scaleCoord((int)(event.getY()), pixelDensityInverse);
            
            notifyTouchEvent(pointerId, state, x, y);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            //only additional finger down events come across here
            state = LMI_TOUCHSTATE_START;
            // The index sits in the high byte of the action. For a second finger down, the raw
            // action is 0x0105; masking gives 0x0100, and shifting by 8 gives index 1.
            int actionPointerIndexDown =
                    (rawAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                    MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // Native code is given the pointer id, which stays stable for a finger across events,
            // rather than the index, which can change.
            pointerId = event.getPointerId(actionPointerIndexDown);
            x = scaleCoord((int)(event.getX(actionPointerIndexDown)), pixelDensityInverse);
            y = scaleCoord((int)(event.getY(actionPointerIndexDown)), pixelDensityInverse);
            
            notifyTouchEvent(pointerId, state, x, y);
            break;
        case MotionEvent.ACTION_POINTER_UP:
            //only additional finger up events come across here
            state = LMI_TOUCHSTATE_STOP;
            int actionPointerIndexUp =
                    (rawAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                    MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            pointerId = event.getPointerId(actionPointerIndexUp);
            x = scaleCoord((int)(event.getX(actionPointerIndexUp)), pixelDensityInverse);
            y = scaleCoord((int)(event.getY(actionPointerIndexUp)), pixelDensityInverse);
            
            notifyTouchEvent(pointerId, state, x, y);
            break;
        case MotionEvent.ACTION_UP:
            //only single finger events come across here
            state = LMI_TOUCHSTATE_STOP;
            pointerId = event.getPointerId(0);
            x = scaleCoord((int)(event.getX()), pixelDensityInverse);
            y = scaleCoord((int)(event.getY()), pixelDensityInverse);
            
            notifyTouchEvent(pointerId, state, x, y);           
            break;
        case MotionEvent.ACTION_MOVE:
            //report every pointer of the move event
            state = LMI_TOUCHSTATE_MOVE;
            // Every pointer in the event is sent as a move, including pointers whose position did
            // not change.
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; ++i) {
                pointerId = event.getPointerId(i);
                x = scaleCoord((int)(event.getX(i)), pixelDensityInverse);
                y = scaleCoord((int)(event.getY(i)), pixelDensityInverse);
                
                notifyTouchEvent(pointerId, state, x, y);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            //gesture cancelled, stop every pointer still down
            state = LMI_TOUCHSTATE_STOP;
            int cancelCount = event.getPointerCount();
            for (int i = 0; i < cancelCount; ++i) {
                pointerId = event.getPointerId(i);
                x = scaleCoord((int)(event.getX(i)), pixelDensityInverse);
                y = scaleCoord((int)(event.getY(i)), pixelDensityInverse);
                
                notifyTouchEvent(pointerId, state, x, y);
            }
            break;
        default:
            // Unhandled actions are not consumed and reach no native code.
            return false;
        }
        
        // Returning true consumes the event, which keeps the rest of the gesture coming to this
        // listener.
        return true;
    }

    //OnKeyListener
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v != this) {
            throw new IllegalArgumentException("only want to listen for my own key events");
        }
        // Key events are never consumed, so they continue to the view's normal key handling.
        return false;
    }
    
    /**
     * Rounds half away from zero: 3 × 0.5 = 1.5 gives 2, and -3 × 0.5 = -1.5 gives -2. The same
     * helper converts px to dip when given the inverse density and dip to px when given the
     * density.
     */
    private static int scaleCoord(int coord, float scale) {
        float f = coord * scale;
        return (f > 0) ? (int)(f + 0.5) : (int)(f - 0.5);
    }

    /* Notification from Java to native */
    public native void notifySurfaceTextureAvailable(int dipWidth, int dipHeight);
    public native void notifySurfaceTextureDestroyed();
    public native void notifySurfaceTextureSizeChanged(int dipWidth, int dipHeight);
    public native void notifyLayoutChanged(int dipWidth, int dipHeight, int dipLeft, int dipTop);
        
    /**
     * Coordinates come from MotionEvent.getX and getY, so they are relative to this view, not to
     * the screen.
     */
    public native void notifyTouchEvent(int pointerId, int state, int dipX, int dipY);

    //view related helpers
    static public float getPixelDensity(View view) {
        return view.getResources().getDisplayMetrics().density;
    }
    
    static public float getPixelDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }
    
    /**
     * Falls back from the view's resources to the context's resources, and finally to 1.0 when
     * both report a density of zero.
     */
    static public float getPixelDensity(View v, Context ctx) {
        // if the view does not return the density try to query the context
        
        float pixelDensity = getPixelDensity(v);
        if (pixelDensity != 0.0) return pixelDensity;
        
        pixelDensity = getPixelDensity(ctx);
        if (pixelDensity != 0.0) return pixelDensity;
        
        Log.w(TAG, "Couldn't get pixel density");
        return 1.0f;
    }
    
    /**
     * Uses only the view's own resources, without the context fallback of the two-argument
     * version.
     */
    public float getPixelDensity() {
        return getPixelDensity(this);
    }
    
    static public void setContentViewOnUiThread(Activity activity, final View view,
            final int dipWidth, final int dipHeight, final int dipLeft, final int dipTop)
            throws InterruptedException, ExecutionException {
        // Density and layout params are computed on the calling thread before posting, whereas the
        // other helpers compute them inside the runnable on the UI thread.
        final float pixelDensity = getPixelDensity(view, activity);
        
        // For example, 360 dip at density 3.0 becomes 1080 px.
        final int pxWidth = scaleCoord(dipWidth, pixelDensity);
        final int pxHeight = scaleCoord(dipHeight, pixelDensity);

        final ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(pxWidth, pxHeight);
        
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Replaces the activity's whole content with this view, then positions it in
                // pixels.
                activity.setContentView(view, layoutParams);
                view.setLeft(scaleCoord(dipLeft, pixelDensity));
                view.setTop(scaleCoord(dipTop, pixelDensity));
            }
        };
        
        // The FutureTask lets the caller wait; get rethrows any exception from the runnable as an
        // ExecutionException. runOnUiThread runs the task at once when already on the UI thread,
        // so get then returns without blocking.
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        activity.runOnUiThread(task);
        task.get(); // wait for finish
    }
    
    static public void addViewOnUiThread(Activity activity,
            final ViewGroup ctx, final View view,
            final int dipWidth, final int dipHeight, final int dipLeft, final int dipTop)
            throws InterruptedException, ExecutionException {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Density is read from the parent group, with the activity as fallback.
                float pixelDensity = getPixelDensity(ctx, activity);

                int pxWidth = scaleCoord(dipWidth, pixelDensity);
                int pxHeight = scaleCoord(dipHeight, pixelDensity);
                
                ctx.addView(view, pxWidth, pxHeight);
                view.setLeft(scaleCoord(dipLeft, pixelDensity));
                view.setTop(scaleCoord(dipTop, pixelDensity));
            }
        };
        
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        activity.runOnUiThread(task);
        task.get(); // wait for finish
    }
    
    static public void setVisibilityOnUiThread(Activity activity,
            final View view, final int visibility)
            throws InterruptedException, ExecutionException {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        };
        
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        activity.runOnUiThread(task);
        task.get(); //wait for finish
    }
    
    static public void setPositionOnUiThread(Activity activity,
            final View view,
            final int dipWidth, final int dipHeight, final int dipLeft, final int dipTop)
            throws InterruptedException, ExecutionException {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                float pixelDensity = getPixelDensity(view, activity);

                int pxWidth = scaleCoord(dipWidth, pixelDensity);
                int pxHeight = scaleCoord(dipHeight, pixelDensity);
                
                // Updates the view's existing layout params, so the view must already have them,
                // as it does after addViewOnUiThread or setContentViewOnUiThread.
                ViewGroup.LayoutParams layoutParameters = view.getLayoutParams();
                layoutParameters.width = pxWidth;
                layoutParameters.height = pxHeight;
                
                view.setLayoutParams(layoutParameters);
                view.setLeft(scaleCoord(dipLeft, pixelDensity));
                view.setTop(scaleCoord(dipTop, pixelDensity));
            }
        };
        
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        activity.runOnUiThread(task);
        task.get(); //wait for finish
    }
    
    static public void removeViewOnUiThread(Activity activity, final View view)
            throws InterruptedException, ExecutionException {
        Runnable r = new Runnable() {
            public void run() {
                // The parent is cast to ViewGroup, so the view must currently be attached to one.
                ViewGroup parent = (ViewGroup)view.getParent();
                parent.removeView(view);
            }
        };
        
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        activity.runOnUiThread(task);
        task.get(); // wait for finish
    }
    
}
