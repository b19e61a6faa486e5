package com.valnedor.customer.hxim.common.net;

/**
 * Result of an IM operation, as the chat view models publish it: either the data of a success or
 * the error code and message of a failure. Screens read it through parseResource.
 */
public class Resource<T> {

    public enum Status { SUCCESS, ERROR }

    public final Status status;
    public final T data;
    public final int errorCode;
    public final String message;

    private Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int errorCode, String message) {
        return new Resource<>(Status.ERROR, null, errorCode, message);
    }
}
