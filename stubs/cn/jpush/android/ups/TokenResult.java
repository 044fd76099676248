package cn.jpush.android.ups;

/**
 * Stand-in for the JPush SDK (no push server here):  a registration result; return code 0 is success.
 */
public class TokenResult {
    private final int returnCode;
    private final String token;

    public TokenResult(int returnCode, String token) {
        this.returnCode = returnCode;
        this.token = token;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenResult{returnCode=" + returnCode + ", token='" + token + "'}";
    }
}
