package com.lansatra.touchdox.util;

/**
 * Implemented by views that can apply a sketch filter by type.
 */
public interface SketchFilteable {

	/**
	 * Applies the sketch filter of the given type.
	 * @param type
	 */
	public boolean sketchFilter(int type);
}
