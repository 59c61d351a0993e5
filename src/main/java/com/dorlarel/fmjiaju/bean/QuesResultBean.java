/*
 * Pairs a question id with its answer text, both as strings, in a Serializable form.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class QuesResultBean implements Serializable {

    public String questionId;
    public String result;

}
