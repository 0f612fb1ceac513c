package jaltelin.applo.ckerapps;

// PLACEHOLDER: replaced by the real screen before landing.
public class Durachi_AppIconHideActivity extends android.app.Activity {
}
