/*
 * Exposes the PDF being flattened to scripts as an object with read-only dataObjects and metadata,
 * both taken from the FlattenerContext's reader. dataObjects wraps each embedded file found under
 * the catalog's Names entry as a JsDataObject. That list is built on first access and cached.
 * metadata reads and decodes the XMP stream anew on every access.
 */
package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

public class JsDoc extends NativeObject {
	
	/**
	 * Source of the PdfReader; a null reader gives no data objects and null metadata.
	 */
	private FlattenerContext flattenerContext;
    /**
     * Filled on the first getDataObjects call and kept even when empty, so the PDF structure is
     * walked only once.
     */
    private List<JsDataObject> jsDataObjects;
	
	public JsDoc(FlattenerContext flattenerContext) {
		this.flattenerContext = flattenerContext;
		// Rhino binds these names to getDataObjects and getMetadata as getter-only properties.
		defineProperty("dataObjects", JsDoc.class, READONLY);
		defineProperty("metadata", JsDoc.class, READONLY);
	}

	public NativeArray getDataObjects() {
        if (jsDataObjects == null) {
            jsDataObjects = new ArrayList<JsDataObject>();
            PdfReader reader = flattenerContext.getReader();
            if (reader != null) {
                PdfDictionary catalog = reader.getCatalog();
                // Walks the Names dictionary, then EmbeddedFiles, then each Kids entry (the root
                // itself when it has no Kids), then its Names array. Every level is dereferenced
                // with getPdfObject before its type is checked.
                PdfDictionary names = catalog.getAsDict(PdfName.NAMES);
                if (names != null) {
                    PdfObject embeddedFiles = names.get(PdfName.EMBEDDEDFILES);
                    embeddedFiles = PdfReader.getPdfObject(embeddedFiles);
                    if (embeddedFiles != null && embeddedFiles.isDictionary()) {
                        PdfObject kids = ((PdfDictionary)embeddedFiles).get(PdfName.KIDS);
                        // Without Kids, the root dictionary is wrapped in a one-element array so
                        // that the same loop handles it.
                        kids = kids != null ? PdfReader.getPdfObject(kids) : new PdfArray(embeddedFiles);
                        if (kids != null && kids.isArray()) {
                            for (PdfObject kidObj : (PdfArray)kids) {
                                PdfObject kidDict = PdfReader.getPdfObject(kidObj);
                                if (kidDict != null && kidDict.isDictionary()) {
                                    PdfObject namesArray = ((PdfDictionary)kidDict).get(PdfName.NAMES);
                                    namesArray = PdfReader.getPdfObject(namesArray);
                                    if (namesArray != null && namesArray.isArray()) {
                                        // the names array alternates file names and file specifications
                                        PdfArray fileSpecs = (PdfArray)namesArray;
                                        int i = 0;
                                        // Each pass consumes two entries, a name and then its file
                                        // specification; e.g. a six-entry array gives three pairs.
                                        // A specification that is not a dictionary is skipped, but
                                        // its name is consumed as well.
                                        while (i < fileSpecs.size()) {
                                            PdfString fileName = fileSpecs.getAsString(i++);
                                            PdfObject fileSpec = fileSpecs.getPdfObject(i++);
                                            fileSpec = PdfReader.getPdfObject(fileSpec);
                                            if (fileSpec != null && fileSpec.isDictionary()) {
                                                jsDataObjects.add(new JsDataObject(fileName.toUnicodeString(), (PdfDictionary)fileSpec));
                                            }
                                        }
                                    }
                                    
                                }
                            }
                        }
                    }
                }
            }
        }
		// A fresh script array is built on each call over the cached list.
		return new NativeArray(jsDataObjects.toArray());
	}
	
	/**
	 * May throw IOException while the reader loads the metadata stream.
	 */
	public String getMetadata() throws IOException {
		PdfReader reader = flattenerContext.getReader();
		byte[] xmp = reader != null ? reader.getMetadata() : null;
		// The XMP metadata stream bytes are decoded as UTF-8; without them there is no metadata.
		return xmp != null ? new String(xmp, "UTF-8") : null;
	}

}
