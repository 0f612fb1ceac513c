package jaltelin.applo.ckerapps;

// PLACEHOLDER: replaced by the real screen before landing.
public class Durachi_AboutusActivity extends android.app.Activity {
}
