/*
 * Contract for items with a code and a name chosen by language.
 */
package com.braratix.app.entities;

public interface CodeName {
	String getCode();
	String getName(boolean isArabic);
}
