package jaltelin.applo.ckerapps;

// PLACEHOLDER: replaced by the real screen before landing.
public class Durachi_AppUninstallPreventActivity extends android.app.Activity {
}
