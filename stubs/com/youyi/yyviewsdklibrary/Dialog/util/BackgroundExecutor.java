// Stand-in for the maker's view library (not served): runs a task off the main thread.
package com.youyi.yyviewsdklibrary.Dialog.util;

public class BackgroundExecutor {
    public static void execute(Runnable runnable) {
        new Thread(runnable).start();
    }
}
