/*
 * Stand-in for Google Play services' sign-in on the device, for the host (Robolectric), which has
 * no Play services: Play services count as present (GoogleApiAvailability), and GoogleAuthUtil
 * hands out an OAuth token for a Google account that the device's AccountManager holds, as the
 * YouTube upload's GoogleAccountCredential asks for it. No consent screen, no scopes checked; the
 * token only names the account. Tests load it with
 * @Config(shadows = {PlayServicesSignIn.Present.class, PlayServicesSignIn.Tokens.class},
 * instrumentedPackages = {PlayServicesSignIn.AVAILABILITY, PlayServicesSignIn.AUTH}).
 */
package stubs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

public class PlayServicesSignIn {

    public static final String AVAILABILITY = "com.google.android.gms.common.GoogleApiAvailability";
    public static final String AUTH = "com.google.android.gms.auth.GoogleAuthUtil";

    @Implements(GoogleApiAvailability.class)
    public static class Present {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(GoogleAuthUtil.class)
    public static class Tokens {
        @Implementation
        protected static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
            if (!Arrays.asList(AccountManager.get(context).getAccountsByType("com.google")).contains(new Account(accountName, "com.google"))) {
                throw new GoogleAuthException("BadUsername");
            }
            return "stand-in-token." + accountName;
        }
    }
}
