// Stand-in for the platform's CPVD provider SDK (com.xuehai.provider): a small local copy of the members this
// app calls. Holds the authority of the content provider that serves the platform user.
package com.xuehai.provider.constants;

public class AuthorityUris {
    private static volatile String authority = "com.xuehai.cpvd.provider";

    public static void setAuthorityUris(String authority) {
        AuthorityUris.authority = authority;
    }

    public static String getAuthority() {
        return authority;
    }
}
