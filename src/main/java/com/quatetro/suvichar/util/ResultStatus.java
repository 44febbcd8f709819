package com.quatetro.suvichar.util;

/**
 * The outcome of a background task: success, or an error with the title and message of the
 * dialog that reports it.
 */
public class ResultStatus
{
    private boolean success;
    private String statusMessage;
    private String dialogTitle;

    /**
     * Leaves the message and title null, so a failure needs errorResult.
     */
    public ResultStatus(boolean success)
    {
        this.success = success;
    }

    /**
     * Takes the message first and then the title, the reverse of the dialog's order.
     */
    public static ResultStatus errorResult(String statusMessage, String dialogTitle)
    {
        ResultStatus resultStatus = new ResultStatus(false);
        resultStatus.statusMessage = statusMessage;
        resultStatus.dialogTitle = dialogTitle;
        return resultStatus;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    public String getDialogTitle()
    {
        return dialogTitle;
    }
}
