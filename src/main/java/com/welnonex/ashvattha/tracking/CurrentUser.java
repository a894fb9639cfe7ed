/*
 * A serializable class with no fields, so only its type carries meaning when it is passed or
 * stored.
 */
package com.welnonex.ashvattha.tracking;

import java.io.Serializable;

public class CurrentUser implements Serializable {

	private static final long serialVersionUID = 1L;

}
