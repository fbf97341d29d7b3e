package com.jkds.permission;

import java.util.List;

/**
 * Stand-in for the com.jkds.permission library, which no registry serves: the result callback of
 * a permission request.
 */
public interface OnPermission {
    /** Some or all permissions are granted; all is true when every requested one is. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions are denied; never is true when the system will not ask again. */
    void noPermission(List<String> denied, boolean never);
}
