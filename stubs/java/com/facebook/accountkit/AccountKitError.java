// Stand-in for Facebook Account Kit (com.facebook.accountkit.AccountKitError): an Account Kit failure and its type.
package com.facebook.accountkit;

public class AccountKitError {

    public enum Type {
        /**
         * Account Kit defines more types than this one, such as network and server errors.
         */
        LOGIN_INVALIDATED("No account is signed in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
