/*
 * Carries the EffectLayout annotation naming FrameLayout and RelativeLayout; @Keep stops code
 * shrinking removing it.
 */
package ixsavo.okeffect;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import ixsavo.okeffect.annotation.EffectLayout;

@Keep
@EffectLayout({FrameLayout.class, RelativeLayout.class})
class EffectLayoutInject {
    public EffectLayoutInject() {
    }
}
