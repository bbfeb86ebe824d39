package com.calnera.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import matrix.util.StringList;

/** Some operations on StringLists that are not done by Java. */
abstract public class StringUtil{

	private StringUtil(){}

	/**
	 * Null input returns null. A non-String element throws ClassCastException.
	 */
	static public final StringList typeMoreStrongly(List input){
		if( input == null ) return null;
		final int nitems = input.size();
		StringList output = new StringList(nitems);
		for(int i=0; i<nitems; ++i){
			output.addElement((String)input.get(i));
		}
		return output;
	}

	/** Just to make sure a StringList does not get updated by updating one of its copies.
	    @param input the source string list.
	    @return a copy of the string list. */
	public static final StringList duplicate(StringList input){
		final int nitems = input.size();
		StringList output = new StringList(nitems);
		for(int i=0; i<nitems; ++i){
			output.add(input.get(i));
		}
		return output;
	}

	public static final StringList removeDuplicates(StringList input){
		return typeMoreStrongly( ListUtil.removeDuplicates(input) );
	}

	/**
	 * Adds all the elements from a {@link StringList}
	 * to another one.
	 *
	 * @param addTo the {@link StringList} that receive new elements.
	 * @param newElements the new elements.
	 */
	public static final void addAll(StringList addTo, StringList newElements){
		if( newElements == null ) return;
		int nitems = newElements.size();
		for(int i=0; i<nitems; ++i){
			addTo.add(newElements.get(i));
		}
	}

	/**
	 * A null list gives an empty array, while fromArray maps null to null.
	 */
	public static final String[] toArray(StringList list){
		if( list == null ){
			return new String[0];
		}else{
			int size = list.size();
			String a[] = new String[size];
			for(int i=0; i<size; ++i) a[i] = list.get(i);
			return a;
		}
	}

	public static final StringList fromArray(String[] a){
		if( a == null ){
			return null;
		}else{
			int size = a.length;
			StringList list = new StringList(size);
			for(int i=0; i<size; ++i) list.add(a[i]);
			return list;
		}
	}

	/**
	 * When one side is null the other is copied, so the result is never either input instance.
	 */
	public static final StringList merge(StringList list1, StringList list2){
		if( list1 == null ) return duplicate(list2);
		if( list2 == null ) return duplicate(list1);
		StringList output = new StringList(list1.size()+list2.size());
		addAll(output, list1);
		addAll(output, list2);
		return output;
	}

	abstract static public class Operator {
		/** parameter should not be modified */
		abstract public Object apply(Object o);
	}
	
	/** Applies the operator to each item; the results are discarded. */
	static final public void map(StringList list, Operator op) {
		final int size = list.size();
		for (int i = 0; i < size; i++) {
			final Object oi = list.get(i);
			op.apply(oi);
		}
	}

	static public final StringList toStringList(final ArrayList list) {
		if (list == null)
			return new StringList();

		final int size = list.size();

		final StringList output = new StringList(size);
		
		for (int i = 0; i < size; i++) {
			// Null elements stay null rather than becoming the text "null".
			output.add(list.get(i) == null ? null : list.get(i).toString());
		}

		return output;
	}

	/**
	 * The comparator casts both arguments to String. Nulls never reach it, because
	 * ListUtil.Intersection handles them first.
	 */
	static public final StringList Intersection(final StringList list_A, final StringList list_B){
		// Do Intersect using Objects
		return toStringList( (ArrayList) ListUtil.Intersection(list_A, list_B, new Comparator() { public int compare(Object arg0, Object arg1) { return ((String)arg0).compareTo((String)arg1); }}));
	}
	
	/**
	 * A one-item list gives an empty list; an empty list throws.
	 */
	static final public StringList tail(StringList list) {
		int size = list.size();
		if (size == 0)
			throw new RuntimeException ("Input StringList is empty, cannot compute tail ! ");
		
		final StringList output = new StringList(size-1);
		
		for (int i = 1; i < size; i++) {
			output.addElement(list.get(i));
		}
		
		return output;
	}

	  // == join
	  
	  static final public String join (final Collection < String > col, final String cs) {
	      final StringBuilder output = new StringBuilder();
	      join(col, cs, output);
	      return output.toString();
	  }
	  
	  /**
	   * A separator goes only between items. Example: [a, b, c] with "," appends "a,b,c". An empty
	   * collection appends nothing, and existing builder content is kept.
	   */
	  static final public void join (final Collection < String > col, final String cs, final StringBuilder output) {
	      boolean first = true;
	      
	      for (final String s : col) {
	          if (first) {
	              first = false;
	          }
	          else {
	              output.append(cs);
	          }
	          
	          output.append(s);
	      }
	  }
}
