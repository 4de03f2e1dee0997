/*
 * Chat message with its text and a right flag, both set once in the constructor.
 */
package com.calvolia.halisaha.pojos;

public class Message {

    private String message;
    private boolean right;

    public Message(String message, boolean right) {
        this.message = message;
        this.right = right;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRight() {
        return right;
    }

}
