package com.calnera.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;

/** Some operations on Lists that are not done by Java. */
abstract public class ListUtil{

	private ListUtil(){}

	/**
	 * Flatten input List.
	 *
	 * @param input the input List.
	 *
	 * @return the flattened List.
	 */
	public static final List flatten(List input){
		// The first pass sizes the output exactly. Only one level is flattened: lists nested
		// inside sublists stay as single elements, and null items are kept.
		int size = 0;
		for(Iterator it = input.iterator(); it.hasNext();){
			Object item = it.next();
			if( item instanceof List ){
				size += ((List)item).size();
			}else{
				++size;
			}
		}

		ArrayList output = new ArrayList(size);

		for(Iterator it = input.iterator(); it.hasNext();){
			Object item = it.next();
			if( item instanceof List ){
				List itemList = (List)item;
				output.addAll(itemList);
			}else{
				output.add(item);
			}
		}

		return output;
	}

	/**
	 * Computes Intersection between two unsorted lists
	 *
	 * @param list_A the first list
	 * @param list_B the second list
	 * @param cmp the comparator used to compute.
	 *
	 * @return the items of the shorter list that are also found in the other one.
	 */
	public static final List Intersection(List list_A, List list_B, Comparator cmp){
		List out = new ArrayList();
		
		int n = list_A.size();
		int m = list_B.size();


		if ((n == 0) || (m == 0)) { return out; }

		// Swaps the lists so the outer loop always walks the shorter one. Example: A has 5 items
		// and B has 2, so B is iterated. The result holds items from the shorter list, in its
		// order, and keeps that list's duplicates.
		if (m < n) { int tmp = n; n = m; m = tmp; List L = list_A; list_A = list_B; list_B = L; }

		for (int i = 0; i < n; i++) {
			Object item_A = list_A.get(i);        	
			for (int j = 0; j < m; j++) {
				Object item_B = list_B.get(j);
				// The identity test matches two nulls. A null against a non-null is skipped, so
				// cmp is never handed a null.
				if (item_A == item_B) { out.add(item_A); break; } if((item_A == null) || (item_B == null)) {continue;}
				if (cmp.compare(item_A, item_B) == 0) { out.add(item_A); break; }
			}
		}

		return out;
	}

	/**
	 * Equality and hash follow the item only, so the HashSet rejects a second link for an equal
	 * item. next chains the accepted links in input order.
	 */
	private static final class rdLink{

		public final Object item;

		public rdLink next;

		public rdLink(Object item){
			this.item = item;
			this.next = null;
		}

		public int hashCode(){
			return Objects.hashCode(item);
		}

		public boolean equals(Object obj){
			if( obj instanceof rdLink ){
				return Objects.equals(((rdLink)obj).item, item);
			}else{
				return false;
			}
		}
	}

	private static final class rdSet{

		private final HashSet set;

		public rdSet(){
			this.set = new HashSet();
		}

		/**
		 * Inserts a rdLink.
		 *
		 * @param item the item added to this rdLink.
		 *
		 * @return a reference to the rdLink if not already present, null otherwise.
		 */
		public rdLink add(Object item){
			// Returns null when an equal item is already present.
			rdLink link = new rdLink(item);
			if( set.add(link) ){
				return link;
			}else{
				return null;
			}
		}
	}

	/**
	 * Returns a new list with duplicates removed.
	 *
	 * @param input the list.
	 */
	public static final List removeDuplicates(List input){
		final rdSet set = new rdSet();
		final int nitems = input.size();

		if( nitems == 0 ) return new ArrayList();

		rdLink link = null;
		rdLink lastLink = null;
		// Keeps the first occurrence in original order. Example: [a, b, a, c] gives [a, b, c],
		// using the items' equals and hashCode.
		for(int i=0; i<nitems; ++i){
			rdLink newLink = set.add( input.get(i) );
			if( newLink != null ){
				if( lastLink == null ){
					link = newLink;
				}else{
					lastLink.next = newLink;
				}
				lastLink = newLink;
			}
		}

		int size = 0;
		for(rdLink e = link; e != null; e = e.next){
			++size;
		}

		ArrayList output = new ArrayList(size);
		for(rdLink e = link; e != null; e = e.next){
			output.add(e.item);
		}

		return output;
	}
	
	// == Filtering
	
	abstract public static class Predicate {
		abstract public boolean accept(Object o);
	}

	public final static class ExcludeItem extends Predicate{
		private final Object item;

		public ExcludeItem(Object item){
			this.item = item;
		}
		
		public boolean accept(Object obj){
			// Calls equals on the list element, so the list must not contain null.
			return !obj.equals(item);
		}
	}
	
	/** filter a List using a predicate */
	static public final List filter( final List list, final Predicate p ) {
		final int size = list.size();
		final List output = new ArrayList(size);
		
		for (int i = 0; i < size; i++) {
			final Object oi = list.get(i);
			if( p.accept(oi) ) {
				output.add( oi );
			}
		}
		
		return output;
	}

	/** Keep all items not singled out by predicate */
	static public final List keepNonMatching( final List list, final Predicate p ) {
		final int size = list.size();

		final List output = new ArrayList(size);
		
		for (int i = 0; i < size; i++) {
			final Object item = list.get(i);
			if( !p.accept(item) ) {
				output.add( item );
			}
		}
		
		return output;
	}

	/** Filter a BusinessObjectWithSelectList using a predicate */
	static public final BusinessObjectWithSelectList filter( final BusinessObjectWithSelectList bows, final Predicate p ) {
		final int bowslen = bows.size();
		
		final BusinessObjectWithSelectList output = new BusinessObjectWithSelectList(bowslen);
		final BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(bows);
		
		while (itr.next()) {
			final BusinessObjectWithSelect bow = itr.obj();
			if( p.accept(bow) ) {
				output.addElement( bow );
			}
		}
		
		return output;
	}
	
	// == Mapping
	
	abstract public static class Operator {
		/** parameter should not be modified */
		abstract public Object apply(Object o);
	}
	
	/**
	 * Gives one result per input, in the same order, nulls included.
	 */
	static public final List map( final List list, final Operator op) {
		final int size = list.size();
		final List output = new ArrayList(size);
		
		for (int i = 0; i < size; i++) {
			final Object oi = list.get(i);
			output.add( op.apply(oi) );
		}
		
		return output;
	}
	
	/**
	 * op runs only on accepted items.
	 */
	static public final List filterAndMap( final List list, final Predicate p, final Operator op) {
		final int size = list.size();
		final List output = new ArrayList(size);
		
		for (int i = 0; i < size; i++) {
			final Object oi = list.get(i);
			if( p.accept(oi) ) {
			output.add( op.apply(oi) );
			}
		}
		
		return output;
	}
	
}
