/* Stand-in for the card-stack library: how a swipe started from code moves the card. */
package com.yuyakaido.android.cardstackview;

import android.view.animation.Interpolator;

/**
 * The stand-in's stack does not animate, so only the direction is kept; duration and
 * interpolator are accepted and have no effect.
 */
public class SwipeAnimationSetting {

    private final Direction direction;

    private SwipeAnimationSetting(Direction direction) {
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }

    public static class Builder {
        private Direction direction = Direction.Right;

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDuration(int duration) {
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction);
        }
    }
}
