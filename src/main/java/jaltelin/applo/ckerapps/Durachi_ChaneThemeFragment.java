package jaltelin.applo.ckerapps;

// PLACEHOLDER: replaced by the real screen before landing.
public class Durachi_ChaneThemeFragment extends android.support.v4.app.Fragment {
    public Durachi_ChaneThemeFragment(android.app.Activity activity) {
    }
}
