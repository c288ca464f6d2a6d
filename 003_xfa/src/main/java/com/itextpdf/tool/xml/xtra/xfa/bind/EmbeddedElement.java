/*
 * Holds an embed value, with flags for whether it is a URI or raw data, plus a font, attributes
 * and a Positioner. It acts as an iText Element that draws nothing itself.
 */
package com.itextpdf.tool.xml.xtra.xfa.bind;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.ElementListener;
import com.itextpdf.text.Font;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmbeddedElement implements Element {

	/**
	 * Both flags are false until they are set.
	 */
	private boolean isUri;
	private boolean isRaw;
	private final String embedValue;
	private Positioner positioner;
	
	private Font font;

    /** some attributes. */
	protected HashMap<String, Object> attributes = null;
	
	public EmbeddedElement(final String embedValue) {
		this.embedValue = embedValue;
	}
	
	public boolean isUri() {
		return isUri;
	}

	public void setUri(boolean isUri) {
		this.isUri = isUri;
	}

	public boolean isRaw() {
		return isRaw;
	}

	public void setRaw(boolean isRaw) {
		this.isRaw = isRaw;
	}
	
	public String getEmbedValue() {
		return embedValue;
	}
	
	public void setFont(Font font) {
		this.font = font;
	}
	
	public Font getFont() {
		return this.font;
	}
	
	public void setAttributes(HashMap<String, Object> attributes) {
		this.attributes = attributes;
	}
	
	public HashMap<String, Object> getAttributes() {
		return this.attributes;	
	}
	
	/**
	 * Returns false without passing anything to the listener.
	 */
	@Override
	public boolean process(ElementListener listener) {
		return false;
	}

	@Override
	public int type() {
		return 666;
	}

	@Override
	public boolean isContent() {
		return false;
	}

	@Override
	public boolean isNestable() {
		return false;
	}

	/**
	 * Gives a single zero-width space chunk in the stored font. That font is null if setFont was
	 * never called.
	 */
	@Override
	public List<Chunk> getChunks() {
		ArrayList<Chunk> chunks = new ArrayList<Chunk>();
		chunks.add(new Chunk("\u200B", font));
		return chunks;
	}

	public Positioner getPositioner() {
		return positioner;
	}

	public void setPositioner(Positioner positioner) {
		this.positioner = positioner;
	}

}
