/* Stand-in for the like-button library: told when a LikeButton is tapped on or off. */
package com.like;

public interface OnLikeListener {

    /** The button became liked. */
    void liked(LikeButton likeButton);

    /** The button became unliked. */
    void unLiked(LikeButton likeButton);
}
