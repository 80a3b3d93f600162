/*
 * Stateless shared click listener for CheckableImageView that ignores which view was clicked and
 * calls the view class's static onDefaultClick.
 */
package com.mibevo.neomobile.view;

/*package-private*/ final class CheckableImageDefaultListener implements CheckableImageView.OnImageClickListener {
    static final CheckableImageView.OnImageClickListener INSTANCE = new CheckableImageDefaultListener();

    private CheckableImageDefaultListener(){}

    @Override
    public final void onClick(CheckableImageView imageView) {
        CheckableImageView.onDefaultClick();
    }
}
