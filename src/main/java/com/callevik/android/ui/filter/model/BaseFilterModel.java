/*
 * setChildren copies the parent's key, map and associated object into each child, and later
 * changes to the map or the object are pushed down through every descendant. setKey is not pushed
 * down, so the key must be set before setChildren.
 */
package com.callevik.android.ui.filter.model;

import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row of a filter column. A label row leads to its children (the views that take the answer
 * in the next column); the children answer under the label's key in the answer map that the label
 * shares with them, so the label reads back what was entered in its views.
 */
public abstract class BaseFilterModel implements Serializable {

    private String key;
    private Object associatedObject;
    /**
     * Null until a map is set or setAnswer creates one.
     */
    private HashMap<String, String> answerHashMap;
    private ArrayList<BaseFilterModel> children = new ArrayList<>();

    public BaseFilterModel() {
    }

    public BaseFilterModel(String key) {
        this.key = key;
    }

    public abstract FilterModelType getFilterModelType();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    /** The object (a schema property) is handed on to the children, whose views read it. */
    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
        for (BaseFilterModel child : children) {
            child.setAssociatedObject(associatedObject);
        }
    }

    public HashMap<String, String> getAnswerHashMap() {
        return answerHashMap;
    }

    /** The map is shared with the children, so an answer given in a child is the label's answer. */
    public void setAnswerHashMap(HashMap<String, String> answerHashMap) {
        this.answerHashMap = answerHashMap;
        for (BaseFilterModel child : children) {
            child.setAnswerHashMap(answerHashMap);
        }
    }

    public ArrayList<BaseFilterModel> getChildren() {
        return children;
    }

    /** The children answer under this model's key, in its map, about its associated object. */
    public void setChildren(ArrayList<BaseFilterModel> children) {
        // A null list is stored as empty, so the loops over children never meet null.
        this.children = children != null ? children : new ArrayList<BaseFilterModel>();
        for (BaseFilterModel child : this.children) {
            child.setKey(key);
            child.setAnswerHashMap(answerHashMap);
            child.setAssociatedObject(associatedObject);
        }
    }

    public Object getAnswer() {
        // Null when no map is set or the key has no entry.
        return answerHashMap != null ? answerHashMap.get(key) : null;
    }

    /** A null answer takes the key out of the map. */
    public void setAnswer(String answer) {
        if (answerHashMap == null) {
            // A map created here belongs to this model alone: children it already has keep their
            // own map until setAnswerHashMap is called.
            answerHashMap = new HashMap<>();
        }
        if (answer == null) {
            answerHashMap.remove(key);
        } else {
            // Example: a label with key color and map M gives its child the key color and the map
            // M; the child's setAnswer of Red puts color to Red in M, and the label's getAnswer
            // then returns Red.
            answerHashMap.put(key, answer);
        }
    }

    public boolean isAnswerAdded() {
        // Tests only whether the key is present, not whether its value is non-null.
        return answerHashMap != null && answerHashMap.containsKey(key);
    }
}
