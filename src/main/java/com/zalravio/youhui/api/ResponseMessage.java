/*
 * Generic envelope wrapping each API payload with a status code, message and server time.
 */
package com.zalravio.youhui.api;

import java.io.Serializable;

import lombok.Data;

/**
 * 统一返回的response
 */
@Data
public class ResponseMessage<T> implements Serializable {
    private String message;

    private int code;

    private long time;

    private T data;
}
