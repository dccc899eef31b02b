package com.online.messenger.scanner;

/**
 * Plain holder for a message's text and detail. Both are null until set.
 */
public class MessageInfo {

    String text;
    String detail;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
