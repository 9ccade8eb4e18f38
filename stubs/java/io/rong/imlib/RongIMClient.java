// Stand-in for RongCloud IMLib: io.rong.imlib.RongIMClient (connect callbacks and their enums).
package io.rong.imlib;

public class RongIMClient {
    /**
     * Only one error code is defined here, whereas the library's enum has many.
     */
    public enum ErrorCode { NOT_INIT }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallbackEx extends ConnectCallback {
        public abstract void OnDatabaseOpened(DatabaseOpenStatus status);
    }
}
