/*
 * Holds one big expression as two strings fixed at construction: EaseChatInputMenu shows the name
 * in its grid, and EaseCommonUtils.createExpressionMessage sends the name with the code as an
 * attribute.
 */
package com.easemob.seceaseui.domain;

/**
 * A big expression: the name sent as the message text and the code that identifies its picture.
 */
public class EaseEmojicon {

    private String identityCode;
    private String name;

    public EaseEmojicon(String identityCode, String name) {
        this.identityCode = identityCode;
        this.name = name;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public String getName() {
        return name;
    }
}
