/*
 * Stand-in for QuickBlox's StringifyArrayList: a plain list (user tags).
 */
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<E> extends ArrayList<E> {
}
