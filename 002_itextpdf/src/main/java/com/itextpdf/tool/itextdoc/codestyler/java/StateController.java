package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.exceptions.RuntimeWorkerException;
import com.itextpdf.tool.xml.parser.State;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each JavaState to one State instance; all instances share the same context.
 */
public class StateController {

    private State currentState;

    private final Map<JavaState, State> hashMap;

    public StateController(final JavaCodeStyleContext ctx) {
        hashMap = new HashMap<JavaState, State>();
        hashMap.put(JavaState.ANNOTATION, new Annotation(ctx));
        hashMap.put(JavaState.JAVADOC, new JavadocState(ctx));
        hashMap.put(JavaState.LONGCOMMENT, new LongComment(ctx));
        hashMap.put(JavaState.MULTILINE_COMMENT, new MultiLineComment(ctx));
        hashMap.put(JavaState.NORMAL, new NormalState(ctx));
        hashMap.put(JavaState.SINGLE_COMMENT, new SingleComment(ctx));
        hashMap.put(JavaState.JAVADOC_ASTERIX, new JavadocAsterix(ctx));
        hashMap.put(JavaState.COMMENT, new Comment(ctx));
        hashMap.put(JavaState.TEXT, new TextState(ctx));
        hashMap.put(JavaState.MULTILINE_COMMENT_ASTERIX, new MultilineCommentAsterix(ctx));
    }

    /**
     * Null until setCurrentState has been called.
     */
    public State getCurrentState() {
        return this.currentState;
    }

    /**
     * Throws for keys without a registered State, such as KEYWORD. On failure, currentState has
     * already been set to null.
     */
    public void setCurrentState(final JavaState key) {
        this.currentState = hashMap.get(key);
        if (null == currentState) {
            throw new RuntimeWorkerException(String.format("No state with key %s", key));
        }
    }

}
