package jaltelin.gesture.lock;

// PLACEHOLDER: replaced by the real screen before landing.
public class Durachi_GestureLockActivity extends android.app.Activity {
}
