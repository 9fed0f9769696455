/* Stand-in for the like-button library: told when a LikeButton is tapped on or off. */
package com.like;

public interface OnLikeListener {

    /** The button became liked. */
    void b(LikeButton likeButton);

    /** The button became unliked. */
    void a(LikeButton likeButton);
}
