/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.example.miaoshenghuocheng.expandablelistview;

public interface Swipable {

}
