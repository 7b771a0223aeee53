package com.belmerix.belmerix.belmerix.model.repository;

import androidx.annotation.Keep;

import callbacks.DataCallback;

/**
 * Base model class carrying a success message, an error
 * message, an error code and a callback
 * */
@Keep
public class MultiDataModel {

    /**
     * Holds the success message, if any
     * */
    private String successMessage;
    /**
     * Holds the error message, if any
     * */
    private String errorMessage;
    /**
     * Holds the error code, if any
     * */
    private String errorCode;
    /**
     * Field holding the callback set on this model
     * */
    private DataCallback callBack;


    /**
     * All four fields start null, so each getter returns null until its setter has been called.
     */
    public final String getErrorCode() {
        return errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final String getSuccessMessage() {
        return successMessage;
    }

    /**
     * Returns this so a caller can set the callback and keep using the model in one expression.
     */
    public final MultiDataModel setCallBack(DataCallback callBack) {
        this.callBack = callBack;
        return this;
    }

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }
}
