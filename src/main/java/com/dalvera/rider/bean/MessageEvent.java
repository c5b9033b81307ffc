/*
 * Carries an event payload in one of several shapes: a text message, a state code, one or two
 * generic values, or a PostDataBean, each set by its own constructor. Fields a constructor skips
 * stay null, or 0 for stateCode, and every field stays public and settable afterwards.
 */
package com.dalvera.rider.bean;

public class MessageEvent<T, E> {
    public T message1;
    public E message2;
    public String message;
    public int stateCode;
    public PostDataBean bean;


    /**
     * A bare null argument matches both this and the PostDataBean constructor and fails to compile
     * as ambiguous; a cast selects one.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    public PostDataBean getBean() {
        return bean;
    }

    public String getMessage() {
        return message;
    }

    public T getMessage1() {
        return message1;
    }

    public E getMessage2() {
        return message2;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setBean(PostDataBean bean) {
        this.bean = bean;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage1(T message1) {
        this.message1 = message1;
    }

    public void setMessage2(E message2) {
        this.message2 = message2;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public MessageEvent(int stateCode) {
        this.stateCode = stateCode;
    }

    public MessageEvent(T message1, int stateCode) {
        this.message1 = message1;
        this.stateCode = stateCode;
    }

    public MessageEvent(T message1, E message2, int stateCode) {
        this.message1 = message1;
        this.message2 = message2;
        this.stateCode = stateCode;
    }

    public MessageEvent(PostDataBean bean) {
        this.bean = bean;
    }
}
