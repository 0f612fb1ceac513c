package jaltelin.patternlock.activity;

// PLACEHOLDER: replaced by the real screen before landing.
public class Durachi_PatternLockActivity extends android.app.Activity {
}
