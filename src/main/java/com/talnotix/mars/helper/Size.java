/*
 * Mutable width and height pair; two sizes are equal when both fields match.
 */
package com.talnotix.mars.helper;

public class Size {
	public int width;
	public int height;
	
	public Size() {
	}
	
	public Size(int w, int h) {
		width = w;
		height = h;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Size) {
			Size other = (Size) o;
			return width == other.width && height == other.height;
		}
		return false;
	}
}
