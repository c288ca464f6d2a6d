/*
 * Flattens an XFA signature field onto the page. It rebuilds the field's dotted path from its
 * template ancestors as a regular expression and finds a matching entry among the signature field
 * dictionaries held by the FlattenerContext. It stamps that entry's normal appearance stream as a
 * form XObject, then draws the usual widget through UiElement. The appearance is deep-copied
 * object by object through copyObject and its helpers, which add indirect objects to the writer
 * taken from the canvas. copyObject therefore only works after draw has set writer.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BadPdfFormatException;
import com.itextpdf.text.pdf.PRIndirectReference;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfBoolean;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfIndirectReference;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNull;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.xtra.xfa.pipe.FormBuilder;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignatureElement extends UiElement {
	
	/**
	 * Regular-expression metacharacters that regExEscape prefixes with a backslash, so that names
	 * and indexes match literally.
	 */
	private static HashSet<Character> charsToEscape = new HashSet<Character>(){
		{add('\\');add('.');add('[');add(']');add('{');add('}');add('(');add(')');add('*');
		add('+');add('-');add('?');add('^');add('$');add('|');}
	};

	protected FlattenerContext flattenerContext;
	/**
	 * Indirect references already written by copyIndirect. The list is created lazily and kept for
	 * the life of this element, across draw calls.
	 */
	protected	List<PRIndirectReference> copiedReferences = null;
	protected PdfWriter writer=null;
	
	public SignatureElement(FormNode elementTag, XFARectangle elementRec,
			Document document, ContentElement contentElement, FlattenerContext flattenerContext) {
		super(elementTag, elementRec, document, contentElement);
		this.flattenerContext = flattenerContext;
	}

	@Override
	protected boolean isTextWidget() {
		return true;
	}

	@Override
	public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentBoundingBox) throws DocumentException,
			IOException {
		// build a regular expression matching the field's full name from its data references
		String fullName = "";
		// The walk climbs to the node named template. Each data-bound ancestor adds an escaped
		// name[index]. piece, and each unbound subform adds a wildcard segment. Both are
		// prepended, so the result reads from outermost to innermost.
		XFATemplateTag parent = (XFATemplateTag)elementTag.retrieveParent();
		while (!"template".equals(parent.getName())) {
			String dataRef = parent.getDataRef();
			if (dataRef != null) {
				String[] nameAndIndex = FormBuilder.splitDataRefItem(dataRef);
				// For example, if splitDataRefItem yields order and 0, the piece is order\[0\]\.
				// with the brackets and the dot escaped.
				fullName = regExEscape(nameAndIndex[0] + "[" + nameAndIndex[1] + "].") + fullName;
			} else if ("subform".equals(parent.getName())){
				fullName = ".*\\." + fullName;
			}
			parent = (XFATemplateTag)parent.getParent();
		}
		// Drops the trailing escaped dot, which is two characters, so form\[0\]\.sig\[0\]\.
		// becomes form\[0\]\.sig\[0\].
		if (fullName.endsWith("\\.")){
			fullName = fullName.substring(0, fullName.length()-2);
		}
		Map<String, PdfDictionary> signatureFields = flattenerContext.getSignatureFields();
		if (signatureFields != null && !signatureFields.isEmpty() && flattenerContext.getReader()!=null) {
			PdfDictionary signature = null;
			// matches requires the whole key to fit the pattern. When several keys match, the last
			// one iterated wins.
			for (Map.Entry<String, PdfDictionary> entry : signatureFields.entrySet()) {
				if (entry.getKey().matches(fullName)){
					signature = entry.getValue();
				}
			}
			if (signature!=null){
				PdfDictionary ap = signature.getAsDict(PdfName.AP);
				if (ap!=null){
					PdfStream stream = ap.getAsStream(PdfName.N);
					if (stream!=null){
						PdfArray bbox = stream.getAsArray(PdfName.BBOX);
						// If the BBox array is missing or too short, the exception is swallowed
						// and height stays 0, so the appearance is placed with its origin at the
						// top edge.
						float height = 0;
						try {
							height = bbox.getAsNumber(3).floatValue()-bbox.getAsNumber(1).floatValue();
						} catch (Exception e) {
						}
						// copyObject needs this writer to add indirect objects, so it must be set
						// before the copy.
						writer =canvas.getPdfWriter();
						PdfObject obj = copyObject(stream);
						// Margins are applied only for the placement and removed right after, so
						// elementRec is unchanged when super.draw runs.
						applyMargins(elementRec);
						// The identity matrix is translated so that the appearance's top sits at
						// the margin-reduced top edge. The XObject name is the pattern with its
						// escape backslashes removed.
						canvas.addFormXObj((PdfStream) obj,
								new PdfName(fullName.replaceAll("\\\\", "")),
								1, 0, 0, 1, 
								elementRec.getLlx(),
								elementRec.getUry()-height);
						unapplyMargins(elementRec);
					}
				}
			}
		}
		return super.draw(canvas, parentBoundingBox);
	}

	private static String regExEscape(String source){
		String result = "";
		for (int i=0; i<source.length(); i++){
			char c = source.charAt(i);
			if (charsToEscape.contains(c)){
				result += "\\" + c;
			} else {
				result += c;
			}
		}
		return result;
	}
	
	/**
	 * Dispatches on the PDF object type. Dictionaries, streams and arrays are rebuilt recursively,
	 * scalars are returned as is, and indirect references go through copyIndirect. Literals with a
	 * negative type become a PdfBoolean for true or false, or a new PdfLiteral otherwise. Null
	 * input becomes PdfNull, and any other type gives null, which the container copiers skip.
	 */
	private PdfObject copyObject(PdfObject in) throws BadPdfFormatException, IOException {
		if (in == null)
			return PdfNull.PDFNULL;
		switch (in.type()) {
		case PdfObject.DICTIONARY:
			return copyDictionary((PdfDictionary) in);
		case PRStream.STREAM:
			return copyStream((PRStream) in);
		case PdfObject.ARRAY:
			return copyArray((PdfArray) in);
		case 0:
		case PdfObject.NUMBER:
		case PdfObject.STRING:
		case PdfObject.NAME: 
		case PdfObject.NULL:
		case PdfObject.BOOLEAN:
			return in;
		case PdfObject.INDIRECT:
			return copyIndirect((PRIndirectReference) in);
		default:
			if (in.type()<0){
				String lit = ((PdfLiteral)in).toString();
				if (lit.equals("true") || lit.equals("false")){
					return new PdfBoolean(lit);
				}
				return new PdfLiteral(lit);
			}
			System.out.println("CANNOT COPY type " + in.type());
		}
		return null;
	}

	private PdfDictionary copyDictionary(PdfDictionary in) throws BadPdfFormatException, IOException {
		PdfDictionary out = new PdfDictionary();
		for (PdfName key : in.getKeys()) {
			PdfObject value = in.get(key);
			PdfObject res = copyObject(value);
			if (res!=null){
				out.put(key, res);
			}
		}
		return out;
	}
	
	/**
	 * Resolves the reference with PdfReader.getPdfObjectRelease, adds the object to the writer's
	 * body and returns the new reference. Each input reference is written at most once per
	 * element, because it is recorded in copiedReferences.
	 */
	private PdfIndirectReference copyIndirect(PRIndirectReference in) throws BadPdfFormatException, IOException {
		if (copiedReferences == null) 
			copiedReferences = new ArrayList<PRIndirectReference>();
		if (copiedReferences.contains(in)){
			return in; 
		} else {
			PdfObject obj = PdfReader.getPdfObjectRelease(in);
			PdfIndirectReference out = writer.addToBody(obj).getIndirectReference();
			copiedReferences.add(in);
			return out;
		}
	}
	
	private PdfArray copyArray(PdfArray in) throws IOException, BadPdfFormatException {
		PdfArray out = new PdfArray();
		Iterator<PdfObject> i = in.listIterator();
		while (i.hasNext()){
			PdfObject value = i.next();
			PdfObject res = copyObject(value);
			if (res!=null){
				out.add(res);
			}
		}
		return out;
	}

	/**
	 * The new stream is built from the source. Each dictionary entry is then put again as its copy
	 * from copyObject, and entries whose copy is null are not put.
	 */
	protected PdfStream copyStream(PRStream in) throws IOException, BadPdfFormatException {
		PRStream out = new PRStream(in, null);
		for (PdfName key : in.getKeys()) {
			PdfObject value = in.get(key);
			PdfObject res = copyObject(value);
			if (res!=null){
				out.put(key, res);
			}
		}
		return out;
	}


}
