/*
 * Tests constant loading by parsing IDL text, visiting it into the repository that the ORB
 * resolves, and looking constants up by their IDL:<name>:1.0 ids. It checks each constant's value
 * and TypeCode kind, that a constant typed by an alias keeps that alias as its type, that enum and
 * long double constants are refused, and that a second load returns the first definition.
 */
package com.norrerex.IDLCompiler.repLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.norrerex.IDLCompiler.JavaCCGenerated.IDLParser;
import com.norrerex.IDLCompiler.VisitException;
import com.norrerex.ORBInfra.ORB.Orb;

import java.io.StringReader;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.Repository;

public class ConstantLoaderTest {
	Repository _rep = null;

	void load(String idl) throws Exception {
		_rep = (Repository) Orb.init().resolve_initial_references("InterfaceRepository");
		new IFRVisitor(_rep).visit(new IDLParser(new StringReader(idl)).specification());
	}

	ConstantDef constant(String name) {
		return (ConstantDef) _rep.lookup_id("IDL:" + name + ":1.0");
	}

	@Test
	public void loadsConstantsInTheirKinds() throws Exception {
		load("const unsigned short U = 65535; const char C = 'c'; const wchar W = L'w'; const string S = \"s\";"
				+ " typedef long A; typedef A B; const B X = 7; const long Y = X; const octet O = 255; const wstring WS = L\"ws\";");
		// Each expectation is name, printed value and kind; 65535 and 255 show as -1 because they
		// are read back as Java's signed short and byte.
		for (String expected : new String[] {"U -1 tk_ushort", "C c tk_char", "W w tk_wchar", "S s tk_string", "X 7 tk_long",
				"Y 7 tk_long", "O -1 tk_octet", "WS ws tk_wstring"}) {
			String name = expected.substring(0, expected.indexOf(' '));
			Any value = constant(name).value();
			assertEquals(expected, name + " " + value + " " + value.type().kind());
		}
		// X's type must be the alias B itself, not the long it resolves to.
		assertSame(_rep.lookup_id("IDL:B:1.0"), constant("X").type_def());
	}

	@Test
	public void refusesEnumAndLongDouble() {
		assertThrows(VisitException.class, () -> load("enum E { A }; const E K = A;"));
		assertThrows(VisitException.class, () -> load("const long double D = 1.0;"));
	}

	@Test
	public void reloadGivesThePreloaded() throws Exception {
		load("const long P = 1;");
		ConstantDef first = constant("P");
		load("const long P = 1;");
		// The second load of the same text must leave the first definition in place under its id.
		assertSame(first, constant("P"));
	}
}
