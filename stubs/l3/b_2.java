package l3;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Library adapter: androidx.dynamicanimation.animation.DynamicAnimation under the short name the
 * code uses; {@code n} is the TRANSLATION_Y view property.
 */
public abstract class b_2 {
    public static final DynamicAnimation.ViewProperty n = DynamicAnimation.TRANSLATION_Y;

    /** setStartVelocity */
    public abstract b_2 m(float startVelocity);
}
