package com.dorronex.tv_erge;

import java.security.Permission;

/**
 * The host's part for System.exit in tests: the app's exit is caught, so that the JVM that runs
 * the tests lives on, and its status is handed back.
 */
public final class ExitTrap
{
    /** Runs the action and returns the status the app exited with, or null if it did not exit. */
    @SuppressWarnings("removal")
    public static Integer run(Runnable action)
    {
        Integer[] status = new Integer[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int code)
            {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try
        {
            action.run();
        }
        catch (SecurityException exited)
        {
            // the app ended its process here
        }
        finally
        {
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
