package jaltelin.patternlock.activity;

// PLACEHOLDER: replaced by the real screen before landing.
public class Durachi_SavePatternLockActivty extends android.app.Activity {
}
