package com.ralnevan.unity.core.bridge;

public class CommandResult {
    public int retCode;
    public String retValue;

    public CommandResult() {
        this.retCode = 0;
    }

    /**
     * The result code is just the value passed in, for example 9 for Command.ERROR.
     */
    public CommandResult(int retCode) {
        this.retCode = retCode;
    }
}
