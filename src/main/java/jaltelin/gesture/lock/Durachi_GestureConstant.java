/*
 * Names the single saved gesture that the gesture lock screen checks its recognitions against.
 */
package jaltelin.gesture.lock;

/**
 * The entry name under which the user's gesture is kept in the gesture library file.
 */
public class Durachi_GestureConstant {
    public static final String GesterName = "applock_gesture";
}
