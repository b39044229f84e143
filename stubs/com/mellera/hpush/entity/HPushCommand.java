// Stand-in for the push library's command result record (register, bind ...).
package com.mellera.hpush.entity;

public class HPushCommand {
    private final String command;
    private final int resultCode;

    public HPushCommand(String command, int resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public int getResultCode() {
        return resultCode;
    }
}
