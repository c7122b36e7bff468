/*
 * Argument type built from a form answer and a chat, exposing no accessors.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;

public class FormAnswerChatArg {

    public FormAnswerChatArg(ModelFormAnswer answer, ModelChat chat){
    }
}
