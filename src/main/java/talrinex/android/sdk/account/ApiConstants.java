package talrinex.android.sdk.account;

/** {@hide} */
public class ApiConstants {
    /**
     * The pay server's first host label, after a leading character that PayApi drops: PayApi
     * builds "pay.payhost.example" from it ("pay.testhost.example" in debug).
     */
    public static final String HOST = "/pay";
}
