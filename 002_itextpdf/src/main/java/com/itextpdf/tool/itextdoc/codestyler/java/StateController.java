/*
 * Holds one handler per highlighter state, all sharing the same context, and switches the current
 * handler by key.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.exceptions.RuntimeWorkerException;
import com.itextpdf.tool.xml.parser.State;

import java.util.HashMap;
import java.util.Map;

public class StateController {

    /**
     * Null until setCurrentState is first called.
     */
    private State currentState;

    private final Map<JavaState, State> states;

    public StateController(final JavaCodeStyleContext ctx) {
        // Each handler is created once here, so state kept inside a handler, such as TextState's
        // escape flag, lasts across state switches.
        states = new HashMap<JavaState, State>();
        states.put(JavaState.ANNOTATION, new Annotation(ctx));
        states.put(JavaState.JAVADOC, new JavadocState(ctx));
        states.put(JavaState.LONGCOMMENT, new LongComment(ctx));
        states.put(JavaState.MULTILINE_COMMENT, new MultiLineComment(ctx));
        states.put(JavaState.NORMAL, new NormalState(ctx));
        states.put(JavaState.SINGLE_COMMENT, new SingleComment(ctx));
        states.put(JavaState.JAVADOC_ASTERIX, new JavadocAsterix(ctx));
        states.put(JavaState.COMMENT, new Comment(ctx));
        states.put(JavaState.TEXT, new TextState(ctx));
        states.put(JavaState.MULTILINE_COMMENT_ASTERIX, new MultilineCommentAsterix(ctx));
    }

    public State getCurrentState() {
        return this.currentState;
    }

    public void setCurrentState(final JavaState key) {
        this.currentState = states.get(key);
        // A key without a handler, such as KEYWORD, fails here instead of leaving a null state for
        // the next process call.
        if (null == currentState) {
            throw new RuntimeWorkerException(String.format("No state with key %s", key));
        }
    }

}
