/*
 * Holds one constant value of any type and hands it back unchanged.
 */
package com.norrerex.IDLCompiler;

public class ConstantValue {
	Object _value = null;

	public ConstantValue(Object v) {
		_value = v;
	}

	public Object getValue() {
		return _value;
	}
}
