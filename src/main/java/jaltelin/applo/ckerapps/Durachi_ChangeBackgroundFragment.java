package jaltelin.applo.ckerapps;

// PLACEHOLDER: replaced by the real screen before landing.
public class Durachi_ChangeBackgroundFragment extends android.support.v4.app.Fragment {
    public Durachi_ChangeBackgroundFragment(android.app.Activity activity) {
    }
}
