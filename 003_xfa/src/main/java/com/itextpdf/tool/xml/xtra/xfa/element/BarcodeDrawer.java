/*
 * Builds one iText barcode from XFA barcode attributes, then sizes and draws it. The constructor
 * reads the type, checksum, error correction, data length, module sizes and wide/narrow ratio. It
 * then creates either a linear Barcode (Code 128, Code 39, interleaved 2 of 5, or Code 128 as the
 * fallback) or a PDF417, QR or Data Matrix symbol, and leaves the other fields null. Linear
 * barcodes get their bar width X fitted to the field width right away. The 2D symbols keep module
 * sizes that setBarHeight later fits to the field, so sizes read before that call can differ from
 * those drawn after it. getBarcodeWidth, getBarcodeHeight, draw and isEmpty all branch on
 * whichever of the four objects is non-null.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.Barcode;
import com.itextpdf.text.pdf.Barcode128;
import com.itextpdf.text.pdf.Barcode39;
import com.itextpdf.text.pdf.BarcodeDatamatrix;
import com.itextpdf.text.pdf.BarcodeInter25;
import com.itextpdf.text.pdf.BarcodePDF417;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.qrcode.EncodeHintType;
import com.itextpdf.text.pdf.qrcode.ErrorCorrectionLevel;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;

public class BarcodeDrawer extends AbstractDrawer {
	public final static String CODE128 = "code128"; //NON-NLS-1$

	public final static String CODE128A = "code128a"; //NON-NLS-1$

	public final static String CODE128B = "code128b"; //NON-NLS-1$

	public final static String CODE128C = "code128c"; //NON-NLS-1$

	public final static String PDF417 = "pdf417"; //NON-NLS-1$

	public final static String CODE30F9 = "code3Of9"; //NON-NLS-1$

	public final static String CODE30F9EXT = "code3Of9extended"; //NON-NLS-1$

	public final static String CODE2OF5INTER = "code2of5interleaved"; //NON-NLS-1$


	public final static String QRCODE = "QRCode"; //NON-NLS-1$

	public final static String DATA_MATRIX = "dataMatrix"; //NON-NLS-1$

	private final BaseColor barcodeColor = BaseColor.BLACK;

	private final BaseColor textColor = BaseColor.BLACK;

	/**
	 * Linear barcode; null for 2D types or when the code ends up empty.
	 */
	protected Barcode barcode;

	protected BarcodePDF417 pdf417Barcode;

	protected BarcodeQRCode qrBarcode;

	protected BarcodeDatamatrix datamatrixBarcode;

	/**
	 * Target field width that linear bars and 2D modules are fitted to. It uses the same units as
	 * the module sizes, which are points.
	 */
	protected float width;

	protected static final float DEFAULT_MODULE_HEIGHT = CssUtils.getInstance().parsePxInCmMmPcToPt("5mm"); // 14.173228346456693 pt 

	protected static final float DEFAULT_MODULE_WIDTH = CssUtils.getInstance().parsePxInCmMmPcToPt("0.25mm"); // 0.7086614173228346 pt
	
	/**
	 * Vertical size of one 2D module. The moduleHeight attribute replaces it, and setBarHeight
	 * recomputes it for PDF417.
	 */
	protected float moduleHeight = DEFAULT_MODULE_HEIGHT;

	protected float moduleWidth = DEFAULT_MODULE_WIDTH;

	/**
	 * Raw integer from the errorCorrectionLevel attribute. PDF417 uses it directly as its error
	 * level, while QR maps 0 to 3 onto L, M, Q and H; any other value leaves QR on its default.
	 */
	Integer errorCorrectionLevel = null;

	public BarcodeDrawer(Map<String, String> attributes, String code, Float width) {
		// width is unboxed here and code is dereferenced on the next line, so neither may be null.
		this.width = width;
		// The object replacement character is turned into a tab before encoding.
		code = code.replace("\uFFFC", "\t");
		// With no attributes, or no type attribute, no branch below matches and the plain Code 128
		// fallback is used.
		String type = ""; //NON-NLS-1$
		Float dataLength = null;
		// The default ratio of 3 stays in effect whenever the attribute is missing, empty or
		// unusable.
		Float wideNarrowRatio = 3f;
		String checksum = null;
		if (attributes!=null) {
			type = attributes.get("type"); //NON-NLS-1$
			checksum = attributes.get("checksum");
			this.errorCorrectionLevel = XFAUtil.parseInt(attributes.get("errorCorrectionLevel"));
			String dataLengthAttr = attributes.get("dataLength");
			if (dataLengthAttr!=null && dataLengthAttr.length()>0) {
				dataLength = XFAUtil.parseFloat(dataLengthAttr);
			}
			String moduleHeightStr = attributes.get("moduleHeight");
			if (moduleHeightStr!=null) {
				this.moduleHeight = CssUtils.getInstance().parsePxInCmMmPcToPt(moduleHeightStr);
			}
			String moduleWidthStr = attributes.get("moduleWidth");
			if (moduleWidthStr!=null) {
				this.moduleWidth = CssUtils.getInstance().parsePxInCmMmPcToPt(moduleWidthStr);
			}
			String wideNarrowRatioAttr = attributes.get("wideNarrowRatio");//4:1; 4; "": wideNarrowRatio=3
			if (wideNarrowRatioAttr!=null && wideNarrowRatioAttr.length()>0){
				try {
					// "4:1" gives 4 and "5:2" gives 2.5. If a part is non-positive or unparseable,
					// or the split does not give two parts, the ratio stays at 3.
					if (wideNarrowRatioAttr.contains(":")) {
						String [] values = wideNarrowRatioAttr.split(":");
						if(values.length==2){
							Float wide = XFAUtil.parseFloat(values[0]);
							Float narrow = XFAUtil.parseFloat(values[1]);
							if(wide!=null && wide>0 && narrow!=null && narrow>0){
								wideNarrowRatio = wide / narrow;
							}
						}
					} else {
						wideNarrowRatio = XFAUtil.parseFloat(wideNarrowRatioAttr);
						//if wideNarrowRatio is not positive number then use default value
						if (wideNarrowRatio==null || wideNarrowRatio<=0) {
							wideNarrowRatio =3f;
						}
					}
				} catch(Exception exc) {
					
					// Any failure while parsing falls back to the default ratio.
					wideNarrowRatio = 3f;
				}								
			}
		}
		// With an empty code no PDF417 object is made, so isEmpty reports true.
		if (PDF417.equalsIgnoreCase(type)) {
			if (code.length() > 0) {
				byte [] text = code.getBytes();
				String dataPrep = null;
				if (attributes!=null) {
					dataPrep = attributes.get("dataPrep");
				}
				pdf417Barcode = new BarcodePDF417();
				if (this.errorCorrectionLevel != null){
					// Setting this flag makes the library use the explicit error level instead of
					// choosing one itself.
					pdf417Barcode.setOptions(pdf417Barcode.getOptions() | BarcodePDF417.PDF417_USE_ERROR_LEVEL);
					pdf417Barcode.setErrorLevel(this.errorCorrectionLevel);
				}
				if("flateCompress".equals(dataPrep)) {
					// The buffer is 5 times the input length plus 100 bytes, so one deflate call
					// can hold the whole stream. For a 10-byte input it is 150 bytes, and indexes
					// 0 and 1 are reserved for two fixed header bytes.
					byte [] output = new byte[5*text.length + 100];
					Deflater compresser = new Deflater();
					compresser.setInput(text);
					compresser.finish();
					int len = compresser.deflate(output, 2, output.length-2 );
					compresser.end();
					output[0]=(byte) -127;
					output[1]=1;
					// Keeps the two header bytes plus the len bytes that were compressed.
					text = Arrays.copyOfRange(output, 0, len+2);
				}
				pdf417Barcode.setText(text);
			}
		} else if (QRCODE.equalsIgnoreCase(type)) {
			ErrorCorrectionLevel qrCodeErrorCorrection = null;
			if (this.errorCorrectionLevel != null) {
				//use constants from enum
				switch (this.errorCorrectionLevel) {
					case 0:
						qrCodeErrorCorrection = ErrorCorrectionLevel.L;
						break;
					case 1:
						qrCodeErrorCorrection = ErrorCorrectionLevel.M;
						break;
					case 2:
						qrCodeErrorCorrection = ErrorCorrectionLevel.Q;
						break;
					case 3:
						qrCodeErrorCorrection = ErrorCorrectionLevel.H;
						break;
				}		
			}
			Map<EncodeHintType, Object> hints =  new HashMap<EncodeHintType, Object>();
			if (qrCodeErrorCorrection != null)
				hints.put(EncodeHintType.ERROR_CORRECTION, qrCodeErrorCorrection);
			// An empty QR code leaves qrBarcode null, so nothing is drawn.
			if (code == null || code.length() == 0)
				return;
			qrBarcode = new BarcodeQRCode(code,1,1, hints);
		} else if (DATA_MATRIX.equalsIgnoreCase(type)) {
			datamatrixBarcode = new BarcodeDatamatrix();
			try {
				datamatrixBarcode.generate(code);
			} catch (UnsupportedEncodingException e) {
			}
		} else if (CODE128.equalsIgnoreCase(type) || CODE128A.equalsIgnoreCase(type) || CODE128B.equalsIgnoreCase(type) || CODE128C.equalsIgnoreCase(type)) {
			barcode = new Barcode128();
			// The type's suffix after "code128" picks the code set: "code128a" gives "a", and
			// plain "code128" gives "", which keeps set B.
			String subtype = type.substring(CODE128.length());
			Barcode128.Barcode128CodeSet codeSet = Barcode128.Barcode128CodeSet.B;//code128b is used default (like in Adobe)
			if("A".equalsIgnoreCase(subtype)){
				codeSet = Barcode128.Barcode128CodeSet.A;
			} else if("C".equalsIgnoreCase(subtype)){
				codeSet = Barcode128.Barcode128CodeSet.C;
			}
			((Barcode128)barcode).setCodeSet(codeSet);
			// A placeholder of the requested data length is used only to measure the barcode. With
			// code "AB" and dataLength 5 it grows "AB"→"ABAB"→"ABABABAB" and is cut to "ABABA"; an
			// empty code starts from "1".
			String fakeCode = (code.length()==0)?"1":code;
			while(dataLength!=null && fakeCode.length() < dataLength){
				fakeCode += fakeCode;			
			}
			if (dataLength!=null) {
				fakeCode = fakeCode.substring(0, dataLength.intValue());
			}
			barcode.setCode(fakeCode);
			// X is scaled by the ratio of the field width to the measured width. If the
			// placeholder measures 100 and the width is 50, X is halved.
			barcode.setX(barcode.getX()*width/barcode.getBarcodeSize().getWidth());//set width to barcode
		} else if (CODE30F9.equalsIgnoreCase(type) || CODE30F9EXT.equalsIgnoreCase(type)) {
			barcode = new Barcode39();
			if (CODE30F9EXT.equalsIgnoreCase(type)) {
				barcode.setExtended(true);
			//check code value. if code name extended code39 and code value has non ascii symbol then code should be empty
				try {
					// getCode39Ex throws for characters it cannot map. The code is then emptied,
					// and the barcode is dropped below.
					Barcode39.getCode39Ex(code);
				} catch(IllegalArgumentException exc){
					code = "";
				}
			} else {
				// Plain Code 39 is validated in upper case.
				code = code.toUpperCase();
				//set empty code value if code value is not allowed (has symbols out of ascii table)
				try {
					Barcode39.getBarsCode39(code);
				} catch(IllegalArgumentException exc){
					code = "";
				}		
			}

			// The +2 counts the start and stop characters. An "auto" checksum adds one more
			// character. Surrounding asterisks are stripped from the code below, so they are not
			// counted.
			int codeLength = code.length()>1 && code.startsWith("*") && code.endsWith("*") ? code.length()-2 : code.length();
			Float codeUnitCount = (dataLength!=null?dataLength:codeLength)+2;
			if("auto".equals(checksum)){
				barcode.setGenerateChecksum(true);
				codeUnitCount++;
			}
			// Each character has 6 narrow and 3 wide elements, plus one narrow gap between
			// characters. For "ABC" with ratio 3 and no checksum the count is 5, giving 5·15+4=79
			// narrow units, so a width of 158 yields X=2.
			barcode.setX(width/(codeUnitCount* (6f+3*wideNarrowRatio) + (codeUnitCount-1))); //setting width of barcode
		} else if (CODE2OF5INTER.equalsIgnoreCase(type)) {
			barcode = new BarcodeInter25();
			//if dataLength is null then use actual code value length
			Float codeUnitCount = dataLength!=null ? dataLength : code.length();
			//fit the module width so that data, start and stop patterns fill the given width
			barcode.setX(width/(codeUnitCount*(3f+2f*wideNarrowRatio) + 6f + wideNarrowRatio));
		} else {
			// Unknown types get Code 128 without the fitting of X to the width.
			barcode = new Barcode128();
		}

		if (barcode != null) {
			//strip surrounding asterisks; an empty code means no barcode
			if(code.length()>1 && code.startsWith("*")&&code.endsWith("*")){
				code = code.substring(1, code.length()-1);
			}
			if(code.length()!=0){
				barcode.setCode(code);
				// setN applies the parsed ratio, and a null font suppresses the human-readable
				// text.
				barcode.setN(wideNarrowRatio);
				barcode.setFont(null);
			} else {
				// An empty code after stripping or validation drops the linear barcode, so isEmpty
				// reports true.
				barcode = null;
			}
		}
	}

	/**
	 * Linear sizes come straight from the library. For 2D symbols the module count is multiplied
	 * by moduleWidth.
	 */
	public float getBarcodeWidth() {
		if (barcode != null) {
			return barcode.getBarcodeSize().getWidth();
		} else if (pdf417Barcode != null) {
			return pdf417Barcode.getBarcodeSize().getWidth()*this.moduleWidth;
		} else if (qrBarcode != null) {
			return qrBarcode.getBarcodeSize().getWidth()*this.moduleWidth;
		} else if (datamatrixBarcode != null) {
			return datamatrixBarcode.getWidth()*this.moduleWidth;
		}
		return 0;
	}

	/**
	 * QR height also uses moduleWidth, so its modules stay square. PDF417 and Data Matrix heights
	 * use moduleHeight.
	 */
	public float getBarcodeHeight() {
		if (barcode != null) {
			return barcode.getBarcodeSize().getHeight();
		} else if (pdf417Barcode != null) {
			return pdf417Barcode.getBarcodeSize().getHeight()*this.moduleHeight;
		} else if (qrBarcode != null) {
			return qrBarcode.getBarcodeSize().getHeight()*this.moduleWidth;
		} else if (datamatrixBarcode != null) {
			return datamatrixBarcode.getHeight()*this.moduleHeight;
		}
		return 0;
	}

	/**
	 * Must run before draw for 2D symbols, since it sets the module sizes they are drawn with.
	 */
	public void setBarHeight(float height) {
		if (barcode != null) {
			barcode.setBarHeight(height);
		} else if (pdf417Barcode != null) {
			// 6 units are taken off first so only the data rows are fitted.
			float verticalMargin = 6;
			height -= verticalMargin;//get height for data area only
			pdf417Barcode.setOptions(pdf417Barcode.getOptions() | BarcodePDF417.PDF417_FIXED_COLUMNS);
			int codeBitsInRow = (int)(width / moduleWidth);
			// The row holds width/moduleWidth modules, each codeword is 17 modules wide, and 4
			// codewords are subtracted. With width 200 and moduleWidth 0.7087 this gives 282
			// modules, then 16 codewords, then 12 data columns.
			pdf417Barcode.setCodeColumns(codeBitsInRow/17 - 4);
			// The barcode height here is the row count, so moduleHeight becomes the share of the
			// height per row.
			moduleHeight = height/pdf417Barcode.getBarcodeSize().getHeight();
			// If rows would get taller than 15 module widths (about 10.63 with the default width),
			// PDF417 switches from fixed columns to fixed rows at the default row height.
			// moduleWidth is then recomputed so the symbol fills the width.
			if (moduleHeight > moduleWidth*15) {//15 mean maximum relation between module height and module width
				moduleHeight = DEFAULT_MODULE_HEIGHT;
				pdf417Barcode.setOptions( (pdf417Barcode.getOptions() & ~BarcodePDF417.PDF417_FIXED_COLUMNS) | BarcodePDF417.PDF417_FIXED_ROWS);
				pdf417Barcode.setCodeRows((int)(height / moduleHeight));
				moduleWidth = width/pdf417Barcode.getBarcodeSize().getWidth();
			}
		} else if (qrBarcode != null) {
			// The module width only ever shrinks here, just enough for the symbol to fit the
			// width.
			moduleWidth = Math.min(moduleWidth, width/qrBarcode.getBarcodeSize().getWidth());
		} else if (datamatrixBarcode != null) {
			moduleWidth = Math.min(moduleWidth, width/datamatrixBarcode.getWidth());
		}
	}

	@Override
	public void draw(PdfContentByte canvas, XFARectangle borderArea) {
		// On tagged canvases each placement is wrapped in a marked-content block tied to this
		// drawer.
		if (barcode != null) {
			if (canvas.isTagged()) {
				canvas.openMCBlock(this);
			}
			barcode.placeBarcode(canvas, this.barcodeColor,this.textColor);
			if (canvas.isTagged()) {
				canvas.closeMCBlock(this);
			}
		} else if (pdf417Barcode != null) {
			if (canvas.isTagged()) {
				canvas.openMCBlock(this);
			}
			pdf417Barcode.placeBarcode(canvas, this.barcodeColor, moduleHeight, moduleWidth);
			if (canvas.isTagged()) {
				canvas.closeMCBlock(this);
			}
		} else if (qrBarcode != null) {
			if (canvas.isTagged()) {
				canvas.openMCBlock(this);
			}
			qrBarcode.placeBarcode(canvas, this.barcodeColor, moduleWidth);
			if (canvas.isTagged()) {
				canvas.closeMCBlock(this);
			}
		} else if (datamatrixBarcode != null) {
			if (canvas.isTagged()) {
				canvas.openMCBlock(this);
			}
			datamatrixBarcode.placeBarcode(canvas, this.barcodeColor, moduleHeight, moduleWidth);
			if (canvas.isTagged()) {
				canvas.closeMCBlock(this);
			}
		
		}
	}


	@Override
	public boolean isEmpty() {
		return barcode == null && pdf417Barcode == null && qrBarcode == null && datamatrixBarcode == null;
	}


	/**
	 * True unless a PDF417, QR or Data Matrix symbol was built, including when nothing was built.
	 */
	public boolean barcodeHasTextOnIt() {
		return pdf417Barcode == null && qrBarcode == null && datamatrixBarcode == null;
	}
}
