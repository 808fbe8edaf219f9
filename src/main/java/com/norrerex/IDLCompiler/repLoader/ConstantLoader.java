/*
 * Builds an interface repository ConstantDef from a parsed IDL constant declaration. The
 * declaration's type, name and expression children are read, the expression value is unwrapped
 * from any nested ConstantValue layers, and the IDL type is resolved. A named type is looked up in
 * the shared type table and followed through aliases to a primitive; any other type comes straight
 * from the const_type node. The value is packed into an Any chosen by primitive kind, and then a
 * preloaded definition is reused or a new constant is created in the given container.
 */
package com.norrerex.IDLCompiler.repLoader;

import com.norrerex.IDLCompiler.ConstantValue;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTconst_dcl;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTconst_exp;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTconst_type;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTenum_type;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTidentifier;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTscoped_name;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTtype_declarator;
import com.norrerex.IDLCompiler.VisitException;
import com.norrerex.ORBInfra.ORB.Orb;

import java.util.Hashtable;

import org.omg.CORBA.AliasDefHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.ConstantDefHelper;
import org.omg.CORBA.Contained;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.IRObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PrimitiveDefHelper;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.Repository;
import org.omg.CORBA.TCKind;

public class ConstantLoader {
	Repository _rep = null;
	/**
	 * Maps scoped-name strings, as produced by IFRUtils.getScopedNameAsString, to TypeEntry
	 * records of previously loaded types.
	 */
	Hashtable _typeTable = null;
	/**
	 * Used here only to create the Any and to fetch primitive TypeCodes.
	 */
	ORB _orb = Orb.init();
	
	public ConstantLoader(Repository r, Hashtable tt) {
		_rep = r;
		_typeTable = tt;
	}

	/**
	 * Expects the declaration node's children in the order type, identifier, expression; any other
	 * layout fails at the casts below.
	 */
	public ConstantDef load(Container c, ASTconst_dcl cnode, IFRVisitor visitor) 
					throws VisitException {
		
		cnode.dump("Loading Constant: ");
		
		ASTconst_type ctypenode = (ASTconst_type) cnode.jjtGetChild(0);
		ASTidentifier nnode = (ASTidentifier) cnode.jjtGetChild(1);
		ASTconst_exp  expnode = (ASTconst_exp) cnode.jjtGetChild(2);
			
		String cobj_name = nnode.getValue();
		String repid = IFRUtils.createTypeId(visitor, cobj_name, cnode);
		System.out.println("Constant Name " + cobj_name + " repid " + repid);

		Object cvalue = expnode.getValue();
		System.out.println("Constant Value " + cvalue);
		if ( cvalue instanceof Character ){
			System.out.println("Constant Char");
		}
		if ( cvalue instanceof String ) {
			System.out.println("Constant String");
		}
		// An expression may yield a ConstantValue wrapping another ConstantValue, so unwrapping
		// repeats until a plain Java object such as an Integer or String remains.
		while (cvalue instanceof ConstantValue) {
			cvalue = ((ConstantValue) cvalue).getValue();
			System.out.println("Constant Value " + cvalue);
		}
		Any cany = _orb.create_any();
		
		org.omg.CORBA.IDLType itype = null;
		org.omg.CORBA.PrimitiveDef tdef = null;
		// For a named type, itype keeps the alias's own IDLType so the constant records the
		// declared name, while tdef holds the primitive underneath, which only selects how the
		// value is inserted.
		if ( ctypenode.jjtGetChild(0) instanceof ASTscoped_name ) {
			ASTscoped_name snode = (ASTscoped_name) ctypenode.jjtGetChild(0);
			String name = IFRUtils.getScopedNameAsString(snode);
			
			TypeEntry e =(TypeEntry) _typeTable.get(name);		
			
			if (e.node() instanceof  ASTtype_declarator){
				IRObject t = e.origType();
				itype = IDLTypeHelper.narrow(e.remote());
				// follow the alias chain down to the underlying type
				while( t.def_kind() == DefinitionKind.dk_Alias ){
					t = AliasDefHelper.narrow(t).original_type_def();			
				}
				// A string alias ends at a StringDef rather than a PrimitiveDef, so the
				// repository's pk_string primitive stands in for choosing the insertion.
				if (t.def_kind() == DefinitionKind.dk_String) {
					
					tdef = _rep.get_primitive(PrimitiveKind.pk_string);
				} else {
					tdef =  PrimitiveDefHelper.narrow(t);
				}
				
			}
			
			if (e.node() instanceof  ASTenum_type) {
				throw new VisitException("Constant Enumerations are not supported in the IFR");
			}
						
		} else {
			// For a primitive type written directly, the declared type and the insertion type are
			// the same object.
			tdef = IFRUtils.getConstType(ctypenode, _rep, _typeTable);
			itype = tdef;
		}
		
		// Numeric kinds go through Number, so any numeric wrapper is accepted and narrowed; for
		// example, a Long 3 given for a long constant is inserted as int 3 via intValue.
		switch (tdef.kind().value()) {

		
		case PrimitiveKind._pk_short:
			cany.insert_short(((Number) cvalue).shortValue());
			break;
		case PrimitiveKind._pk_long:
			cany.insert_long(((Number) cvalue).intValue());
			break;
		case PrimitiveKind._pk_ushort:
			cany.insert_ushort(((Number) cvalue).shortValue());	
			break;
		case PrimitiveKind._pk_ulong:
			//TODO: double check this
			cany.insert_ulong(((Number) cvalue).intValue());
			break;
		case PrimitiveKind._pk_float:
			cany.insert_float(((Number) cvalue).floatValue());
			break;
		case PrimitiveKind._pk_double:
			cany.insert_double(((Number) cvalue).doubleValue());
			break;
		case PrimitiveKind._pk_boolean:
			cany.type(_orb.get_primitive_tc(TCKind.tk_boolean));
			cany.insert_boolean(((Boolean) cvalue).booleanValue());
			break;			
		case PrimitiveKind._pk_char:
			cany.type(_orb.get_primitive_tc(TCKind.tk_char));
			cany.insert_char(((String) cvalue).charAt(0));
			break;
		case PrimitiveKind._pk_octet:
			cany.type(_orb.get_primitive_tc(TCKind.tk_octet));
			cany.insert_octet(((Number) cvalue).byteValue());
			break;
		case PrimitiveKind._pk_string:
			cany.type(_orb.get_primitive_tc(TCKind.tk_string));
			cany.insert_string((String) cvalue);
			break;
		case PrimitiveKind._pk_longlong:
			cany.type(_orb.get_primitive_tc(TCKind.tk_longlong));
			cany.insert_longlong(((Long) cvalue).longValue());
			break;
		case PrimitiveKind._pk_ulonglong:
			cany.type(_orb.get_primitive_tc(TCKind.tk_ulonglong));
			cany.insert_ulonglong(((Long) cvalue).longValue());
			break;		
		case PrimitiveKind._pk_wchar:
			cany.type(_orb.get_primitive_tc(TCKind.tk_wchar));
			cany.insert_wchar(((Character) cvalue).charValue());
			break;
		case PrimitiveKind._pk_wstring:
			cany.type(_orb.get_primitive_tc(TCKind.tk_wstring));
			cany.insert_wstring((String) cvalue);
			break;	
			
		// The node is passed so the error can point at the offending declaration.
		case PrimitiveKind._pk_longdouble:
			throw new VisitException("Long Double not supported", cnode);				
				
		// A void kind leaves the Any without a value.
		case PrimitiveKind._pk_void:
			break;
		}

		ConstantDef cdef = null;

		//
		// Check for a preloaded definition here so we don't do an extra create for the ConstantDef
		//
		Contained preLoaded = visitor.getPreLoaded(cnode, repid, c);
		if (preLoaded != null)
		{
			cdef = ConstantDefHelper.narrow(preLoaded);
		}
		else
		{
			// New constants always get the fixed version string "1.0".
			cdef =
				c.create_constant(
					repid,
					cobj_name,
					"1.0",
					itype,
					cany);
		}	
			
		return cdef;
	}	

}
