/*
 * Mutable state of one jump bar button: its type, icon, and visible, enabled, checked and counter
 * values, which JumpBarContent changes in place. Equality and hashing cover only the type and
 * these state values, so two elements that differ just in icon, hasIcon or index are equal.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarContent.ElementType;

import java.util.Objects;

/**
 * Represents Element of JumpBar
 */
public final class JumpBarElement {
    boolean alwaysVisible;

    boolean visible;

    boolean enabled;

    boolean checked;

    int counter;

    int iconRes;

    ElementType elementId;

    boolean hasIcon;

    int index;

    /**
     * A new element starts visible, enabled, unchecked and not alwaysVisible, with counter 0;
     * index is not set here and stays 0.
     */
    JumpBarElement(ElementType elementID, int iconResId) {
        this.iconRes = iconResId;
        this.elementId = elementID;
        this.alwaysVisible = false;
        this.enabled = true;
        this.checked = false;
        this.hasIcon = true;
        this.visible = true;
        this.counter = 0;
    }

    JumpBarElement(ElementType elementId) {
        // An icon resource is still stored, but hasIcon is then cleared to mark the element as
        // having no icon.
        this(elementId, R.drawable.participant_icon);
        this.hasIcon = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            JumpBarElement that = (JumpBarElement) other;

            return this.alwaysVisible == that.alwaysVisible &&
                    this.visible == that.visible &&
                    this.enabled == that.enabled &&
                    this.checked == that.checked &&
                    this.counter == that.counter &&
                    this.elementId == that.elementId;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same fields equals compares, which keeps the two consistent.
        // Because those fields are mutable, the hash changes whenever the state does, so an
        // element must not be changed while it sits in a hash-based set or serves as a map key.
        return Objects.hash(this.elementId, this.alwaysVisible, this.visible, this.enabled, this.checked, this.counter);
    }

    @Override
    public final String toString() {
        return "JumpBarElement{mElementID=" +
                this.elementId +
                ", mIsAlwaysVisible=" +
                this.alwaysVisible +
                ", mIsVisible=" +
                this.visible +
                ", mIsEnabled=" +
                this.enabled +
                ", mIsChecked=" +
                this.checked +
                ", mCounter=" +
                this.counter +
                '}';
    }
}
