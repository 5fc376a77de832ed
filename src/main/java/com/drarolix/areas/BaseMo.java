/*
 * Empty serializable base class that the seat data objects extend.
 */
package com.drarolix.areas;

import java.io.Serializable;

public class BaseMo implements Serializable {
	private static final long serialVersionUID = -6726765348119986275L;
}
