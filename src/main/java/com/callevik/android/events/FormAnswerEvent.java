/*
 * Event carrying a form answer with an untyped payload and a string tag, all fixed at
 * construction. The action is not a constructor argument. It stays null until setAction is called,
 * so getAction returns null unless a sender set it first.
 */
package com.callevik.android.events;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelFormAnswer;

public class FormAnswerEvent {

    Action action;
    ModelFormAnswer answer;
    Object payload;
    String tag;

    public FormAnswerEvent(ModelFormAnswer answer, Object payload, String tag){
        this.answer = answer;
        this.payload = payload;
        this.tag = tag;
    }

    public Action getAction() {
        return action;
    }

    public Object getPayload() {
        return payload;
    }

    public String getTag() {
        return tag;
    }

    public ModelFormAnswer getAnswer() {
        return answer;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
