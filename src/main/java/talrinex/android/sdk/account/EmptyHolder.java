package talrinex.android.sdk.account;

/** {@hide} */
public class EmptyHolder {
    
}
