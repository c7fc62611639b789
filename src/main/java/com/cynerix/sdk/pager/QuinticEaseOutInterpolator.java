/*
 * Ease-out curve 1+(f-1)^5 that starts fast and settles at 1; for example, 0.5 maps to 0.96875.
 */
package com.cynerix.sdk.pager;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator
    implements Interpolator
{

    QuinticEaseOutInterpolator()
    {
    }

    @Override
    public float getInterpolation(float f)
    {
        f--;
        return 1.0F + f * f * f * f * f;
    }
}
