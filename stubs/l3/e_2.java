package l3;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Library adapter: androidx.dynamicanimation.animation.SpringAnimation (a final class, wrapped)
 * under the short name the code uses.
 */
public class e_2 extends b_2 {
    private final SpringAnimation animation;

    public e_2(View view, DynamicAnimation.ViewProperty property, float finalPosition) {
        animation = new SpringAnimation(view, property, finalPosition);
    }

    @Override
    public b_2 m(float startVelocity) {
        animation.setStartVelocity(startVelocity);
        return this;
    }

    /** getSpring */
    public SpringForce t() {
        return animation.getSpring();
    }

    /** start */
    public void p() {
        animation.start();
    }
}
