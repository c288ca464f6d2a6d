package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

/**
 * Result of placing or simulating content: how much was placed, where, and the leading of the
 * current line.
 */
public class PositionResult {

	public enum State {
		NO_CONTENT, CONTENT_PART, FULL_CONTENT
	}

	private State state;
	private XFARectangle rectangle;
	private float currentLeading;

	public PositionResult(State state) {
		this.state = state;
	}

	public PositionResult(State state, XFARectangle rectangle) {
		this.state = state;
		this.rectangle = rectangle;
	}

	public PositionResult(State state, XFARectangle rectangle, float currentLeading) {
		this(state, rectangle);
		this.currentLeading = currentLeading;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public XFARectangle getRectangle() {
		return rectangle;
	}

	public float getCurrentLeading() {
		return currentLeading;
	}
}
