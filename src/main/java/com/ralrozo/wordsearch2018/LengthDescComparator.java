package com.ralrozo.wordsearch2018;

import java.util.Comparator;

/*
 * Orders objects by the length of their string form, longest first.
 */

public class LengthDescComparator implements Comparator
{

	public LengthDescComparator()
	{
		
	}
	
	@Override
	public int compare(Object lhs , Object rhs)
	{
		// Null arguments throw. Equal lengths return 0, so stable sorts keep their order.
		Integer l1= new Integer(lhs.toString().length());
		Integer l2= new Integer(rhs.toString().length());
		
		return l2.compareTo(l1);
	}
		
	}
