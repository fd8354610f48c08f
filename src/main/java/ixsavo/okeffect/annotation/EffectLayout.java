package ixsavo.okeffect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the layout classes that get the effect view (see EffectLayoutInject).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EffectLayout {
    /**
     * Runtime retention lets the classes be read by reflection.
     */
    Class<?>[] value();
}
