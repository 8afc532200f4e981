// Stand-in for the host program's PasswordManager.
package com.ur.polyscope.security;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Singleton;

/** The passwords that guard parts of the program. The safety password comes from the setting safety.password. */
@Singleton
public class PasswordManager {

    public enum Lock {
        SAFETY
    }

    private final Map<Lock, String> passwords = new EnumMap<Lock, String>(Lock.class);

    public PasswordManager() {
        setPassword(Lock.SAFETY, System.getProperty("safety.password"));
    }

    public synchronized boolean isPasswordDefined(Lock lock) {
        return passwords.containsKey(lock);
    }

    public synchronized boolean verifyPassword(Lock lock, String password) {
        return passwords.containsKey(lock) && passwords.get(lock).equals(password);
    }

    /** A null or empty password removes it. */
    public synchronized void setPassword(Lock lock, String password) {
        if (password == null || password.isEmpty()) {
            passwords.remove(lock);
        } else {
            passwords.put(lock, password);
        }
    }
}
