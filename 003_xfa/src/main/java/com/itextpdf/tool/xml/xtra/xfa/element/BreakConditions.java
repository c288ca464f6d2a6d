/*
 * Holds one break rule: its type, target, subtype and whether to start a new area. It can also
 * carry a script that evaluate runs through the positioner to decide whether the break applies.
 * targetsEqual compares two rules by type and target only.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.tool.xml.xtra.xfa.js.ScriptString;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;

public class BreakConditions {

	protected String type = "pageArea";

	protected String target = null;

	protected boolean startNew = false;

	protected final String subType;
	
	protected final SubFormPositioner positioner;

	protected ScriptString script;

	public BreakConditions(String subType, String type, String target, boolean startNew, SubFormPositioner positioner, ScriptString script) {
		this.subType = subType; 
		this.startNew = startNew;
		this.target = target;
		this. type = type;
		this.positioner = positioner;
		this.script = script;
	}

	public String getType() {
		return type;
	}

	public String getTarget() {
		return target;
	}
	
	public void setTarget(String target) {
		this.target = target;		
	}

	public boolean getStartNew() {
		return startNew;
	}

	public String getSubType() {
		return subType;
	}
	
	public SubFormPositioner getPositioner(){
		return positioner;
	}
	
	/**
	 * With no script the break applies. A Boolean script result decides it, any other result
	 * counts as true, and an exception in the script counts as false.
	 */
	public boolean evaluate() {
		if (script != null) {
			try {
				Object result = positioner.evaluateScript(script);
				if (result instanceof Boolean) {
					return ((Boolean)result).booleanValue();
				} else {
					return true;
				}
			} catch(Exception exc) {
				return false;
			}
			
		} else {
			return true;
		}
	}

	
	
	/**
	 * Two nulls are equal, and one null is not. If the first target is null, the rules match only
	 * when the second target is also null and the types are equal; otherwise both type and target
	 * must match. The first rule's type must be non-null.
	 */
	public static boolean targetsEqual(final BreakConditions o1, final BreakConditions o2) {

		if (o1 == null && o2 == null) {
			return true;
		}
		if (o1 == null || o2 == null) {
			return false;
		}
		int result = 0;
		if (o1.getTarget() == null){
			if (o2.getTarget() == null) {					
				result = o1.getType().equals(o2.getType())? 0 : 1;
			} else {
				result = 2;
			}
		} else {
			result = o1.getType().equals(o2.getType()) && o1.getTarget().equals(o2.getTarget())? 0 : 1;
		}
		return result == 0;
	}
	
	
}
