/*
 * Declares an empty public class with no fields or methods.
 */
package com.valnedor.customer;

public class DataBindingTriggerClass {

}
