package com.itextpdf.tool.xml.xtra.xfa.resolver;

/**
 * A parsed usehref value: the file path before '#' and the fragment after it, either
 * <code>som(expression)</code> or an id, as a {@link SomExpression}.
 * For example "lib/parts.xdp#som($template.#subform.Header)" or "#HeaderId".
 */
public class HrefReference {

	private final String path;
	private final SomExpression somExpression;

	public HrefReference(String useHref) {
		int hash = useHref.indexOf('#');
		String fragment = hash == -1 ? "" : useHref.substring(hash + 1);
		path = hash == -1 ? useHref : useHref.substring(0, hash);
		if (fragment.startsWith("som(") && fragment.endsWith(")")) {
			fragment = fragment.substring(4, fragment.length() - 1);
		} else {
			// an id: "#id" steps match by id
			fragment = "#" + fragment;
		}
		somExpression = new SomExpression(fragment);
	}

	public String getPath() {
		return path;
	}

	public SomExpression getSomExpression() {
		return somExpression;
	}
}
